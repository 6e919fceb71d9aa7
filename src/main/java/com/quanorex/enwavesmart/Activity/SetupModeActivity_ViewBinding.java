/*
 * ButterKnife binding that routes clicks on btn_finish_setup, tv_advanced and tv_next to
 * SetupModeActivity.onViewClicked. It passes the clicked view, so the activity can tell the
 * buttons apart by id. The three views are kept in fields so that unbind can detach their
 * listeners.
 */
package com.quanorex.enwavesmart.Activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class SetupModeActivity_ViewBinding implements Unbinder {
  private SetupModeActivity target;

  private View viewFinishSetup;

  private View viewAdvanced;

  private View viewNext;

  public SetupModeActivity_ViewBinding(final SetupModeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_finish_setup, "method 'onViewClicked'");
    viewFinishSetup = view;
    // DebouncingOnClickListener lets one click through, then ignores further clicks on any
    // debounced view until the main thread posts its reset, which absorbs double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_advanced, "method 'onViewClicked'");
    viewAdvanced = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled on the first call, so a second call throws. Detaching the listeners stops
    // the views from calling into a destroyed activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewFinishSetup.setOnClickListener(null);
    viewFinishSetup = null;
    viewAdvanced.setOnClickListener(null);
    viewAdvanced = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
