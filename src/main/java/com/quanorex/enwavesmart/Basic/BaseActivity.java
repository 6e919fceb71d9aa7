/*
 * Ties each screen's lifetime to an exit broadcast. onCreate registers a receiver for
 * Constant.EXIT_APP and onDestroy unregisters it, so any screen still open finishes when that
 * action is sent. Subclasses that override either method must call through to super to keep the
 * pair intact.
 */
package com.quanorex.enwavesmart.Basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalsatia.common.Constant;

/**
 * Base of the app's screens. Every screen closes when the home screen broadcasts EXIT_APP.
 */
public class BaseActivity extends AppCompatActivity {
    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Constant.EXIT_APP);
        // API 33 added export flags for runtime receivers; RECEIVER_NOT_EXPORTED lets only this
        // app's own broadcasts reach the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(exitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(exitReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // This undoes the registration made in onCreate; without it the receiver, and the activity
        // it refers to, would leak.
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }
}
