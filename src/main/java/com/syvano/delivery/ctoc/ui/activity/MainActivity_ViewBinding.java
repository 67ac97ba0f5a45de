/*
 * Connects MainActivity's scan icon, module grid and module-name array to the inflated layout.
 * findRequiredView throws if an id is missing from the layout. unbind clears the two view fields
 * and the target; a second call throws because the target is already null. The string array is
 * left in place.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.GridLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MainActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.scanBtn = Utils.findRequiredView(source, R.id.iv_left, "field 'scanBtn'");
        target.mGLModules = Utils.findRequiredViewAsType(source, R.id.gl_modules, "field 'mGLModules'", GridLayout.class);
        target.mSArrayMName = source.getResources().getStringArray(R.array.modules_name);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.scanBtn = null;
        target.mGLModules = null;

        this.target = null;
    }
}
