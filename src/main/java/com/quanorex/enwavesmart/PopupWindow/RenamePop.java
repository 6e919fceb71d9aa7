package com.quanorex.enwavesmart.PopupWindow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalsatia.common.Constant;
import com.quanorex.enwavesmart.Basic.BaseActivity;
import com.quanorex.enwavesmart.R;

/**
 * Asks for a new name. The old name comes in as Constant.RN_OLD_NAME; OK returns the new one as
 * Constant.RN_NEW_NAME with RESULT_OK. Cancel, or an empty name, returns nothing.
 */
public class RenamePop extends BaseActivity implements View.OnClickListener {
    private EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_rename);
        etName = (EditText) findViewById(R.id.et_name);
        etName.setText(getIntent().getStringExtra(Constant.RN_OLD_NAME));
        etName.selectAll();
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String name = etName.getText().toString().trim();
        if (view.getId() == R.id.btn_ok && !name.isEmpty()) {
            setResult(RESULT_OK, new Intent().putExtra(Constant.RN_NEW_NAME, name));
        }
        finish();
    }
}
