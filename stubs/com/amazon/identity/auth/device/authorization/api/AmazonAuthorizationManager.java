// Stands in for Login with Amazon's AmazonAuthorizationManager: signs in the account named by the setting lwa.account.
package com.amazon.identity.auth.device.authorization.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.shared.APIListener;

import java.util.UUID;

/**
 * The setting lwa.account holds "name,userId" (the account that authorize signs in) or "cancel"
 * (the user closes the sign-in); unset, authorize fails. The authorization is kept in
 * SharedPreferences until clearAuthorizationState. Listeners are called on the main thread.
 */
public class AmazonAuthorizationManager {

    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AmazonAuthorizationManager(Context context, Bundle options) {
        // The options bundle is ignored and no API key is read; Login with Amazon's manager loads
        // and checks the app's api_key.txt asset.
        prefs = context.getApplicationContext().getSharedPreferences("lwa_authorization", Context.MODE_PRIVATE);
    }

    public void authorize(String[] scopes, Bundle options, final AuthorizationListener listener) {
        // Scopes and options are ignored and no sign-in screen opens; the token is made up locally
        // rather than issued by Amazon.
        final String account = System.getProperty("lwa.account");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(account)) {
                    listener.onCancel(new Bundle());
                    return;
                }
                if (account == null || !account.contains(",")) {
                    listener.onError(new AuthError("No Amazon account to sign in (lwa.account: " + account + ")"));
                    return;
                }
                String[] parts = account.split(",", 2);
                String token = "Atza|" + UUID.randomUUID();
                prefs.edit().putString("name", parts[0].trim()).putString("userId", parts[1].trim())
                        .putString("token", token).apply();
                Bundle response = new Bundle();
                response.putString(AuthzConstants.BUNDLE_KEY.TOKEN.val, token);
                listener.onSuccess(response);
            }
        });
    }

    /**
     * Answers with the token of the kept authorization; without one the token is absent.
     */
    public void getToken(String[] scopes, final APIListener listener) {
        final String token = prefs.getString("token", null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bundle response = new Bundle();
                response.putString(AuthzConstants.BUNDLE_KEY.TOKEN.val, token);
                listener.onSuccess(response);
            }
        });
    }

    public void getProfile(final APIListener listener) {
        final String userId = prefs.getString("userId", null);
        final String name = prefs.getString("name", null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    listener.onError(new AuthError("Not authorized"));
                    return;
                }
                Bundle profile = new Bundle();
                // Only the name and user id are set; the real call fetches the profile from
                // Amazon, with the email included when that scope was granted.
                profile.putString(AuthzConstants.PROFILE_KEY.NAME.val, name);
                profile.putString(AuthzConstants.PROFILE_KEY.USER_ID.val, userId);
                Bundle response = new Bundle();
                response.putBundle(AuthzConstants.BUNDLE_KEY.PROFILE.val, profile);
                listener.onSuccess(response);
            }
        });
    }

    public void clearAuthorizationState(final APIListener listener) {
        prefs.edit().clear().apply();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(new Bundle());
            }
        });
    }
}
