/*
 * Finds SplashActivity1's four annotated views by id and assigns them to its fields, then clears
 * those fields in unbind. No click listeners are attached. Each lookup is required, so a layout
 * missing one of the ids fails at bind time with the field's name in the error.
 */
package com.quanorex.enwavesmart.Activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class SplashActivity1_ViewBinding implements Unbinder {
  private SplashActivity1 target;

  public SplashActivity1_ViewBinding(SplashActivity1 target, View source) {
    this.target = target;

    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    target.btnLoginWithAmazon = Utils.findRequiredViewAsType(source, R.id.btn_login_with_amazon, "field 'btnLoginWithAmazon'", ImageButton.class);
  }

  @Override
  public void unbind() {
    SplashActivity1 target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.imgLogo = null;
    target.llBg = null;
    target.btnLoginWithAmazon = null;
  }
}
