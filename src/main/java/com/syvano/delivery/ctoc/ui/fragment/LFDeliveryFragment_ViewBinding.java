/*
 * Connects an LFDeliveryFragment to views in the layout it inflated. The constructor looks up the
 * lv_delivery list and the no_data image, stores them in the fragment's fields and routes list
 * item taps to the fragment's onItemClick. unbind reverses all three steps and works only once: a
 * second call throws IllegalStateException because the target is already null.
 */
package com.syvano.delivery.ctoc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.wxkd.courier.R;

public class LFDeliveryFragment_ViewBinding<T extends LFDeliveryFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the item click listener after the fragment's own field is nulled.
   */
  private View lvDeliveryView;

  @UiThread
  public LFDeliveryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lv_delivery, "field 'mLVDelivery' and method 'onItemClick'");
    target.mLVDelivery = Utils.castView(view, R.id.lv_delivery, "field 'mLVDelivery'", XListView.class);
    lvDeliveryView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.mNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoData'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLVDelivery = null;
    target.mNoData = null;

    ((AdapterView<?>) lvDeliveryView).setOnItemClickListener(null);
    lvDeliveryView = null;

    this.target = null;
  }
}
