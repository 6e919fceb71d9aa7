/*
 * Connects SCPrepareFrag's tv_prepare field and its tv_prev and tv_next clicks to views found in
 * source. The clicks go through DebouncingOnClickListener to target.onClick. unbind nulls the
 * field, detaches both listeners and may be called once.
 */
package com.quanorex.enwavesmart.Fragment.smartconfig;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class SCPrepareFrag_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already gone.
   */
  private SCPrepareFrag target;

  private View viewTvPrev;

  private View viewTvNext;

  @UiThread
  public SCPrepareFrag_ViewBinding(final SCPrepareFrag target, View source) {
    this.target = target;

    View view;
    // Throws through Utils when tv_prepare is missing from the layout or is not a TextView.
    target.tvPrepare = Utils.findRequiredViewAsType(source, R.id.tv_prepare, "field 'tvPrepare'", TextView.class);
    // No field is bound for tv_prev, only the click routing.
    view = Utils.findRequiredView(source, R.id.tv_prev, "method 'onClick'");
    viewTvPrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SCPrepareFrag target = this.target;
    // A repeated unbind fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrepare = null;

    // Detaching the listeners stops clicks from reaching a fragment whose views are gone.
    viewTvPrev.setOnClickListener(null);
    viewTvPrev = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
  }
}
