/*
 * Wires the views of the LACCCTActivity layout to that activity's fields and handlers, in the
 * pattern Butterknife uses. The constructor finds each required view by id under source and casts
 * it into the matching target field. For every view that gets a listener, it keeps a private
 * reference and attaches a click listener that forwards to target.onViewClicked. The four light
 * and warm up/down buttons also get long-click listeners that forward to target.onViewLongClick.
 * unbind reverses all of this and can succeed only once per instance.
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

/**
 * Implements Butterknife's Unbinder, so the owner can release the activity's fields and the
 * listeners once the views are no longer needed.
 */
public class LACCCTActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; unbind treats a null value as a sign that it was
   * already called.
   */
  private LACCCTActivity target;

  /**
   * Each viewXxx field keeps the view that got a listener, so unbind can detach it later; title
   * gets no listener and has no such field.
   */
  private View viewBtnBack;

  private View viewImg9Light;

  private View viewImgLightUp;

  private View viewImgLightDown;

  private View viewImgWarmDown;

  private View viewImgWarmUp;

  private View viewImgRgbLl;

  private View viewImgRgbR;

  private View viewImgSync;

  private View viewImgTimer;

  private View viewImgWarmSwitch;

  private View viewImgOff;

  private View viewImgOn;

  /**
   * Every lookup is required: if an id is missing from source, findRequiredView throws rather than
   * leaving a field null, and the description string only feeds that error message.
   */
  public LACCCTActivity_ViewBinding(final LACCCTActivity target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate here because the same view is also stored in
    // viewBtnBack and given a listener; castView throws, naming the field, if the view is not an
    // ImageButton.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    viewBtnBack = view;
    // DebouncingOnClickListener calls doClick instead of onClick and drops clicks that arrive
    // before the main thread has re-enabled clicking after the previous one, so two
    // near-simultaneous taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // title needs no listener, so the typed lookup finds and casts the view in one call and
    // nothing else is stored.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_9_light, "field 'img9Light' and method 'onViewClicked'");
    target.img9Light = Utils.castView(view, R.id.img_9_light, "field 'img9Light'", ImageView.class);
    viewImg9Light = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view gets a click listener and a long-click listener, so unbind has to clear both.
    view = Utils.findRequiredView(source, R.id.img_light_up, "field 'imgLightUp', method 'onViewClicked', and method 'onViewLongClick'");
    target.imgLightUp = Utils.castView(view, R.id.img_light_up, "field 'imgLightUp'", ImageView.class);
    viewImgLightUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The handler's boolean is passed straight back, so the activity decides whether the long
        // press is consumed.
        return target.onViewLongClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_light_down, "field 'imgLightDown', method 'onViewClicked', and method 'onViewLongClick'");
    target.imgLightDown = Utils.castView(view, R.id.img_light_down, "field 'imgLightDown'", ImageView.class);
    viewImgLightDown = view;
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
    viewImgWarmDown = view;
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
    viewImgWarmUp = view;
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
    view = Utils.findRequiredView(source, R.id.img_rgb_ll, "field 'imgRgbLl' and method 'onViewClicked'");
    target.imgRgbLl = Utils.castView(view, R.id.img_rgb_ll, "field 'imgRgbLl'", ImageView.class);
    viewImgRgbLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_rgb_r, "field 'imgRgbR' and method 'onViewClicked'");
    target.imgRgbR = Utils.castView(view, R.id.img_rgb_r, "field 'imgRgbR'", ImageView.class);
    viewImgRgbR = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_sync, "field 'imgSync' and method 'onViewClicked'");
    target.imgSync = Utils.castView(view, R.id.img_sync, "field 'imgSync'", ImageView.class);
    viewImgSync = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_timer, "field 'imgTimer' and method 'onViewClicked'");
    target.imgTimer = Utils.castView(view, R.id.img_timer, "field 'imgTimer'", ImageView.class);
    viewImgTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_warm_switch, "field 'imgWarmSwitch' and method 'onViewClicked'");
    target.imgWarmSwitch = Utils.castView(view, R.id.img_warm_switch, "field 'imgWarmSwitch'", ImageView.class);
    viewImgWarmSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_off, "field 'imgOff' and method 'onViewClicked'");
    target.imgOff = Utils.castView(view, R.id.img_off, "field 'imgOff'", ImageView.class);
    viewImgOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_on, "field 'imgOn' and method 'onViewClicked'");
    target.imgOn = Utils.castView(view, R.id.img_on, "field 'imgOn'", ImageView.class);
    viewImgOn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the activity's fields first, then detaches the listeners. The listeners are anonymous
   * classes holding the final target, so leaving them on the views would keep the activity
   * reachable from its views.
   */
  @Override
  public void unbind() {
    LACCCTActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a second call hits the guard above instead of the views
    // already set to null below.
    this.target = null;

    target.btnBack = null;
    target.title = null;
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
    target.imgOff = null;
    target.imgOn = null;

    // Listeners are removed through the stored views, because the target fields holding the same
    // views were just set to null.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewImg9Light.setOnClickListener(null);
    viewImg9Light = null;
    // Both listeners come off the long-press buttons; removing only the click listener would leave
    // the long-click one still holding the activity.
    viewImgLightUp.setOnClickListener(null);
    viewImgLightUp.setOnLongClickListener(null);
    viewImgLightUp = null;
    viewImgLightDown.setOnClickListener(null);
    viewImgLightDown.setOnLongClickListener(null);
    viewImgLightDown = null;
    viewImgWarmDown.setOnClickListener(null);
    viewImgWarmDown.setOnLongClickListener(null);
    viewImgWarmDown = null;
    viewImgWarmUp.setOnClickListener(null);
    viewImgWarmUp.setOnLongClickListener(null);
    viewImgWarmUp = null;
    viewImgRgbLl.setOnClickListener(null);
    viewImgRgbLl = null;
    viewImgRgbR.setOnClickListener(null);
    viewImgRgbR = null;
    viewImgSync.setOnClickListener(null);
    viewImgSync = null;
    viewImgTimer.setOnClickListener(null);
    viewImgTimer = null;
    viewImgWarmSwitch.setOnClickListener(null);
    viewImgWarmSwitch = null;
    viewImgOff.setOnClickListener(null);
    viewImgOff = null;
    viewImgOn.setOnClickListener(null);
    viewImgOn = null;
  }
}
