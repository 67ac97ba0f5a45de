/*
 * Binds the views of LFCollectFragment. The constructor looks up the list and the no-data image by
 * id, throws if either is missing, and forwards the list's item clicks to the fragment's
 * onItemClick. unbind clears both fields and the click listener and may run only once; a second
 * call throws IllegalStateException.
 */
package com.syvano.delivery.ctoc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.wxkd.courier.R;

public class LFCollectFragment_ViewBinding<T extends LFCollectFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can still remove the click listener after the fragment's own field has
     * been cleared.
     */
    private View lvCollectView;

    @UiThread
    public LFCollectFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.lv_collect, "field 'mLVCollect' and method 'onItemClick'");
        target.mLVCollect = Utils.castView(view, R.id.lv_collect, "field 'mLVCollect'", XListView.class);
        lvCollectView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });
        target.mNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoData'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLVCollect = null;
        target.mNoData = null;

        ((AdapterView<?>) lvCollectView).setOnItemClickListener(null);
        lvCollectView = null;

        this.target = null;
    }
}
