/*
 * ButterKnife binding for LoginActivity. The constructor looks up the login button and the logo in
 * the layout, fills the activity's fields, and wraps the button's clicks in a debouncing listener.
 * unbind() nulls those fields and detaches the listener, and it throws if called a second time.
 */
package com.quanorex.enwavesmart.Activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

/**
 * Binds the login button to onViewClicked() and the logo to imgLogo.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnLoginWithAmazonView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no btn_login_with_amazon view; the quoted text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_login_with_amazon, "field 'btnLoginWithAmazon' and method 'onViewClicked'");
    target.btnLoginWithAmazon = Utils.castView(view, R.id.btn_login_with_amazon, "field 'btnLoginWithAmazon'", ImageButton.class);
    btnLoginWithAmazonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLoginWithAmazon = null;
    target.imgLogo = null;

    // Detaching the listener drops its reference to the activity captured as target.
    btnLoginWithAmazonView.setOnClickListener(null);
    btnLoginWithAmazonView = null;
  }
}
