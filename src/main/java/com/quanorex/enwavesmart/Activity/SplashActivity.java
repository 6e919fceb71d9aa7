/*
 * Shows a branded splash, then either opens the main screen or reveals the Login with Amazon
 * button. onCreate picks the layout for the packageFor resource and marks a saved user as logged
 * in; without one, it requests a token. It then starts a timer whose ticks poll loginStatus, a
 * field that onUserStateReceived also writes. A logged-in status opens MainActivity for pkg_enwave
 * and LampListActivity otherwise; status 0, or three ticks without an answer, reveals the button
 * instead. Tapping the button runs authorize; LoginListener then fetches the profile through
 * ProfileListener, which saves the user and opens the same next screen.
 */
package com.quanorex.enwavesmart.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager;
import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;
import com.amazon.identity.auth.device.authorization.api.AuthzConstants;
import com.amazon.identity.auth.device.shared.APIListener;
import com.dalsatia.bean.User;
import com.dalsatia.bean.busevent.UserState;
import com.dalsatia.util.DataUtil;
import com.dalsatia.util.NetworkUtil;
import com.quanorex.enwavesmart.Basic.BaseActivity;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.auth.AuthListener;
import com.quanorex.enwavesmart.util.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.btn_login_with_amazon)
    ImageButton btnLoginWithAmazon;
    AmazonAuthorizationManager authManager;
    /**
     * Counts timer ticks that found no decision. The tick that finds it at 3 reveals the login
     * button.
     */
    int elapsedTicks;
    /**
     * -1 means undecided. 1 sends the timer to the next screen, 0 clears the saved user and
     * reveals the login button, and any other value just stops the timer.
     */
    int loginStatus=-1;
    private NetworkUtil networkUtil;
    /**
     * Delay before the first timer tick: 2000 ms with a saved user, otherwise left at 0.
     */
    private int splashDelay;
    /**
     * Decides between the next screen and the login button; cancelled in onDestroy.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // Hides the navigation and status bars; the system clears the hide-navigation flag as soon
        // as the user touches the screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);//每次加载显示主页的时候隐藏导航栏

        networkUtil=new NetworkUtil(this);//网络监听初始化
        //避免从桌面启动程序后，会重新实例化入口类的activity
        if (!((getIntent().getFlags() &
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)) {
            tvVersion.setText("V"+DataUtil.getInstance().getVersionName(this));
            String pkg=getString(R.string.packageFor);
            // The first group of packageFor values shows the logo on the background colour. The
            // second hides the logo and shows img_splash_all. Any other value leaves the layout as
            // inflated.
            if(pkg.equals(getString(R.string.pkg_enwave)) || pkg.equals(getString(R.string.pkg_ankee))
                    ||pkg.equals(getString(R.string.pkg_acosmart))||pkg.equals(getString(R.string.pkg_zh))){
                imgLogo.setVisibility(View.VISIBLE);
                llBg.setVisibility(View.GONE);
                llBg.setBackgroundColor(getResources().getColor(R.color.background));
            }else if(pkg.equals(getString(R.string.pkg_westar))||pkg.equals(getString(R.string.pkg_linkteck))
                    ||pkg.equals(getString(R.string.pkg_arani))||pkg.equals(getString(R.string.pkg_qm))){
                imgLogo.setVisibility(View.GONE);
                llBg.setVisibility(View.VISIBLE);
                llBg.setBackgroundResource(R.drawable.img_splash_all);
            }
            EventBus.getDefault().register(this);
            // A saved user sets loginStatus to 1 at once; otherwise it stays -1 until
            // onUserStateReceived sets it.
            if(DataUtil.getInstance().getUserFromShared(this)!=null){//曾经登陆过
                loginStatus=1;
                splashDelay=2000;
            }else{
                // Requests a token for the profile scope, with AuthListener receiving the result.
                // This authManager is also what onViewClicked uses later.
                authManager=new AmazonAuthorizationManager(this, Bundle.EMPTY);
                authManager.getToken(new String[]{"profile"}, new AuthListener());
            }

        timer = new Timer();
        // TimerTask runs on the Timer's own thread, so view changes go through runOnUiThread. With
        // no saved user and no event, ticks at 0, 3000 and 6000 ms raise elapsedTicks to 3, and
        // the tick at 9000 ms reveals the button. With a saved user, the first tick at 2000 ms
        // sees loginStatus 1 and opens the next screen.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (elapsedTicks == 3) {//超时后显示登录按钮
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ScaleAnimation animation = new ScaleAnimation(
                                    0.0F, 1.0F, 1.0F, 1.0F, btnLoginWithAmazon.getWidth() / 2, 0.0F);
                            animation.setDuration(500L);
                            btnLoginWithAmazon.startAnimation(animation);
                            btnLoginWithAmazon.setVisibility(View.VISIBLE);
                        }
                    });
                   // Recreated so onViewClicked has an authorizer for the button shown here.
                   // cancel and timer.cancel stop any further ticks.
                   authManager=new AmazonAuthorizationManager(SplashActivity.this, Bundle.EMPTY);
                    cancel();
                    timer.cancel();
                } else {
                    elapsedTicks++;
                    // The timeout tick does not read loginStatus, so only a status set before the
                    // third tick (6000 ms with no delay) is acted on here.
                    if(loginStatus!=-1){
                        cancel();
                        timer.cancel();
                        if(loginStatus==1){
                            Intent i = new Intent();
                            // pkg_enwave builds go to MainActivity and every other packageFor
                            // value goes to LampListActivity. finish removes the splash from the
                            // back stack.
                            if(getString(R.string.packageFor).equals(getString(R.string.pkg_enwave)))
                                i.setClass(SplashActivity.this, MainActivity.class);
                            else i.setClass(SplashActivity.this, LampListActivity.class);
                            startActivity(i);
                            finish();
                        }else{//说明没有登陆过
                            if(loginStatus==0){
                                // Status 0 drops the saved user before offering a fresh login.
                                DataUtil.getInstance().clearUserInShared(SplashActivity.this);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ScaleAnimation animation = new ScaleAnimation(
                                                0.0F, 1.0F, 1.0F, 1.0F, btnLoginWithAmazon.getWidth() / 2, 0.0F);
                                        animation.setDuration(500L);
                                        btnLoginWithAmazon.startAnimation(animation);
                                        btnLoginWithAmazon.setVisibility(View.VISIBLE);
                                    }
                                });
                               // Gives onViewClicked an authorizer on this path as well.
                               authManager=new AmazonAuthorizationManager(SplashActivity.this, Bundle.EMPTY);
                            }
                        }
                    }
                }
            }
        }, splashDelay, 3000L);
    } else {
            finish();
        }}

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
        // timer stays null when onCreate took the finish branch, hence the check below.
        super.onDestroy();
        // Stops a timer that has not decided yet, so it opens no screen after the splash closed.
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }



    /**
     * Callbacks for authorize. Success chains to getProfile, while error and cancel only end the
     * loading indicator started in onViewClicked, which leaves the button in place for another
     * try.
     */
    private final class LoginListener implements AuthorizationListener {
        /**
         * 授权成功之后，获取用户Profile信息.
         * {@inheritDoc}
         */
        @Override
        public void onSuccess(final Bundle response) {
            authManager.getProfile(new ProfileListener());
        }

        /**
         * Authorization was unsuccessful.
         * {@inheritDoc}
         */
        @Override
        public void onError(final AuthError ae) {
            // Posts to the main thread before touching the loading indicator and the toast.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Authorization failed. Inform the user
                    AppUtils.dismissLoading();
                    AppUtils.showToast(SplashActivity.this,getString(R.string.lwa_failed));
                }
            });
        }

        /**
         * 用户未完成授权即关闭登录窗口.
         * {@inheritDoc}
         */
        @Override
        public void onCancel(final Bundle response) {
            AppUtils.dismissLoading();
        }
    }

    /**
     * 用来获取Profile信息，并且进入到主界面
     */
    private final class ProfileListener implements APIListener {
        /**
         * 初始化。
         */
        public ProfileListener() {
        }

        /**
         * 登录成功，获取到用户资料，保存并进入主界面.
         * {@inheritDoc}
         */
        @Override
        public void onSuccess(final Bundle response) {
            AppUtils.dismissLoading();
            // A User built from the name and the user id is saved through DataUtil before the next
            // screen opens.
            final Bundle profile = response.getBundle(AuthzConstants.BUNDLE_KEY.PROFILE.val);
            final String name = profile.getString(AuthzConstants.PROFILE_KEY.NAME.val);
            final String email = profile.getString(AuthzConstants.PROFILE_KEY.EMAIL.val);
            final String userId = profile.getString(AuthzConstants.PROFILE_KEY.USER_ID.val);
            final String postalCode = profile.getString(AuthzConstants.PROFILE_KEY.POSTAL_CODE.val);
            User user=new User(name,userId);
            DataUtil.getInstance().saveUserInfo(user, SplashActivity.this);
            Intent i = new Intent();
            if(getString(R.string.packageFor).equals(getString(R.string.pkg_enwave)))
                i.setClass(SplashActivity.this, MainActivity.class);
            else i.setClass(SplashActivity.this, LampListActivity.class);
            startActivity(i);
            finish();

        }

        /**
         * 从服务器检索资料时发生错误.
         * {@inheritDoc}
         */
        @Override
        public void onError(final AuthError ae) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Fetching the profile failed. Inform the user
                    AppUtils.dismissLoading();
                    AppUtils.showToast(SplashActivity.this, getString(R.string.lwa_failed));
                }
            });
        }
    }

    @Subscribe
    public void onUserStateReceived(UserState userState) {
            // After onCreate, this is the only code that changes loginStatus; the timer thread
            // picks up the new value on its next tick.
            loginStatus=userState.getIsLogin();
    }


    @OnClick(R.id.btn_login_with_amazon)
    public void onViewClicked() {
        AppUtils.showLoading(this);
        authManager.authorize(new String[]{"profile"}, Bundle.EMPTY, new LoginListener());
    }
}
