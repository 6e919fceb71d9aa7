/*
 * A static help screen whose only behaviour is the back button, which finishes the activity and
 * returns to the screen below it.
 */
package com.quanorex.enwavesmart.Activity;

import android.os.Bundle;
import android.view.View;

import com.quanorex.enwavesmart.Basic.BaseActivity;
import com.quanorex.enwavesmart.R;

/**
 * Shows how to add, control, rename and delete lamps.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
