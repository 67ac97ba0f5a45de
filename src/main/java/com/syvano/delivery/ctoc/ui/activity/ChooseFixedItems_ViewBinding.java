/*
 * Connects ChooseFixedItems to its layout. The constructor finds lv_companies in the given source
 * view, stores it as the target's ListView and forwards item clicks to the target's onItemClick.
 * unbind clears both and may run only once.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class ChooseFixedItems_ViewBinding<T extends ChooseFixedItems> implements Unbinder {
  protected T target;

  private View lvCompaniesView;

  @UiThread
  public ChooseFixedItems_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source; the description string names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.lv_companies, "field 'mLVCompanies' and method 'onItemClick'");
    target.mLVCompanies = Utils.castView(view, R.id.lv_companies, "field 'mLVCompanies'", ListView.class);
    lvCompaniesView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLVCompanies = null;

    ((AdapterView<?>) lvCompaniesView).setOnItemClickListener(null);
    lvCompaniesView = null;

    this.target = null;
  }
}
