/*
 * Connects AromaControlActivity's annotated views and click handler to a view tree, and reverses
 * that in unbind. The constructor looks up each required id, casts it to the field's type and
 * attaches debouncing listeners that forward clicks on the switch icon and the back button to
 * onViewClicked. Those two views are kept in fields so their listeners can be removed later.
 * unbind may run only once.
 */
package com.quanorex.enwavesmart.Activity.LightControl;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class AromaControlActivity_ViewBinding implements Unbinder {
  private AromaControlActivity target;

  private View imgSwitchView;

  private View backButtonView;

  public AromaControlActivity_ViewBinding(final AromaControlActivity target, View source) {
    this.target = target;

    target.frTemp = Utils.findRequiredViewAsType(source, R.id.fr_temp, "field 'frTemp'", FrameLayout.class);
    View view;
    // The description string names the field and method in the error Utils raises when the id is
    // absent from the layout.
    view = Utils.findRequiredView(source, R.id.img_switch, "field 'imgSwitch' and method 'onViewClicked'");
    target.imgSwitch = Utils.castView(view, R.id.img_switch, "field 'imgSwitch'", ImageView.class);
    imgSwitchView = view;
    // The debouncing listener keeps rapid repeat taps from each reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.frMore = Utils.findRequiredViewAsType(source, R.id.fr_more, "field 'frMore'", FrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The scene checkbox is bound only as a field; its click listener is set by the activity
    // itself in onCreate.
    target.cbScene = Utils.findRequiredViewAsType(source, R.id.cb_scene, "field 'cbScene'", CheckBox.class);
    // The back button is bound only for its click, so the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AromaControlActivity target = this.target;
    // Clearing target first makes any second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frTemp = null;
    target.imgSwitch = null;
    target.frMore = null;
    target.scrollView = null;
    target.cbScene = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous classes.
    imgSwitchView.setOnClickListener(null);
    imgSwitchView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
