/*
 * Connects ActionDescriptionActivity to its layout. The constructor finds the two required image
 * views, stores them in the target's fields, and makes their clicks call target.onClick. unbind
 * removes the listeners, clears the fields and the target, and throws if it is called again.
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

public class ActionDescriptionActivity_ViewBinding<T extends ActionDescriptionActivity> implements Unbinder {
  protected T target;

  private View viewIvLeft;

  private View viewIvRight;

  @UiThread
  public ActionDescriptionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if iv_left is not in the layout. The message names the field and the
    // method that need it.
    view = Utils.findRequiredView(source, R.id.iv_left, "field \'ivLeft\' and method \'onClick\'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field \'ivLeft\'", ImageView.class);
    // The view is kept so unbind can detach its click listener.
    viewIvLeft = view;
    // The debouncing listener drops a click that comes while another is still being handled, so a
    // double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field \'ivRight\' and method \'onClick\'");
    // castView throws if iv_right is not an ImageView.
    target.ivRight = Utils.castView(view, R.id.iv_right, "field \'ivRight\'", ImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLeft = null;
    target.ivRight = null;

    // Listeners are cleared before the references are dropped, so a click after unbinding cannot
    // reach the activity.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;

    this.target = null;
  }
}
