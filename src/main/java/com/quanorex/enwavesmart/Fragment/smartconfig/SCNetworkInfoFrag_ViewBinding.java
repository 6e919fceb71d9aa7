/*
 * Connects SCNetworkInfoFrag's annotated fields and click handler to views inside source. The
 * constructor looks up each required view through ButterKnife's Utils, which throws when an id is
 * missing or has the wrong type, and assigns the fragment's fields. It also routes tv_next and
 * tv_prev clicks through DebouncingOnClickListener to target.onClick. unbind undoes all of this
 * and can run only once.
 */
package com.quanorex.enwavesmart.Fragment.smartconfig;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class SCNetworkInfoFrag_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses it as the already-unbound flag.
   */
  private SCNetworkInfoFrag target;

  /**
   * Held so unbind can detach the click listener it installed.
   */
  private View viewTvNext;

  private View viewTvPrev;

  @UiThread
  public SCNetworkInfoFrag_ViewBinding(final SCNetworkInfoFrag target, View source) {
    this.target = target;

    View view;
    target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tvHint1'", TextView.class);
    target.edtSSID = Utils.findRequiredViewAsType(source, R.id.edt_SSID, "field 'edtSSID'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    target.cbShowPsw = Utils.findRequiredViewAsType(source, R.id.cb_show_psw, "field 'cbShowPsw'", CheckBox.class);
    target.rvWifiList = Utils.findRequiredViewAsType(source, R.id.rv_wifi_list, "field 'rvWifiList'", RecyclerView.class);
    // tv_next is both a field and a click source, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    viewTvNext = view;
    // The debouncing listener drops rapid repeat taps, so one tap posts a single event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_prev has no field, only the click handler.
    view = Utils.findRequiredView(source, R.id.tv_prev, "method 'onClick'");
    viewTvPrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SCNetworkInfoFrag target = this.target;
    // A second unbind call fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint1 = null;
    target.edtSSID = null;
    target.edtPassword = null;
    target.cbShowPsw = null;
    target.rvWifiList = null;
    target.tvNext = null;

    // Removing the listeners stops the anonymous classes from reaching the fragment after
    // unbinding.
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
    viewTvPrev.setOnClickListener(null);
    viewTvPrev = null;
  }
}
