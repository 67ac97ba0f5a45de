/*
 * Binds FrozenMoneyActivity's annotated fields to views in the source layout, sends clicks on four
 * views to the activity's onClick, and loads the picker_type string array. It keeps its own
 * references to the clicked views so unbind can remove their listeners. unbind nulls the bound
 * views and listeners and marks itself cleared.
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

public class FrozenMoneyActivity_ViewBinding<T extends FrozenMoneyActivity> implements Unbinder {
    protected T target;

    private View includePickerView;
    private View ivPickerArrowView;
    private View tvPickStartTimeView;
    private View tvPickEndTimeView;

    @UiThread
    public FrozenMoneyActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field text is used in that error message.
        target.mXLVFrozenMoney = Utils.findRequiredViewAsType(source, R.id.xlv_frozen_money, "field 'mXLVFrozenMoney'", XListView.class);
        target.mTVFrozenMoney = Utils.findRequiredViewAsType(source, R.id.tv_frozen_money, "field 'mTVFrozenMoney'", TextView.class);
        target.mTVNoDate = Utils.findRequiredViewAsType(source, R.id.tv_no_date, "field 'mTVNoDate'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_pick_start_time, "field 'mTvStartDate' and method 'onClick'");
        target.mTvStartDate = Utils.castView(view, R.id.tv_pick_start_time, "field 'mTvStartDate'", TextView.class);
        tvPickStartTimeView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before passing the view to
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
        // The shadow is only bound as a field; its click listener is set by the activity itself.
        target.mVShadow = Utils.findRequiredView(source, R.id.v_shadow, "field 'mVShadow'");
        // The arrow is bound only for its click, because the activity looks it up itself in
        // initPicker.
        view = Utils.findRequiredView(source, R.id.iv_picker_arrow, "method 'onClick'");
        ivPickerArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        Resources res = source.getResources();
        // Read from the root view's resources.
        target.mArrayType = res.getStringArray(R.array.picker_type);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A cleared binder has a null target, so a second unbind throws instead of running on null
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mXLVFrozenMoney = null;
        target.mTVFrozenMoney = null;
        target.mTVNoDate = null;
        target.mTvStartDate = null;
        target.mTvEndDate = null;
        target.mVPicker = null;
        target.mVShadow = null;

        // Listeners are removed through the saved views, because the target's view fields are
        // already null at this point.
        includePickerView.setOnClickListener(null);
        includePickerView = null;
        ivPickerArrowView.setOnClickListener(null);
        ivPickerArrowView = null;
        tvPickStartTimeView.setOnClickListener(null);
        tvPickStartTimeView = null;
        tvPickEndTimeView.setOnClickListener(null);
        tvPickEndTimeView = null;

        this.target = null;
    }
}
