/*
 * Finds rv_operation in MoreControlFrag's layout and assigns it to rvOperation; unbind clears that
 * field and refuses a second call.
 */
package com.quanorex.enwavesmart.Fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class MoreControlFrag_ViewBinding implements Unbinder {
  private MoreControlFrag target;

  public MoreControlFrag_ViewBinding(MoreControlFrag target, View source) {
    this.target = target;

    target.rvOperation = Utils.findRequiredViewAsType(source, R.id.rv_operation, "field 'rvOperation'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MoreControlFrag target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOperation = null;
  }
}
