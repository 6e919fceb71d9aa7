/*
 * Wait-spinner dialog in the MyDialog style; its content is set in onCreate, and a touch outside
 * the dialog cancels it.
 */
package com.quanorex.enwavesmart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.quanorex.enwavesmart.R;

public final class LoadingDialog extends Dialog {
  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.waitcircle);
    this.setCanceledOnTouchOutside(true);
  }

  public LoadingDialog(Context context) {
    super(context, R.style.MyDialog);
  }
}
