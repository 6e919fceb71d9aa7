/*
 * Scans QR codes with the camera view and turns a matching code into the app's user id. onCreate
 * registers this activity as the decoder's listener and builds the reusable error dialog. Each
 * decode then arrives in onQRCodeRead, which shows either that error dialog or a confirm dialog.
 * Confirming builds ESmartApplication.USER_ID from linkCode, saves it through DataUtil and opens
 * LampListActivity.
 */
package com.quanorex.enwavesmart.Activity;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.dalsatia.common.Constant;
import com.dalsatia.common.ESmartApplication;
import com.dalsatia.util.DataUtil;
import com.quanorex.enwavesmart.Basic.BaseActivity;
import com.quanorex.enwavesmart.R;

public class ScanQRActivity extends BaseActivity implements QRCodeReaderView.OnQRCodeReadListener {
    @BindView(R.id.qrdecoderview)
    QRCodeReaderView qrdecoderview;
    private MaterialDialog newAccountDialog;
    private MaterialDialog errorDialog;
    private String linkCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr);
        ButterKnife.bind(this);
        // Decoded results reach onQRCodeRead through this listener; the calls below turn decoding
        // on, set autofocus to every 1000 ms and light the torch.
        qrdecoderview.setOnQRCodeReadListener(this);

// Use this function to enable/disable decoding
        qrdecoderview.setQRDecodingEnabled(true);

// Use this function to change the autofocus interval
        qrdecoderview.setAutofocusInterval(1000L);

// Use this function to enable/disable Torch
        qrdecoderview.setTorchEnabled(true);

// Use this function to set front camera preview
        qrdecoderview.setPreviewCameraId(1);

// Use this function to set back camera preview
        qrdecoderview.setPreviewCameraId(0);

        /*
        初始化"二维码无效"对话框
         */
        errorDialog = new MaterialDialog.Builder(this)
                .title(R.string.scan_wrong_qr)
                .positiveText(getString(R.string.ok))
                .build();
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
     * The text must have at least two newline-separated lines. The first must equal
     * Constant.USER_S_MANUFACTURER and the second must pass DataUtil.isLinkCodeValid; anything
     * else shows the error dialog.
     */
    @Override
    public void onQRCodeRead(String text, PointF[] points) {//解析到
        // split drops trailing empty strings, so "M\n" yields one element and is rejected just
        // like text with no newline. "M\nCODE\nX" passes this check, and lines after the second
        // are ignored.
        if (text.contains("\n") && text.split("\n").length > 1) {
            String manufacturer = text.split("\n")[0];
            String scannedCode = text.split("\n")[1];
            if (manufacturer.equals(Constant.USER_S_MANUFACTURER) && DataUtil.isLinkCodeValid(scannedCode)) {
                // linkCode is overwritten on every matching decode, even while the confirm dialog
                // is open. Confirming therefore uses the most recently scanned valid code.
                linkCode = scannedCode;
                // A new confirm dialog is built only when none is showing, so repeated decodes of
                // a code do not stack dialogs on top of each other.
                if (newAccountDialog == null || !newAccountDialog.isShowing())
                    newAccountDialog = new MaterialDialog.Builder(this)
                            .title(R.string.start_use_new_acc)
                            .positiveText(getString(R.string.ok))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // The id takes the form sds.<manufacturer>.<linkCode>. The
                                    // scan screen is not finished, so it stays on the back stack
                                    // under LampListActivity.
                                    ESmartApplication.USER_ID = "sds." + Constant.USER_S_MANUFACTURER + "." + linkCode;
                                    DataUtil.updateUserInfo(ScanQRActivity.this, ESmartApplication.USER_ID);
                                    startActivity(new Intent(ScanQRActivity.this, LampListActivity.class));
                                }
                            })
                            .show();
            } else
                errorDialog.show();
        } else
            errorDialog.show();
    }
}
