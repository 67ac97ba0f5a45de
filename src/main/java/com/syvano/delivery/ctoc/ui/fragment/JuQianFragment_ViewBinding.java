/*
 * ButterKnife binding for JuQianFragment: the constructor finds the list and no-data views in the
 * fragment's root view and assigns them to the fragment's fields, and unbind sets those fields
 * back to null.
 */
package com.syvano.delivery.ctoc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.wxkd.courier.R;

public class JuQianFragment_ViewBinding<T extends JuQianFragment> implements Unbinder {
    protected T target;

    @UiThread
    public JuQianFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout, naming the field in
        // its message.
        target.mLVJuQian = Utils.findRequiredViewAsType(source, R.id.lv_juqian, "field 'mLVJuQian'", XListView.class);
        target.mNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoData'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLVJuQian = null;
        target.mNoData = null;

        this.target = null;
    }
}
