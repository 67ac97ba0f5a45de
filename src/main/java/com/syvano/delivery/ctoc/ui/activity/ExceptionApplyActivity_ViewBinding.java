/*
 * Connects ExceptionApplyActivity's RecyclerView field and goods-count TextView field to views
 * found in the given source view, and clears them again on unbind under Butter Knife's Unbinder
 * contract.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class ExceptionApplyActivity_ViewBinding<T extends ExceptionApplyActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ExceptionApplyActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // another type.
        target.exceptionRecycler = Utils.findRequiredViewAsType(source, R.id.exception_recycler, "field 'exceptionRecycler'", RecyclerView.class);
        target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.exceptionRecycler = null;
        target.tvGoodsNum = null;

        this.target = null;
    }
}
