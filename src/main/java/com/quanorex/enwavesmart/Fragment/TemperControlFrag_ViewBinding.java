/*
 * Looks up the three picker views of a TemperControlFrag in its inflated layout and stores them in
 * the fragment's fields, then clears those fields again on unbind.
 */
package com.quanorex.enwavesmart.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.CustomView.ColorPickCircle;
import com.quanorex.enwavesmart.CustomView.ColorPickContent;
import com.quanorex.enwavesmart.R;

public class TemperControlFrag_ViewBinding implements Unbinder {
  private TemperControlFrag target;

  public TemperControlFrag_ViewBinding(TemperControlFrag target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.cpcOuter = Utils.findRequiredViewAsType(source, R.id.cpc_outer, "field 'cpcOuter'", ColorPickCircle.class);
    target.cpcContent = Utils.findRequiredViewAsType(source, R.id.cpc_content, "field 'cpcContent'", ColorPickContent.class);
    target.tvTemper = Utils.findRequiredViewAsType(source, R.id.tv_temper, "field 'tvTemper'", TextView.class);
  }

  @Override
  public void unbind() {
    TemperControlFrag target = this.target;
    // Clearing target first makes a second unbind call throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cpcOuter = null;
    target.cpcContent = null;
    target.tvTemper = null;
  }
}
