/*
 * Links MerchantRuleActivity's back arrow to its ivLeft field and sends the arrow's debounced
 * clicks to the activity's onClick. unbind reverses both and clears the target, so a second call
 * throws.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class MerchantRuleActivity_ViewBinding<T extends MerchantRuleActivity> implements Unbinder {
  protected T target;

  private View ivLeftView;

  @UiThread
  public MerchantRuleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A layout without iv_left makes this lookup throw, and a view that is not an ImageView makes
    // the cast throw.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivLeft = null;

    // The listener holds the activity, so it is removed before the view reference is dropped.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;

    this.target = null;
  }
}
