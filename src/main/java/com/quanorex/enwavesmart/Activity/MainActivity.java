/*
 * Home screen after login. A two-column grid lists two sections, both of which open
 * LampListActivity, and a log-out link asks for confirmation before clearing the Amazon
 * authorization and the stored user and returning to LoginActivity. Back presses are timed: one
 * press shows a hint, and a second within 1.5 seconds broadcasts Constant.EXIT_APP. Grid items are
 * wired twice, through a click listener set in the adapter's convert() and through the adapter's
 * item-click listener, and both map each section type to the same screen.
 */
package com.quanorex.enwavesmart.Activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager;
import com.amazon.identity.auth.device.shared.APIListener;
import com.dalsatia.common.Constant;
import com.dalsatia.util.DataUtil;
import com.quanorex.enwavesmart.Basic.BaseActivity;
import com.quanorex.enwavesmart.Bean.Section;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.util.AppUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    /**
     * The adapter is built over this list, so the position passed to onItemClick indexes into it.
     */
    ArrayList<Section> sections;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.rv_section)
    RecyclerView rvSection;
    private CommonAdapter<Section> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        sections = new ArrayList<>();
        // The third argument is the section type, 1 for the lamp section and 2 for the other, and
        // the click handlers switch on it.
        sections.add(new Section(getString(R.string.sec_lamp), R.drawable.ic_lamp, 1));
        sections.add(new Section(getString(R.string.sec_echo), R.drawable.ic_echo, 2));

        // Two columns, so the two sections sit side by side in a single row.
        GridLayoutManager grids = new GridLayoutManager(this, 2);
        rvSection.setLayoutManager(grids);
        rvSection.setItemAnimator(new DefaultItemAnimator());
        tvUser.setText("Glowpoint Home");
        adapter = new CommonAdapter<Section>(MainActivity.this, R.layout.item_section, sections) {

            @Override
            protected void convert(ViewHolder holder, final Section section, int position) {
                ((TextView) holder.getConvertView()).setText(section.getName());
                // The item layout's root must be a TextView, since the convert view is cast to one
                // both here and above.
                TextView tv = (TextView) holder.getConvertView();
                Drawable drawable = getResources().getDrawable(section.getIconRes());
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; the default bounds are empty.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv.setCompoundDrawables(null, drawable, null, null);
                // The click goes on the holder's convert view; both sections open the lamp list.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        switch (section.getType()) {
                            case 1:
                            case 2:
                                intent.setClass(MainActivity.this, LampListActivity.class);
                                break;
                            default:
                                break;
                        }
                        // Sections without a target screen have nothing to open
                        if (intent.getComponent() != null) {
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        rvSection.setAdapter(adapter);
        // Maps the clicked position back to its Section and opens the screen for its type; long
        // presses return false, so they are not consumed.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                switch (sections.get(position).getType()) {
                    case 1:
                        intent.setClass(MainActivity.this, LampListActivity.class);
                        break;
                    case 2:
                        intent.setClass(MainActivity.this, LampListActivity.class);
                        break;
                    default:
                        break;
                }
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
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
        super.onDestroy();

    }

    /**
     * Starts at 0, so the first back press is always far more than 1500 ms later and only shows
     * the hint.
     */
    private long lastExitPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Trace: the hint is shown at t = 9,000 ms. A press at 10,000 is 1,000 ms later and
            // sends the exit broadcast. A press at 11,000 is 2,000 ms later and shows the hint
            // again, moving the window start to 11,000.
            if (System.currentTimeMillis() - lastExitPressTime > 1500) {
                AppUtils.showToast(this, getString(R.string.press_again_to_exit));
                lastExitPressTime = System.currentTimeMillis();
            } else {
                // This method does not finish the activity itself; the exit is left to receivers
                // of Constant.EXIT_APP.
                sendBroadcast(new Intent(Constant.EXIT_APP));
                return false;
            }
            return true;
        }
        // Keys other than back are reported as unhandled without calling the superclass.
        return false;
    }

    @OnClick(R.id.tv_log_out)
    public void onViewClicked(View view) {
        // Only tv_log_out is bound to this method, so the switch has a single case.
        switch (view.getId()) {
            case R.id.tv_log_out:
                new MaterialDialog.Builder(MainActivity.this)
                        .title(R.string.question_for_logout)
                        .positiveText(getString(R.string.yes))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // A fresh manager is made on confirmation; its authorization state
                                // is cleared before any local data is removed.
                                AmazonAuthorizationManager authorizationManager = new AmazonAuthorizationManager(MainActivity.this, Bundle.EMPTY);
                                authorizationManager.clearAuthorizationState(new APIListener() {
                                    @Override
                                    public void onSuccess(Bundle response) {
                                        // The stored user is cleared and login is shown. This
                                        // screen then finishes, so back does not return to the
                                        // signed-out home screen.
                                        DataUtil.getInstance().clearUserInShared(MainActivity.this);
                                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void onError(AuthError ae) {

                                    }
                                });
                            }
                        })
                        .negativeText(getString(R.string.no))
                        .show();
                break;
        }
    }
}
