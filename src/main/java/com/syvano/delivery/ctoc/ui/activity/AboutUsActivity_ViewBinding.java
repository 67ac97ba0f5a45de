/*
 * Wires AboutUsActivity to its layout. The constructor looks up the required views, assigns them
 * to the target's fields, attaches click listeners that forward to target.onClick, and loads the
 * version string resource. unbind clears the fields and listeners and may run only once per
 * binding.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  private View viewPrivacyPolicyDisclaimer;

  private View viewServiceAgreement;

  @UiThread
  public AboutUsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // TextView.
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field \'mTvVersion\'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy_disclaimer, "field \'tvPrivacyPolicyDisclaimer\' and method \'onClick\'");
    target.tvPrivacyPolicyDisclaimer = Utils.castView(view, R.id.tv_privacy_policy_disclaimer, "field \'tvPrivacyPolicyDisclaimer\'", TextView.class);
    // The view is kept here so unbind can remove its listener later.
    viewPrivacyPolicyDisclaimer = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // handled, so rapid taps do not open the page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_agreement, "field \'tvServiceAgreement\' and method \'onClick\'");
    target.tvServiceAgreement = Utils.castView(view, R.id.tv_service_agreement, "field \'tvServiceAgreement\'", TextView.class);
    viewServiceAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The string comes from the source view's resources, so it is set before onCreate appends the
    // version name.
    target.mStrVersion = source.getResources().getString(R.string.text_version);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvVersion = null;
    target.tvPrivacyPolicyDisclaimer = null;
    target.tvServiceAgreement = null;

    // Listeners are removed before the views are dropped, so a later click cannot reach a target
    // whose fields are null.
    viewPrivacyPolicyDisclaimer.setOnClickListener(null);
    viewPrivacyPolicyDisclaimer = null;
    viewServiceAgreement.setOnClickListener(null);
    viewServiceAgreement = null;

    this.target = null;
  }
}
