/*
 * Connects APPrepareFrag to its layout. The constructor finds tv_prepare and stores it in the
 * fragment. It also gives tv_prev and tv_next debouncing click listeners that both forward to the
 * fragment's onClick. unbind() clears the field and both listeners and may run only once.
 */
package com.quanorex.enwavesmart.Fragment.apconfig;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class APPrepareFrag_ViewBinding implements Unbinder {
  private APPrepareFrag target;

  private View view2131231025;

  private View view2131231027;

  public APPrepareFrag_ViewBinding(final APPrepareFrag target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if tv_prepare is missing or is not a TextView.
    target.tvPrepare = Utils.findRequiredViewAsType(source, R.id.tv_prepare, "field 'tvPrepare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_prev, "method 'onClick'");
    view2131231025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    view2131231027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    APPrepareFrag target = this.target;
    // After the first unbind, target is null, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrepare = null;

    view2131231025.setOnClickListener(null);
    view2131231025 = null;
    view2131231027.setOnClickListener(null);
    view2131231027 = null;
  }
}
