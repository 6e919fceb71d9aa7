/*
 * Signs the user in with Login with Amazon. A button click shows a loading indicator and requests
 * authorization for the profile scope. On success a second call fetches the profile and the name
 * and user id are saved through DataUtil. The app then moves to MainActivity or LampListActivity,
 * depending on two string resources, and closes this screen. Either failure shows the same toast,
 * and cancelling just hides the indicator.
 */
package com.quanorex.enwavesmart.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager;
import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;
import com.amazon.identity.auth.device.authorization.api.AuthzConstants;
import com.amazon.identity.auth.device.shared.APIListener;
import com.dalsatia.bean.User;
import com.dalsatia.util.DataUtil;
import com.quanorex.enwavesmart.Basic.BaseActivity;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.util.AppUtils;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.img_logo)
    ImageView imgLogo;

    private AmazonAuthorizationManager authManager;
    @BindView(R.id.btn_login_with_amazon)
    ImageButton btnLoginWithAmazon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // One authorization manager per activity instance, reused by each click of the login
        // button.
        authManager = new AmazonAuthorizationManager(this, Bundle.EMPTY);


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick(R.id.btn_login_with_amazon)
    public void onViewClicked() {
        // The indicator stays up across both asynchronous calls and is dismissed only in a
        // listener callback.
        AppUtils.showLoading(this);
        authManager.authorize(
                new String[]{"profile"},
                Bundle.EMPTY,
                new LoginAuthListener());
    }


    private final class LoginAuthListener implements AuthorizationListener {

        // 认证完成
        @Override
        public void onSuccess(Bundle response) {
            // The profile fetch is chained here, so the indicator stays visible until
            // LoginProfileListener answers.
            authManager.getProfile(new LoginProfileListener());
        }

        @Override
        public void onError(AuthError ae) {
            // The dismissal and toast are posted to the UI thread with runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.dismissLoading();
                    AppUtils.showToast(LoginActivity.this, getString(R.string.lwa_failed));
                }
            });
        }

        @Override
        public void onCancel(Bundle cause) {
            AppUtils.dismissLoading();
        }
    }

    private final class LoginProfileListener implements APIListener {

        @Override
        public void onSuccess(Bundle response) {
            AppUtils.dismissLoading();
            // The profile arrives as a nested Bundle under the PROFILE key, and each field is read
            // from it by its PROFILE_KEY value.
            final Bundle profileBundle = response.getBundle(AuthzConstants.BUNDLE_KEY.PROFILE
                    .val);

            String name = profileBundle.getString(AuthzConstants.PROFILE_KEY.NAME
                    .val);
            String email = profileBundle.getString(AuthzConstants.PROFILE_KEY.EMAIL
                    .val);
            String userId = profileBundle.getString(AuthzConstants.PROFILE_KEY.USER_ID
                    .val);
            String postalCode = profileBundle.getString(AuthzConstants.PROFILE_KEY.POSTAL_CODE
                    .val);

            // Stores the signed-in user for later screens; MainActivity's log-out clears it again.
            User user = new User(name, userId);
            DataUtil.getInstance().saveUserInfo(user, LoginActivity.this);
            Intent intent = new Intent();
            // Two string resources are compared: when packageFor equals pkg_enwave the user lands
            // on the section grid in MainActivity, and otherwise goes straight to the lamp list.
            if (getString(R.string.packageFor).equals(getString(R.string.pkg_enwave))) {
                intent.setClass(LoginActivity.this, MainActivity.class);
            } else {
                intent.setClass(LoginActivity.this, LampListActivity.class);
            }
            startActivity(intent);
            // Finishing removes the login screen, so pressing back on the next screen does not
            // return here.
            finish();
        }

        @Override
        public void onError(AuthError ae) {
            // Fetching the profile failed: the same message as a failed authorization.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.dismissLoading();
                    AppUtils.showToast(LoginActivity.this, getString(R.string.lwa_failed));
                }
            });
        }
    }
}
