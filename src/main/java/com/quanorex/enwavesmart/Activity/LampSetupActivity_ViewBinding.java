/*
 * Binds LampSetupActivity's container field and forwards clicks on the finish button to its
 * no-argument onClick(). unbind() reverses both and may run only once.
 */
package com.quanorex.enwavesmart.Activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class LampSetupActivity_ViewBinding implements Unbinder {
  private LampSetupActivity target;

  private View btnFinishSetupView;

  public LampSetupActivity_ViewBinding(final LampSetupActivity target, View source) {
    this.target = target;

    View view;
    target.frDeviceSetupContainer = Utils.findRequiredViewAsType(source, R.id.fr_device_setup_container, "field 'frDeviceSetupContainer'", FrameLayout.class);
    // The finish button is bound only to a method, so no field is assigned and only the view is
    // kept for unbind().
    view = Utils.findRequiredView(source, R.id.btn_finish_setup, "method 'onClick'");
    btnFinishSetupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is dropped because onClick() takes no arguments.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    LampSetupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frDeviceSetupContainer = null;

    btnFinishSetupView.setOnClickListener(null);
    btnFinishSetupView = null;
  }
}
