/*
 * Wires APNetworkFrag to its inflated layout. The constructor finds each required view in source,
 * casts it and assigns it to the fragment's fields. It then attaches click listeners on tv_next
 * and tv_prev that both call the fragment's onClick. A missing view or wrong type fails at bind
 * time rather than later, and unbind() reverses all of this once.
 */
package com.quanorex.enwavesmart.Fragment.apconfig;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class APNetworkFrag_ViewBinding implements Unbinder {
  private APNetworkFrag target;

  private View view2131231027;

  private View view2131231025;

  public APNetworkFrag_ViewBinding(final APNetworkFrag target, View source) {
    this.target = target;

    View view;
    target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tvHint1'", TextView.class);
    target.edtSSID = Utils.findRequiredViewAsType(source, R.id.edt_SSID, "field 'edtSSID'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    target.cbShowPsw = Utils.findRequiredViewAsType(source, R.id.cb_show_psw, "field 'cbShowPsw'", CheckBox.class);
    target.rvWifiList = Utils.findRequiredViewAsType(source, R.id.rv_wifi_list, "field 'rvWifiList'", RecyclerView.class);
    // tv_next is both a field and a click target, so it is looked up once and then cast. tv_prev
    // only gets a listener and has no field.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    view2131231027 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_prev, "method 'onClick'");
    view2131231025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    APNetworkFrag target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint1 = null;
    target.edtSSID = null;
    target.edtPassword = null;
    target.cbShowPsw = null;
    target.rvWifiList = null;
    target.tvNext = null;

    // The two views are kept in fields only so their listeners can be removed here.
    view2131231027.setOnClickListener(null);
    view2131231027 = null;
    view2131231025.setOnClickListener(null);
    view2131231025 = null;
  }
}
