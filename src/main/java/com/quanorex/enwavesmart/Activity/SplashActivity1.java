/*
 * Shows a full-screen splash with the app version and a brand-specific logo or background, then
 * moves on to the next screen. The brand comes from the packageFor string resource, which also
 * picks the next screen: MainActivity or LampListActivity. The launch runs on launchHandler after
 * 2000 ms, and the splash then finishes itself. onDestroy removes the pending launch, so closing
 * the splash early opens nothing.
 */
package com.quanorex.enwavesmart.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsatia.util.DataUtil;
import com.quanorex.enwavesmart.Basic.BaseActivity;
import com.quanorex.enwavesmart.R;

public class SplashActivity1 extends BaseActivity {

    /**
     * Set up in onCreate and read later by the delayed runnable.
     */
    Intent launchIntent;
    /**
     * Holds the delayed launch, which onDestroy removes.
     */
    private final Handler launchHandler = new Handler();
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    @BindView(R.id.btn_login_with_amazon)
    ImageButton btnLoginWithAmazon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // Hides both the navigation bar and the status bar for the splash.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN);

        // When the system only brought an existing task to the front, the splash closes at once.
        // It returns before the launch is scheduled, so no second copy of the next screen opens.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        tvVersion.setText("V" + DataUtil.getInstance().getVersionName(this));
        String packageFor = getString(R.string.packageFor);
        // Four package values show the logo and hide the background layout; four others hide the
        // logo and show the splash image. Any other value leaves both views as the layout defines
        // them.
        if (packageFor.equals(getString(R.string.pkg_enwave))
                ||packageFor.equals(getString(R.string.pkg_ankee))
                || packageFor.equals(getString(R.string.pkg_acosmart))
                || packageFor.equals(getString(R.string.pkg_zh))) {
            imgLogo.setVisibility(View.VISIBLE);
            llBg.setVisibility(View.GONE);
            llBg.setBackgroundColor(getResources().getColor(R.color.background));
        } else if (packageFor.equals(getString(R.string.pkg_westar))
                || packageFor.equals(getString(R.string.pkg_linkteck))||
                packageFor.equals(getString(R.string.pkg_arani))||
                packageFor.equals(getString(R.string.pkg_qm))) {
            imgLogo.setVisibility(View.GONE);
            llBg.setVisibility(View.VISIBLE);
            llBg.setBackgroundResource(R.drawable.img_splash_all);
        }

        launchIntent = new Intent();
        // Only pkg_enwave opens MainActivity. Every other value opens LampListActivity, including
        // values neither branch above matched.
        if (getString(R.string.packageFor).equals(getString(R.string.pkg_enwave))) {
            launchIntent.setClass(this, MainActivity.class);
        } else {

            launchIntent.setClass(this, LampListActivity.class);
        }


        // The runnable runs on the thread that built launchHandler, which is the thread
        // constructing the activity. finish after startActivity removes the splash from the back
        // stack.
        launchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(launchIntent);
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A splash closed before the delay, e.g. by Back, opens no next screen.
        launchHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
