/*
 * Binds the views of FetchExceptionActivity's layout onto the activity and wires click handling,
 * in the shape Butterknife expects for a generated binder. The constructor looks up each view by
 * id, stores it on the target and, for clickable views, also in a private field. It then attaches
 * a debouncing listener that forwards to target.onClick. unbind later reverses this: it nulls the
 * target's fields, detaches every listener and drops the target, and it may be called only once.
 */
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
 * Generic over T so a subclass of the activity can reuse this binder; fields are assigned directly
 * on target, so those fields cannot be private there.
 */
public class FetchExceptionActivity_ViewBinding<T extends FetchExceptionActivity> implements Unbinder {
	/**
	 * Set to null by unbind, which uses that null as its already-unbound marker.
	 */
	protected T target;

	/**
	 * Each clickable view is kept here as well as on target so unbind can detach its listener,
	 * including for the left and right buttons, which have no field on target.
	 */
	private View btnCheck0View;
	private View btnCheck1View;
	private View ivUploadPhoto1View;
	private View ivDelete1View;
	private View ivUploadPhoto2View;
	private View ivDelete2View;
	private View ivUploadPhoto3View;
	private View ivDelete3View;
	private View btnLeftView;
	private View btnRightView;

	@UiThread
	public FetchExceptionActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.btn_check_0, "field 'checkBox0' and method 'onClick'");
		target.checkBox0 = Utils.castView(view, R.id.btn_check_0, "field 'checkBox0'", Button.class);
		btnCheck0View = view;
		// The debouncing listener drops clicks that arrive before the previous one has been
		// handled, so a double tap triggers onClick once; every clickable view routes to the same
		// target.onClick, which receives the clicked view as its argument.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_check_1, "field 'checkBox1' and method 'onClick'");
		target.checkBox1 = Utils.castView(view, R.id.btn_check_1, "field 'checkBox1'", Button.class);
		btnCheck1View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The text field and the three state icons get no click listener, so
		// findRequiredViewAsType finds and casts each in one step.
		target.mReplenishET = Utils.findRequiredViewAsType(source, R.id.et_replenish, "field 'mReplenishET'", EditText.class);
		view = Utils.findRequiredView(source, R.id.iv_upload_photo_1, "field 'ivUploadPhoto1' and method 'onClick'");
		target.ivUploadPhoto1 = Utils.castView(view, R.id.iv_upload_photo_1, "field 'ivUploadPhoto1'", ImageView.class);
		ivUploadPhoto1View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_delete_1, "field 'ivDelete1' and method 'onClick'");
		target.ivDelete1 = Utils.castView(view, R.id.iv_delete_1, "field 'ivDelete1'", ImageView.class);
		ivDelete1View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.ivState1 = Utils.findRequiredViewAsType(source, R.id.iv_state_1, "field 'ivState1'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.iv_upload_photo_2, "field 'ivUploadPhoto2' and method 'onClick'");
		target.ivUploadPhoto2 = Utils.castView(view, R.id.iv_upload_photo_2, "field 'ivUploadPhoto2'", ImageView.class);
		ivUploadPhoto2View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_delete_2, "field 'ivDelete2' and method 'onClick'");
		target.ivDelete2 = Utils.castView(view, R.id.iv_delete_2, "field 'ivDelete2'", ImageView.class);
		ivDelete2View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.ivState2 = Utils.findRequiredViewAsType(source, R.id.iv_state_2, "field 'ivState2'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.iv_upload_photo_3, "field 'ivUploadPhoto3' and method 'onClick'");
		target.ivUploadPhoto3 = Utils.castView(view, R.id.iv_upload_photo_3, "field 'ivUploadPhoto3'", ImageView.class);
		ivUploadPhoto3View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_delete_3, "field 'ivDelete3' and method 'onClick'");
		target.ivDelete3 = Utils.castView(view, R.id.iv_delete_3, "field 'ivDelete3'", ImageView.class);
		ivDelete3View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.ivState3 = Utils.findRequiredViewAsType(source, R.id.iv_state_3, "field 'ivState3'", ImageView.class);
		// These two buttons are needed only for their clicks, so no field on target is set.
		view = Utils.findRequiredView(source, R.id.btn_left, "method 'onClick'");
		btnLeftView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_right, "method 'onClick'");
		btnRightView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		// Copied to a local so the null check and the clearing below use one reference.
		T target = this.target;
		// A second unbind call fails here rather than dereferencing the already-nulled view
		// fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Nulling the target's fields drops its references to views of the torn-down layout.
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

		// Listeners are removed before each view is forgotten, because the anonymous listeners
		// capture target and would otherwise keep it reachable through the view.
		btnCheck0View.setOnClickListener(null);
		btnCheck0View = null;
		btnCheck1View.setOnClickListener(null);
		btnCheck1View = null;
		ivUploadPhoto1View.setOnClickListener(null);
		ivUploadPhoto1View = null;
		ivDelete1View.setOnClickListener(null);
		ivDelete1View = null;
		ivUploadPhoto2View.setOnClickListener(null);
		ivUploadPhoto2View = null;
		ivDelete2View.setOnClickListener(null);
		ivDelete2View = null;
		ivUploadPhoto3View.setOnClickListener(null);
		ivUploadPhoto3View = null;
		ivDelete3View.setOnClickListener(null);
		ivDelete3View = null;
		btnLeftView.setOnClickListener(null);
		btnLeftView = null;
		btnRightView.setOnClickListener(null);
		btnRightView = null;

		// Cleared last, which arms the guard at the top of this method.
		this.target = null;
	}
}
