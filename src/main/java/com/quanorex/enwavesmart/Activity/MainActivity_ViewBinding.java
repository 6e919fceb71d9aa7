/*
 * Binds MainActivity's title bar, user label and section list, and routes clicks on the log-out
 * text to onViewClicked(View). unbind() clears the fields and the listener and refuses a second
 * call.
 */
package com.quanorex.enwavesmart.Activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View tvLogOutView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.rvSection = Utils.findRequiredViewAsType(source, R.id.rv_section, "field 'rvSection'", RecyclerView.class);
    // Bound to a method only, so no field is set; the clicked view is passed on so onViewClicked
    // can switch on its id.
    view = Utils.findRequiredView(source, R.id.tv_log_out, "method 'onViewClicked'");
    tvLogOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind() already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUser = null;
    target.title = null;
    target.rvSection = null;

    tvLogOutView.setOnClickListener(null);
    tvLogOutView = null;
  }
}
