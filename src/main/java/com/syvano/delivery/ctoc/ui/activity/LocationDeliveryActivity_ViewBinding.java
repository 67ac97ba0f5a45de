/*
 * Fills LocationDeliveryActivity's order list, empty-state image and search box fields from views
 * looked up in the given source view, and sets them back to null on unbind.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.wxkd.courier.R;

public class LocationDeliveryActivity_ViewBinding<T extends LocationDeliveryActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LocationDeliveryActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup needs the id present in source with the stated type, or Butter Knife throws
        // with the field's name in the message.
        target.mXLVOrder = Utils.findRequiredViewAsType(source, R.id.xlv_location_order, "field 'mXLVOrder'", XListView.class);
        target.NoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'NoData'", ImageView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice: target is null once an earlier call has finished.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mXLVOrder = null;
        target.NoData = null;
        target.etSearch = null;

        // Dropping the reference lets the activity be collected even if this binding object is
        // still held.
        this.target = null;
    }
}
