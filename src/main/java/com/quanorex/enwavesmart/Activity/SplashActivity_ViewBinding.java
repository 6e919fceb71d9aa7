/*
 * Connects SplashActivity's three display views and its login button to a view tree, and reverses
 * that in unbind. The login button is both assigned to a field and given a debouncing listener.
 * The listener calls the activity's no-argument onViewClicked. The button view is kept so unbind
 * can detach that listener.
 */
package com.quanorex.enwavesmart.Activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View loginButtonView;

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    View view;
    // The description string names the field and method in the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.btn_login_with_amazon, "field 'btnLoginWithAmazon' and method 'onViewClicked'");
    target.btnLoginWithAmazon = Utils.castView(view, R.id.btn_login_with_amazon, "field 'btnLoginWithAmazon'", ImageButton.class);
    loginButtonView = view;
    // The click view is not passed on, because the target's handler takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.imgLogo = null;
    target.llBg = null;
    target.btnLoginWithAmazon = null;

    // Detaching the listener stops the button from keeping the activity reachable.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
