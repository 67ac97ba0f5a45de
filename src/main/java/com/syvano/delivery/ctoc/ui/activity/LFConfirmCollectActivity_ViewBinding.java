/*
 * Binds the views of a pickup confirmation screen to an activity: two text views and a list, three
 * photo slots each with an upload, delete and state image, a confirm button and an exception view.
 * The constructor fills the activity's fields and attaches debounced click listeners that all
 * forward to the activity's single onClick, keeping each clicked view in a private field. unbind
 * clears the activity's fields, detaches those click listeners, then clears target so a second
 * call throws.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class LFConfirmCollectActivity_ViewBinding<T extends LFConfirmCollectActivity> implements Unbinder {
  protected T target;

  /**
   * These references exist only so unbind can detach click listeners; the confirm button and
   * exception view have no activity field at all.
   */
  private View ivUploadPhoto1View;

  private View ivDelete1View;

  private View ivUploadPhoto2View;

  private View ivDelete2View;

  private View ivUploadPhoto3View;

  private View ivDelete3View;

  private View btnConfirmView;

  private View tvExceptionView;

  /**
   * Must run on the main thread. Each lookup throws if the id is missing under source or the view
   * has the wrong class, so a layout lacking any of these ids fails at bind time.
   */
  @UiThread
  public LFConfirmCollectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRepoName = Utils.findRequiredViewAsType(source, R.id.tv_repository, "field 'mRepoName'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddress'", TextView.class);
    target.pickupRecycler = Utils.findRequiredViewAsType(source, R.id.pickup_recycler, "field 'pickupRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_upload_photo_1, "field 'ivUploadPhoto1' and method 'onClick'");
    target.ivUploadPhoto1 = Utils.castView(view, R.id.iv_upload_photo_1, "field 'ivUploadPhoto1'", ImageView.class);
    ivUploadPhoto1View = view;
    // Repeated clicks before the main thread's next queued step are dropped; the clicked view is
    // passed so the onClick shared by all eight clickable views can tell them apart.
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
    // State images are only assigned, with no listener, so unbind just nulls them.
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
    // The confirm button is bound for its click only, so no activity field is set.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exception, "method 'onClick'");
    tvExceptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclass overrides must call this; it throws IllegalStateException if already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRepoName = null;
    target.mAddress = null;
    target.pickupRecycler = null;
    target.ivUploadPhoto1 = null;
    target.ivDelete1 = null;
    target.ivState1 = null;
    target.ivUploadPhoto2 = null;
    target.ivDelete2 = null;
    target.ivState2 = null;
    target.ivUploadPhoto3 = null;
    target.ivDelete3 = null;
    target.ivState3 = null;

    // The stored view is used because the activity's field was nulled above; a null listener
    // releases the debouncing listener and with it the activity.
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

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;

    tvExceptionView.setOnClickListener(null);
    tvExceptionView = null;

    // Clearing target last makes any later unbind fail at the check above.
    this.target = null;
  }
}
