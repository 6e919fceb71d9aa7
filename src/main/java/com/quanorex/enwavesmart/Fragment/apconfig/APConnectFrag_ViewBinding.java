/*
 * Binds the four text views of an APConnectFrag and routes clicks on the next and prev views to
 * its onClick method. References to both clicked views are kept so unbind can detach their
 * listeners.
 */
package com.quanorex.enwavesmart.Fragment.apconfig;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class APConnectFrag_ViewBinding implements Unbinder {
  private APConnectFrag target;

  private View nextView;

  private View prevView;

  public APConnectFrag_ViewBinding(APConnectFrag target, View source) {
    this.target = target;

    View view;
    // The next view is both a field and a click target, so it is found once, cast for the field
    // and kept in nextView.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    nextView = view;
    // The debouncing listener ignores repeat clicks until it is re-enabled on the main loop, so a
    // fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvConnectedHotspot = Utils.findRequiredViewAsType(source, R.id.tv_connected_hotspot, "field 'tvConnectedHotspot'", TextView.class);
    target.tvAppIndicator = Utils.findRequiredViewAsType(source, R.id.tv_appIndicator, "field 'tvAppIndicator'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The prev view has no field in the fragment; it is kept here only so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.tv_prev, "method 'onClick'");
    prevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    APConnectFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNext = null;
    target.tvConnectedHotspot = null;
    target.tvAppIndicator = null;
    target.title = null;

    // Detaching the listeners stops the views from calling into the fragment after unbind.
    nextView.setOnClickListener(null);
    nextView = null;
    prevView.setOnClickListener(null);
    prevView = null;
  }
}
