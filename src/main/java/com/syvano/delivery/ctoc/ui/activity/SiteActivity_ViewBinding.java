/*
 * Binds the ListView and search EditText of a SiteActivity and forwards item clicks to its
 * onItemClick and text changes to its onTextChanged. The watcher instance is kept in a field
 * because removeTextChangedListener matches by instance, and unbind needs it to detach the
 * watcher.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class SiteActivity_ViewBinding<T extends SiteActivity> implements Unbinder {
  protected T target;

  private View lvSitesView;

  private View etSearchView;

  /**
   * This must be the same object that was added, or removeTextChangedListener in unbind would
   * leave the watcher attached.
   */
  private TextWatcher etSearchTextWatcher;

  @UiThread
  public SiteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lv_sites, "field 'mLVSites' and method 'onItemClick'");
    target.mLVSites = Utils.castView(view, R.id.lv_sites, "field 'mLVSites'", ListView.class);
    lvSitesView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "field 'mETSearch' and method 'onTextChanged'");
    target.mETSearch = Utils.castView(view, R.id.et_search, "field 'mETSearch'", EditText.class);
    etSearchView = view;
    // Only onTextChanged is forwarded. The before and after callbacks are empty, so the activity
    // sees each edit once.
    etSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etSearchTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of failing on the views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLVSites = null;
    target.mETSearch = null;

    ((AdapterView<?>) lvSitesView).setOnItemClickListener(null);
    lvSitesView = null;
    ((TextView) etSearchView).removeTextChangedListener(etSearchTextWatcher);
    etSearchTextWatcher = null;
    etSearchView = null;

    this.target = null;
  }
}
