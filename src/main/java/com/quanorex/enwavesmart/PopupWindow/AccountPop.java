package com.quanorex.enwavesmart.PopupWindow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager;
import com.amazon.identity.auth.device.shared.APIListener;
import com.dalsatia.bean.User;
import com.dalsatia.util.DataUtil;
import com.quanorex.enwavesmart.Activity.HelpActivity;
import com.quanorex.enwavesmart.Activity.LoginActivity;
import com.quanorex.enwavesmart.Activity.ScanQRActivity;
import com.quanorex.enwavesmart.Basic.BaseActivity;
import com.quanorex.enwavesmart.R;

/**
 * Account menu over the lamp list: shows the signed-in name and offers the QR link code, help and
 * log out.
 */
public class AccountPop extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_account);
        User user = DataUtil.getInstance().getUserFromShared(this);
        if (user != null) {
            ((TextView) findViewById(R.id.tv_account_name)).setText(user.getName());
        }
        findViewById(R.id.tv_scan_qr).setOnClickListener(this);
        findViewById(R.id.tv_help).setOnClickListener(this);
        findViewById(R.id.tv_log_out).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_scan_qr:
                startActivity(new Intent(this, ScanQRActivity.class));
                finish();
                break;
            case R.id.tv_help:
                startActivity(new Intent(this, HelpActivity.class));
                finish();
                break;
            case R.id.tv_log_out:
                new MaterialDialog.Builder(this)
                        .title(R.string.question_for_logout)
                        .positiveText(getString(R.string.yes))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                logOut();
                            }
                        })
                        .negativeText(getString(R.string.no))
                        .show();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Clears the sign-in and the stored user, then opens the login screen in place of every open
     * screen. On error the user stays signed in.
     */
    private void logOut() {
        new AmazonAuthorizationManager(this, Bundle.EMPTY).clearAuthorizationState(new APIListener() {
            @Override
            public void onSuccess(Bundle response) {
                DataUtil.getInstance().clearUserInShared(AccountPop.this);
                startActivity(new Intent(AccountPop.this, LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }

            @Override
            public void onError(AuthError authError) {
            }
        });
    }
}
