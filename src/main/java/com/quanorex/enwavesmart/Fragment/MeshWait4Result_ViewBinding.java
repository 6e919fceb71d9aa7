/*
 * Connects MeshWait4Result's four annotated view fields to the views found by id in the inflated
 * layout. Clicks on btn_complete pass through a debouncing listener to onViewClicked.
 * ButterKnife.bind in onCreateView builds this object, and onDestroyView calls unbind, which
 * clears the fields and the click listener.
 */
package com.quanorex.enwavesmart.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class MeshWait4Result_ViewBinding implements Unbinder {
  private MeshWait4Result target;

  private View btnCompleteView;

  public MeshWait4Result_ViewBinding(final MeshWait4Result target, View source) {
    this.target = target;

    View view;
    // A missing view makes findRequiredView throw, with the quoted description naming the field
    // and method that need it.
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", Button.class);
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.edtRename = Utils.findRequiredViewAsType(source, R.id.edt_rename, "field 'edtRename'", EditText.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    MeshWait4Result target = this.target;
    // Unbinding twice is rejected, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnComplete = null;
    target.tvContent = null;
    target.edtRename = null;
    target.tvTotal = null;

    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
