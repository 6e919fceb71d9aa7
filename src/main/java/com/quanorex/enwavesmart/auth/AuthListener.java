/*
 * Turns the result of an authorization call into a UserState event on the default EventBus: 1 when
 * the bundle holds a non-empty token, and 0 for a missing or empty token and for any error.
 */
package com.quanorex.enwavesmart.auth;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.api.AuthzConstants;
import com.amazon.identity.auth.device.shared.APIListener;
import com.dalsatia.bean.busevent.UserState;

import org.greenrobot.eventbus.EventBus;

public final class AuthListener implements APIListener {
    private final String tag = getClass().getName();

    public AuthListener() {
    }

    @Override
    public void onSuccess(Bundle bundle) {
        String token = bundle.getString(AuthzConstants.BUNDLE_KEY.TOKEN.val);
        if (token != null && !"".equals(token)) {
            EventBus.getDefault().post(new UserState(1));
        } else {
            EventBus.getDefault().post(new UserState(0));
        }
    }

    @Override
    public void onError(AuthError authError) {
        EventBus.getDefault().post(new UserState(0));
    }
}
