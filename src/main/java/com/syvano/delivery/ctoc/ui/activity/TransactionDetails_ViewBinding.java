/*
 * Connects a TransactionDetails instance to its inflated layout: it looks up each required view,
 * stores it in the activity's fields, routes clicks on five views to target.onClick, and loads the
 * trade type labels. unbind undoes this by nulling the fields, detaching the listeners and
 * dropping the target, and it throws if called a second time.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.wxkd.courier.R;

/**
 * Keeps each clicked view so that unbind can detach its listener later.
 */
public class TransactionDetails_ViewBinding<T extends TransactionDetails> implements Unbinder {
  protected T target;

  private View includePickerView;

  private View ivPickerArrowView;

  private View tvPickStartTimeView;

  private View tvPickEndTimeView;

  private View vShadowView;

  @UiThread
  public TransactionDetails_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type.
    target.mXLVFrozenMoney = Utils.findRequiredViewAsType(source, R.id.xlv_frozen_money, "field 'mXLVFrozenMoney'", XListView.class);
    target.mTVFrozenMoney = Utils.findRequiredViewAsType(source, R.id.tv_frozen_money, "field 'mTVFrozenMoney'", TextView.class);
    target.mTVNoDate = Utils.findRequiredViewAsType(source, R.id.tv_no_date, "field 'mTVNoDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pick_start_time, "field 'mTvStartDate' and method 'onClick'");
    target.mTvStartDate = Utils.castView(view, R.id.tv_pick_start_time, "field 'mTvStartDate'", TextView.class);
    tvPickStartTimeView = view;
    // The debouncing listener suppresses rapid repeated clicks before handing the view to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pick_end_time, "field 'mTvEndDate' and method 'onClick'");
    target.mTvEndDate = Utils.castView(view, R.id.tv_pick_end_time, "field 'mTvEndDate'", TextView.class);
    tvPickEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_picker, "field 'mVPicker' and method 'onClick'");
    target.mVPicker = view;
    includePickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_shadow, "field 'mVShadow' and method 'onClick'");
    target.mVShadow = view;
    vShadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The arrow gets only a click binding and no field; the activity's initPicker later replaces
    // this listener with the activity itself.
    view = Utils.findRequiredView(source, R.id.iv_picker_arrow, "method 'onClick'");
    ivPickerArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    Resources res = source.getResources();
    // Fills the labels that initPicker and setPickerItem index from 0 to 2.
    target.mArrayType = res.getStringArray(R.array.picker_trade);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mXLVFrozenMoney = null;
    target.mTVFrozenMoney = null;
    target.mTVNoDate = null;
    target.mTvStartDate = null;
    target.mTvEndDate = null;
    target.mVPicker = null;
    target.mVShadow = null;

    // Listeners are removed before the references are dropped.
    includePickerView.setOnClickListener(null);
    includePickerView = null;
    ivPickerArrowView.setOnClickListener(null);
    ivPickerArrowView = null;
    tvPickStartTimeView.setOnClickListener(null);
    tvPickStartTimeView = null;
    tvPickEndTimeView.setOnClickListener(null);
    tvPickEndTimeView = null;
    vShadowView.setOnClickListener(null);
    vShadowView = null;

    this.target = null;
  }
}
