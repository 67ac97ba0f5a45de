/*
 * Binds the confirmation screen's submit button to SubmitConfirmActivity.onClick with a debouncing
 * listener. It keeps the button only so unbind can remove that listener later.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class SubmitConfirmActivity_ViewBinding<T extends SubmitConfirmActivity> implements Unbinder {
  protected T target;

  private View btnSubmitView;

  @UiThread
  public SubmitConfirmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id, so a mismatched layout fails as soon as binding runs.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already cleared button
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    this.target = null;
  }
}
