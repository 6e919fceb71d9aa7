/*
 * Shows the stored user's name and id on a card screen; Cancel finishes the activity without
 * setting a result.
 */
package com.quanorex.enwavesmart.PopupWindow;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalsatia.bean.User;
import com.dalsatia.util.DataUtil;
import com.quanorex.enwavesmart.Basic.BaseActivity;
import com.quanorex.enwavesmart.R;

/**
 * Account card over the lamp list: shows the signed-in name and user id.
 */
public class AccountPop extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_account);
        User user = DataUtil.getInstance().getUserFromShared(this);
        // With no stored user, the two text views keep whatever the pop_account layout gives them.
        if (user != null) {
            ((TextView) findViewById(R.id.tv_account_name)).setText(user.getName());
            ((TextView) findViewById(R.id.tv_account_id)).setText(user.getUserId());
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
