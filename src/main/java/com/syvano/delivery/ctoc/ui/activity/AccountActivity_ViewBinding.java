/*
 * Binds two views of an AccountActivity into its fields by id when constructed. It nulls those
 * fields on unbind, so the activity no longer holds the views afterwards.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class AccountActivity_ViewBinding<T extends AccountActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AccountActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the layout lacks the id or the view
        // is of another type.
        target.mIVAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'mIVAdd'", ImageView.class);
        target.mRLAddAccount = Utils.findRequiredViewAsType(source, R.id.rl_add_account, "field 'mRLAddAccount'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIVAdd = null;
        target.mRLAddAccount = null;

        this.target = null;
    }
}
