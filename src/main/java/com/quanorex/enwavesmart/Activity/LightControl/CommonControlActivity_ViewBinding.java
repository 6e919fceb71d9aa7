/*
 * Butter Knife view binding for CommonControlActivity. The constructor looks up each view by id,
 * assigns it to the activity's field, and routes clicks on img_switch and btn_back to
 * onViewClicked. unbind reverses all of this.
 */
package com.quanorex.enwavesmart.Activity.LightControl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class CommonControlActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind; null marks the binding as already cleared.
   */
  private CommonControlActivity target;

  private View viewBtnBack;

  private View viewImgSwitch;

  /**
   * Each lookup is required, so a layout missing one of these ids fails here with the quoted
   * description; this runs from ButterKnife.bind in the activity's onCreate.
   */
  public CommonControlActivity_ViewBinding(final CommonControlActivity target, View source) {
    this.target = target;

    View view;
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.rbBright = Utils.findRequiredViewAsType(source, R.id.rb_bright, "field 'rbBright'", RadioButton.class);
    target.rbColor = Utils.findRequiredViewAsType(source, R.id.rb_color, "field 'rbColor'", RadioButton.class);
    target.rbTemper = Utils.findRequiredViewAsType(source, R.id.rb_temper, "field 'rbTemper'", RadioButton.class);
    target.rbMore = Utils.findRequiredViewAsType(source, R.id.rb_more, "field 'rbMore'", RadioButton.class);
    target.rgOperation = Utils.findRequiredViewAsType(source, R.id.rg_operation, "field 'rgOperation'", RadioGroup.class);
    // img_switch is both a field and a click target, so it is fetched once, cast, and kept in
    // viewImgSwitch for unbind.
    view = Utils.findRequiredView(source, R.id.img_switch, "field 'imgSwitch' and method 'onViewClicked'");
    target.imgSwitch = Utils.castView(view, R.id.img_switch, "field 'imgSwitch'", ImageView.class);
    viewImgSwitch = view;
    // The debouncing listener drops rapid repeat clicks, then calls the activity's handler, which
    // dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btn_back has no field in the activity, only this click route.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CommonControlActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
    target.rbBright = null;
    target.rbColor = null;
    target.rbTemper = null;
    target.rbMore = null;
    target.rgOperation = null;
    target.imgSwitch = null;

    // Removing the listeners drops the views' references to this binding and, through it, to the
    // activity.
    viewImgSwitch.setOnClickListener(null);
    viewImgSwitch = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
