/*
 * ButterKnife binding for SmartConfigActivity. It stores the required fr_device_setup_container
 * view in frDeviceSetupContainer and sends debounced clicks on btn_finish_setup to onClick, which
 * finishes the activity. unbind nulls the field and removes the click listener so the view stops
 * calling the activity; a second unbind throws.
 */
package com.quanorex.enwavesmart.Activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class SmartConfigActivity_ViewBinding implements Unbinder {
  private SmartConfigActivity target;

  private View viewFinishSetup;

  public SmartConfigActivity_ViewBinding(final SmartConfigActivity target, View source) {
    this.target = target;

    View view;
    target.frDeviceSetupContainer = Utils.findRequiredViewAsType(source, R.id.fr_device_setup_container, "field 'frDeviceSetupContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_finish_setup, "method 'onClick'");
    viewFinishSetup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SmartConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frDeviceSetupContainer = null;

    viewFinishSetup.setOnClickListener(null);
    viewFinishSetup = null;
  }
}
