/*
 * ButterKnife view binding for OrderDetailActivity. The constructor finds each annotated view in
 * source by id, casts it and stores it in the activity's fields. It also wires the accept and
 * refuse buttons to the activity's onClick(View) through debouncing listeners. unbind reverses
 * this by nulling the fields, detaching both listeners and clearing the target, so it can succeed
 * only once.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The two button views are kept so that unbind can remove their click listeners.
   */
  private View acceptView;
  private View refuseView;

  @UiThread
  public OrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each findRequired lookup fails with an error naming the field when the id is missing from
    // source; findRequiredViewAsType also checks the view's type.
    target.mTransportNumTV = Utils.findRequiredViewAsType(source, R.id.tv_transport_num, "field 'mTransportNumTV'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mGoodsCountTV = Utils.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'mGoodsCountTV'", TextView.class);
    target.mVolumeRow = Utils.findRequiredView(source, R.id.volume_row, "field 'mVolumeRow'");
    target.mVolumeTV = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'mVolumeTV'", TextView.class);
    target.mTransportDistanceTV = Utils.findRequiredViewAsType(source, R.id.tv_transport_distance, "field 'mTransportDistanceTV'", TextView.class);
    target.mOtherRequestTV = Utils.findRequiredViewAsType(source, R.id.tv_other_request, "field 'mOtherRequestTV'", TextView.class);
    target.mOtherRequestRow = Utils.findRequiredView(source, R.id.other_request_row, "field 'mOtherRequestRow'");
    target.mBtnRow = Utils.findRequiredViewAsType(source, R.id.ll_operate, "field 'mBtnRow'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the click binding. DebouncingOnClickListener drops
    // clicks that arrive in quick succession before they reach target.onClick.
    view = Utils.findRequiredView(source, R.id.btn_accept, "field 'mAcceptBtn' and method 'onClick'");
    target.mAcceptBtn = Utils.castView(view, R.id.btn_accept, "field 'mAcceptBtn'", Button.class);
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refuse, "field 'mRefuseBtn' and method 'onClick'");
    target.mRefuseBtn = Utils.castView(view, R.id.btn_refuse, "field 'mRefuseBtn'", Button.class);
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mExceptionInfoRow = Utils.findRequiredView(source, R.id.exception_info_row, "field 'mExceptionInfoRow'");
    target.mExceptionInfoTV = Utils.findRequiredViewAsType(source, R.id.tv_exception_info, "field 'mExceptionInfoTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mTransportNumTV = null;
    target.mRecyclerView = null;
    target.mGoodsCountTV = null;
    target.mVolumeRow = null;
    target.mVolumeTV = null;
    target.mTransportDistanceTV = null;
    target.mOtherRequestTV = null;
    target.mOtherRequestRow = null;
    target.mBtnRow = null;
    target.mAcceptBtn = null;
    target.mRefuseBtn = null;
    target.mExceptionInfoRow = null;
    target.mExceptionInfoTV = null;

    // Removing the listeners stops the buttons from keeping references to the activity after
    // unbinding.
    acceptView.setOnClickListener(null);
    acceptView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;

    this.target = null;
  }
}
