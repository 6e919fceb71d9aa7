/*
 * Wires LampListActivity's views for ButterKnife. The constructor looks up each required view in
 * the inflated layout and stores it in the activity's package-visible fields. Clicks on four image
 * buttons are routed into the activity's single onClick(View), which must tell them apart by view
 * id. The four button views are also kept here so unbind() can detach their listeners; after
 * unbind() the activity's view fields are null.
 */
package com.quanorex.enwavesmart.Activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class LampListActivity_ViewBinding implements Unbinder {
  private LampListActivity target;

  private View btnBackView;

  private View ibLogOutView;

  private View btnHelpView;

  private View ibUserView;

  public LampListActivity_ViewBinding(final LampListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has the wrong type; the
    // quoted text names the field in that error.
    target.pRecycleList = Utils.findRequiredViewAsType(source, R.id.pRecycle_list, "field 'pRecycleList'", RecyclerView.class);
    target.trRefreshLayout = Utils.findRequiredViewAsType(source, R.id.tr_refreshLayout, "field 'trRefreshLayout'", TwinklingRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // The debouncing wrapper filters rapid repeat clicks, then forwards the clicked view, so the
    // activity can see which of the four buttons fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_log_out, "field 'ibLogOut' and method 'onClick'");
    target.ibLogOut = Utils.castView(view, R.id.ib_log_out, "field 'ibLogOut'", ImageButton.class);
    ibLogOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_help, "field 'btnHelp' and method 'onClick'");
    target.btnHelp = Utils.castView(view, R.id.btn_help, "field 'btnHelp'", ImageButton.class);
    btnHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_user, "field 'ibUser' and method 'onClick'");
    target.ibUser = Utils.castView(view, R.id.ib_user, "field 'ibUser'", ImageButton.class);
    ibUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LampListActivity target = this.target;
    // A null target means unbind() already ran, so a second call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pRecycleList = null;
    target.trRefreshLayout = null;
    target.tvTitle = null;
    target.btnBack = null;
    target.ibLogOut = null;
    target.btnHelp = null;
    target.ibUser = null;

    // Removing the listeners means these views no longer reach the activity through the target
    // captured by the anonymous classes.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ibLogOutView.setOnClickListener(null);
    ibLogOutView = null;
    btnHelpView.setOnClickListener(null);
    btnHelpView = null;
    ibUserView.setOnClickListener(null);
    ibUserView = null;
  }
}
