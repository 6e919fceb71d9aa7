package com.quanorex.enwavesmart.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quanorex.enwavesmart.Basic.BaseActivity;
import com.quanorex.enwavesmart.R;

/**
 * Lets the user pick how a new lamp joins the Wi-Fi network: Next starts the quick setup
 * (SmartConfig), Advanced the hotspot setup. Either choice, or close, ends this screen.
 */
public class SetupModeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_mode);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_finish_setup, R.id.tv_advanced, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                startActivity(new Intent(this, SmartConfigActivity.class));
                break;
            case R.id.tv_advanced:
                startActivity(new Intent(this, LampSetupActivity.class));
                break;
        }
        finish();
    }
}
