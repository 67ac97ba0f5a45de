/*
 * Connects WFDeliveryFragment's annotated fields and its item-click handler to the views of an
 * inflated layout, and undoes that in unbind. The constructor looks up both views by id and fails
 * if either is absent. unbind clears the fields and the listener and may run only once.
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

public class WFDeliveryFragment_ViewBinding<T extends WFDeliveryFragment> implements Unbinder {
  protected T target;

  private View lvCollectView;

  @UiThread
  public WFDeliveryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lv_collect, "field 'mLVCollect' and method 'onItemClick'");
    target.mLVCollect = Utils.castView(view, R.id.lv_collect, "field 'mLVCollect'", XListView.class);
    // The view is kept so that unbind can remove the listener set on it.
    lvCollectView = view;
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
    // A second call throws because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLVCollect = null;
    target.mNoData = null;

    ((AdapterView<?>) lvCollectView).setOnItemClickListener(null);
    lvCollectView = null;

    this.target = null;
  }
}
