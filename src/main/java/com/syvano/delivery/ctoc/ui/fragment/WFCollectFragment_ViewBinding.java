/*
 * Connects a WFCollectFragment to views in the layout it inflated. The constructor looks up the
 * lv_collect list and the no_data image, stores them in the fragment's fields and routes list item
 * taps to the fragment's onItemClick. unbind reverses all three steps and works only once: a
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

public class WFCollectFragment_ViewBinding<T extends WFCollectFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the item click listener after the fragment's own field is nulled.
   */
  private View lvCollectView;

  @UiThread
  public WFCollectFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lv_collect, "field 'mLVCollect' and method 'onItemClick'");
    target.mLVCollect = Utils.castView(view, R.id.lv_collect, "field 'mLVCollect'", XListView.class);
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLVCollect = null;
    target.mNoData = null;

    ((AdapterView<?>) lvCollectView).setOnItemClickListener(null);
    lvCollectView = null;

    this.target = null;
  }
}
