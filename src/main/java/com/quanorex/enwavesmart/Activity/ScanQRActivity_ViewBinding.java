/*
 * ButterKnife binding for ScanQRActivity. The constructor looks up the required qrdecoderview view
 * as a QRCodeReaderView and stores it in the activity's field; unbind clears that field, and a
 * second unbind throws.
 */
package com.quanorex.enwavesmart.Activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.quanorex.enwavesmart.R;

public class ScanQRActivity_ViewBinding implements Unbinder {
  private ScanQRActivity target;

  public ScanQRActivity_ViewBinding(ScanQRActivity target, View source) {
    this.target = target;

    target.qrdecoderview = Utils.findRequiredViewAsType(source, R.id.qrdecoderview, "field 'qrdecoderview'", QRCodeReaderView.class);
  }

  @Override
  public void unbind() {
    ScanQRActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrdecoderview = null;
  }
}
