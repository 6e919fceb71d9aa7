/*
 * Binds the eight views of an APLastFrag into its fields and sends clicks on the complete button
 * to its no-argument onClick. Unbind clears the fields, detaches that listener and refuses to run
 * twice.
 */
package com.quanorex.enwavesmart.Fragment.apconfig;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class APLastFrag_ViewBinding implements Unbinder {
  private APLastFrag target;

  private View completeButtonView;

  public APLastFrag_ViewBinding(APLastFrag target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type; layout_rename is not bound here.
    target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tvHint1'", TextView.class);
    target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tvSuccess'", TextView.class);
    target.tvFailed = Utils.findRequiredViewAsType(source, R.id.tv_failed, "field 'tvFailed'", TextView.class);
    target.pbWait = Utils.findRequiredViewAsType(source, R.id.pb_wait, "field 'pbWait'", ProgressBar.class);
    target.tvReconnect = Utils.findRequiredViewAsType(source, R.id.tv_reconnect, "field 'tvReconnect'", TextView.class);
    View view;
    // Found once as a plain View, so the same object serves as the Button field and as the click
    // source kept in completeButtonView.
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onClick'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", Button.class);
    completeButtonView = view;
    // The clicked view is not passed on, because the fragment's onClick takes no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint2, "field 'tvHint2'", TextView.class);
    target.edtRename = Utils.findRequiredViewAsType(source, R.id.edt_rename, "field 'edtRename'", EditText.class);
  }

  @Override
  public void unbind() {
    APLastFrag target = this.target;
    // A second unbind throws here, before reaching the listener detach below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint1 = null;
    target.tvSuccess = null;
    target.tvFailed = null;
    target.pbWait = null;
    target.tvReconnect = null;
    target.btnComplete = null;
    target.tvHint2 = null;
    target.edtRename = null;

    // Detaching the listener stops a later tap from calling onClick on a fragment whose view
    // fields are now null.
    completeButtonView.setOnClickListener(null);
    completeButtonView = null;
  }
}
