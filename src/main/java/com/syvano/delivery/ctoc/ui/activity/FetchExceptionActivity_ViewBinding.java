package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

/**
 * Binds the views of FetchExceptionActivity from source, wires every click to target.onClick, and
 * clears all of it in unbind.
 */
public class FetchExceptionActivity_ViewBinding<T extends FetchExceptionActivity> implements Unbinder {
	protected T target;

	/**
	 * Each clickable view is kept here so unbind can detach its listener. Otherwise the listener,
	 * which captures target, keeps the activity reachable.
	 */
	private View view2131624177;
	private View view2131624178;
	private View view2131624183;
	private View view2131624185;
	private View view2131624186;
	private View view2131624187;
	private View view2131624189;
	private View view2131624191;
	private View view2131624125;
	private View view2131624126;

	@UiThread
	public FetchExceptionActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// Throws if the layout lacks this id. The description text is what appears in that error,
		// so keep it matching the field and method names.
		view = Utils.findRequiredView(source, R.id.btn_check_0, "field 'checkBox0' and method 'onClick'");
		// Throws if the view is not a Button. Changing the widget type in the layout requires
		// changing the field type too.
		target.checkBox0 = Utils.castView(view, R.id.btn_check_0, "field 'checkBox0'", Button.class);
		view2131624177 = view;
		// The debouncing listener drops a click that arrives before the previous click has been
		// handled. This blocks double taps from running onClick twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_check_1, "field 'checkBox1' and method 'onClick'");
		target.checkBox1 = Utils.castView(view, R.id.btn_check_1, "field 'checkBox1'", Button.class);
		view2131624178 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// This view and the ivState views are bound as fields only and get no click listener.
		target.mReplenishET = Utils.findRequiredViewAsType(source, R.id.et_replenish, "field 'mReplenishET'", EditText.class);
		view = Utils.findRequiredView(source, R.id.iv_upload_photo_1, "field 'ivUploadPhoto1' and method 'onClick'");
		target.ivUploadPhoto1 = Utils.castView(view, R.id.iv_upload_photo_1, "field 'ivUploadPhoto1'", ImageView.class);
		view2131624183 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_delete_1, "field 'ivDelete1' and method 'onClick'");
		target.ivDelete1 = Utils.castView(view, R.id.iv_delete_1, "field 'ivDelete1'", ImageView.class);
		view2131624185 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.ivState1 = Utils.findRequiredViewAsType(source, R.id.iv_state_1, "field 'ivState1'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.iv_upload_photo_2, "field 'ivUploadPhoto2' and method 'onClick'");
		target.ivUploadPhoto2 = Utils.castView(view, R.id.iv_upload_photo_2, "field 'ivUploadPhoto2'", ImageView.class);
		view2131624186 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_delete_2, "field 'ivDelete2' and method 'onClick'");
		target.ivDelete2 = Utils.castView(view, R.id.iv_delete_2, "field 'ivDelete2'", ImageView.class);
		view2131624187 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.ivState2 = Utils.findRequiredViewAsType(source, R.id.iv_state_2, "field 'ivState2'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.iv_upload_photo_3, "field 'ivUploadPhoto3' and method 'onClick'");
		target.ivUploadPhoto3 = Utils.castView(view, R.id.iv_upload_photo_3, "field 'ivUploadPhoto3'", ImageView.class);
		view2131624189 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_delete_3, "field 'ivDelete3' and method 'onClick'");
		target.ivDelete3 = Utils.castView(view, R.id.iv_delete_3, "field 'ivDelete3'", ImageView.class);
		view2131624191 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.ivState3 = Utils.findRequiredViewAsType(source, R.id.iv_state_3, "field 'ivState3'", ImageView.class);
		// btn_left and btn_right are bound for clicks only and assign no field on target.
		view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
		view2131624125 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_right, "method 'onClick'");
		view2131624126 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	/**
	 * Subclasses that override this must call super so these bindings are cleared.
	 */
	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.checkBox0 = null;
		target.checkBox1 = null;
		target.mReplenishET = null;
		target.ivUploadPhoto1 = null;
		target.ivDelete1 = null;
		target.ivState1 = null;
		target.ivUploadPhoto2 = null;
		target.ivDelete2 = null;
		target.ivState2 = null;
		target.ivUploadPhoto3 = null;
		target.ivDelete3 = null;
		target.ivState3 = null;

		view2131624177.setOnClickListener(null);
		view2131624177 = null;
		view2131624178.setOnClickListener(null);
		view2131624178 = null;
		view2131624183.setOnClickListener(null);
		view2131624183 = null;
		view2131624185.setOnClickListener(null);
		view2131624185 = null;
		view2131624186.setOnClickListener(null);
		view2131624186 = null;
		view2131624187.setOnClickListener(null);
		view2131624187 = null;
		view2131624189.setOnClickListener(null);
		view2131624189 = null;
		view2131624191.setOnClickListener(null);
		view2131624191 = null;
		view2131624125.setOnClickListener(null);
		view2131624125 = null;
		view2131624126.setOnClickListener(null);
		view2131624126 = null;

		// Nulled last. A later unbind then fails the check above.
		this.target = null;
	}
}
