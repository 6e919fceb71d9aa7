/*
 * Binds the views of LACControlActivity's layout to that activity's fields and forwards their
 * touch events to it, using the Butter Knife runtime. The constructor looks up each required id
 * under the given root view, casts it and stores it in the activity. Each clickable view gets a
 * debounced click listener that calls the activity's onViewClicked, and the brightness and warmth
 * up/down views also forward long presses to onViewLongClick. The clickable views are also kept
 * here, so that unbind can detach their listeners after clearing the activity's fields. unbind
 * works once per binding and throws if it is called again.
 */
package com.quanorex.enwavesmart.Activity.LightControl;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class LACControlActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views and click callbacks. Null after unbind, and that null
   * is how a repeated unbind is detected.
   */
  private LACControlActivity target;

  /**
   * This field and the View fields below keep the views that got listeners, so unbind can still
   * reach them after the activity's fields are set to null.
   */
  private View btnBackView;

  private View imgWView;

  private View imgRgbView;

  private View img9LightView;

  private View imgLightUpView;

  private View imgLightDownView;

  private View imgWarmDownView;

  private View imgWarmUpView;

  private View imgRgbLlView;

  private View imgRgbRView;

  private View imgSyncView;

  private View imgTimerView;

  private View imgWarmSwitchView;

  /**
   * source is the root to search, usually the activity's content view. findRequiredView fails when
   * an id is absent, and the quoted description names the field and methods in that error.
   */
  public LACControlActivity_ViewBinding(final LACControlActivity target, View source) {
    this.target = target;

    // Reused for each id in turn. It is only valid until the next lookup replaces it.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // The debouncing listener ignores a click that follows too closely on a previous one, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls this same method, so the activity must tell the source apart
        // by v's id.
        target.onViewClicked(v);
      }
    });
    // title gets no listener, so it has no stored View here and unbind only clears the activity's
    // field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_w, "field 'imgW' and method 'onViewClicked'");
    target.imgW = Utils.castView(view, R.id.img_w, "field 'imgW'", ImageView.class);
    imgWView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_rgb, "field 'imgRgb' and method 'onViewClicked'");
    target.imgRgb = Utils.castView(view, R.id.img_rgb, "field 'imgRgb'", ImageView.class);
    imgRgbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_9_light, "field 'img9Light' and method 'onViewClicked'");
    target.img9Light = Utils.castView(view, R.id.img_9_light, "field 'img9Light'", ImageView.class);
    img9LightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The first of four views that take both a click and a long press; the description lists both
    // methods for error messages.
    view = Utils.findRequiredView(source, R.id.img_light_up, "field 'imgLightUp', method 'onViewClicked', and method 'onViewLongClick'");
    target.imgLightUp = Utils.castView(view, R.id.img_light_up, "field 'imgLightUp'", ImageView.class);
    imgLightUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Long presses are not debounced. The activity's return value is passed straight on, and
    // returning true consumes the press so Android does not also deliver a click on release.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onViewLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_light_down, "field 'imgLightDown', method 'onViewClicked', and method 'onViewLongClick'");
    target.imgLightDown = Utils.castView(view, R.id.img_light_down, "field 'imgLightDown'", ImageView.class);
    imgLightDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onViewLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_warm_down, "field 'imgWarmDown', method 'onViewClicked', and method 'onViewLongClick'");
    target.imgWarmDown = Utils.castView(view, R.id.img_warm_down, "field 'imgWarmDown'", ImageView.class);
    imgWarmDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onViewLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_warm_up, "field 'imgWarmUp', method 'onViewClicked', and method 'onViewLongClick'");
    target.imgWarmUp = Utils.castView(view, R.id.img_warm_up, "field 'imgWarmUp'", ImageView.class);
    imgWarmUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onViewLongClick(v);
      }
    });
    // From here on, the views take clicks only, like the first four.
    view = Utils.findRequiredView(source, R.id.img_rgb_ll, "field 'imgRgbLl' and method 'onViewClicked'");
    target.imgRgbLl = Utils.castView(view, R.id.img_rgb_ll, "field 'imgRgbLl'", ImageView.class);
    imgRgbLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_rgb_r, "field 'imgRgbR' and method 'onViewClicked'");
    target.imgRgbR = Utils.castView(view, R.id.img_rgb_r, "field 'imgRgbR'", ImageView.class);
    imgRgbRView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_sync, "field 'imgSync' and method 'onViewClicked'");
    target.imgSync = Utils.castView(view, R.id.img_sync, "field 'imgSync'", ImageView.class);
    imgSyncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_timer, "field 'imgTimer' and method 'onViewClicked'");
    target.imgTimer = Utils.castView(view, R.id.img_timer, "field 'imgTimer'", ImageView.class);
    imgTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_warm_switch, "field 'imgWarmSwitch' and method 'onViewClicked'");
    target.imgWarmSwitch = Utils.castView(view, R.id.img_warm_switch, "field 'imgWarmSwitch'", ImageView.class);
    imgWarmSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the binding: activity fields first, then the listeners on the stored views.
   */
  @Override
  public void unbind() {
    LACControlActivity target = this.target;
    // The target is read and set to null before any other work, so a second call fails here
    // instead of calling methods on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null means the activity no longer holds these views after unbinding.
    target.btnBack = null;
    target.title = null;
    target.imgW = null;
    target.imgRgb = null;
    target.img9Light = null;
    target.imgLightUp = null;
    target.imgLightDown = null;
    target.imgWarmDown = null;
    target.imgWarmUp = null;
    target.imgRgbLl = null;
    target.imgRgbR = null;
    target.imgSync = null;
    target.imgTimer = null;
    target.imgWarmSwitch = null;

    // The anonymous listeners capture the activity, so removing them from the views stops the
    // views from keeping the activity reachable.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    imgWView.setOnClickListener(null);
    imgWView = null;
    imgRgbView.setOnClickListener(null);
    imgRgbView = null;
    img9LightView.setOnClickListener(null);
    img9LightView = null;
    // The four up/down views carry a long-press listener as well, so they need two resets instead
    // of one.
    imgLightUpView.setOnClickListener(null);
    imgLightUpView.setOnLongClickListener(null);
    imgLightUpView = null;
    imgLightDownView.setOnClickListener(null);
    imgLightDownView.setOnLongClickListener(null);
    imgLightDownView = null;
    imgWarmDownView.setOnClickListener(null);
    imgWarmDownView.setOnLongClickListener(null);
    imgWarmDownView = null;
    imgWarmUpView.setOnClickListener(null);
    imgWarmUpView.setOnLongClickListener(null);
    imgWarmUpView = null;
    imgRgbLlView.setOnClickListener(null);
    imgRgbLlView = null;
    imgRgbRView.setOnClickListener(null);
    imgRgbRView = null;
    imgSyncView.setOnClickListener(null);
    imgSyncView = null;
    imgTimerView.setOnClickListener(null);
    imgTimerView = null;
    imgWarmSwitchView.setOnClickListener(null);
    imgWarmSwitchView = null;
  }
}
