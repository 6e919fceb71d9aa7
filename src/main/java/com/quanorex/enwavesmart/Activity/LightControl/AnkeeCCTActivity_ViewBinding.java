/*
 * Connects AnkeeCCTActivity's annotated view fields and click handler to a view tree, and undoes
 * that in unbind. The constructor looks up each required id and casts it to its field type. It
 * routes clicks on the switch icon and the finish button to onViewClicked through debouncing
 * listeners. Both views are kept so unbind can detach the listeners later.
 */
package com.quanorex.enwavesmart.Activity.LightControl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class AnkeeCCTActivity_ViewBinding implements Unbinder {
  private AnkeeCCTActivity target;

  private View imgSwitchView;

  private View finishButtonView;

  public AnkeeCCTActivity_ViewBinding(final AnkeeCCTActivity target, View source) {
    this.target = target;

    target.frTemp = Utils.findRequiredViewAsType(source, R.id.fr_temp, "field 'frTemp'", FrameLayout.class);
    View view;
    // The description string goes into the error Utils raises when the id is missing from the
    // layout. The lookup fails loudly rather than leaving the field null.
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
    // The finish button is bound only for its click, so the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_finish_setup, "method 'onViewClicked'");
    finishButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AnkeeCCTActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frTemp = null;
    target.imgSwitch = null;
    target.frMore = null;
    target.scrollView = null;

    // Detaching the listeners stops the views from keeping a reference to the activity through the
    // anonymous classes.
    imgSwitchView.setOnClickListener(null);
    imgSwitchView = null;
    finishButtonView.setOnClickListener(null);
    finishButtonView = null;
  }
}
