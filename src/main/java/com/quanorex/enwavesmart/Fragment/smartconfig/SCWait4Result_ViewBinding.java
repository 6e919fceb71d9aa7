/*
 * Connects SCWait4Result's button, two text views and device list to views found in source.
 * btn_complete is also routed through DebouncingOnClickListener to target.onViewClicked. Each
 * lookup throws through Utils when the id is missing or has the wrong type. unbind nulls the four
 * fields, detaches the click listener and may run only once.
 */
package com.quanorex.enwavesmart.Fragment.smartconfig;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class SCWait4Result_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; unbind checks it to reject a second call.
   */
  private SCWait4Result target;

  private View viewBtnComplete;

  @UiThread
  public SCWait4Result_ViewBinding(final SCWait4Result target, View source) {
    this.target = target;

    View view;
    // btn_complete is looked up once, then used for both the field cast and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", Button.class);
    viewBtnComplete = view;
    // Debouncing keeps a double tap from running onViewClicked twice, which would otherwise save
    // and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // These three views are fields only, with no click handling.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.rvSucDevice = Utils.findRequiredViewAsType(source, R.id.rv_suc_device, "field 'rvSucDevice'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SCWait4Result target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnComplete = null;
    target.tvContent = null;
    target.tvTotal = null;
    target.rvSucDevice = null;

    // Detaches the only listener this binding installed, so the fragment is no longer referenced
    // from the view.
    viewBtnComplete.setOnClickListener(null);
    viewBtnComplete = null;
  }
}
