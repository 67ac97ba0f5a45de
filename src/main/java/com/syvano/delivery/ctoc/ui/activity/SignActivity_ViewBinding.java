/*
 * Finds the views of a SignActivity layout by resource id, stores them in the activity's fields,
 * and sends taps on the confirm button and on the three upload and three delete image views to the
 * activity's one onClick method. The constructor does all binding at once. unbind undoes it: it
 * nulls the activity's view fields, detaches the seven click listeners, and drops the target, so a
 * second unbind fails. The private View fields keep the clickable views, so their listeners can
 * still be removed after the activity's fields are cleared.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class SignActivity_ViewBinding<T extends SignActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind. A null value is how unbind knows the
   * bindings were already cleared.
   */
  protected T target;

  /**
   * The confirm button is kept here as well as in target.mConfirmBtn, because unbind nulls the
   * target field before it removes this view's listener.
   */
  private View btnConfirmView;

  private View ivUploadPhoto1View;

  private View ivDelete1View;

  private View ivUploadPhoto2View;

  private View ivDelete2View;

  private View ivUploadPhoto3View;

  private View ivDelete3View;

  @UiThread
  public SignActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRepoKey = Utils.findRequiredViewAsType(source, R.id.tv_repo_name, "field 'mRepoKey'", TextView.class);
    target.mRepoName = Utils.findRequiredViewAsType(source, R.id.tv_repository, "field 'mRepoName'", TextView.class);
    target.mAddressKey = Utils.findRequiredViewAsType(source, R.id.tv_address_key, "field 'mAddressKey'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddress'", TextView.class);
    target.mGoodsInfoTitle = Utils.findRequiredViewAsType(source, R.id.goods_info_title, "field 'mGoodsInfoTitle'", TextView.class);
    target.mPhotoTips = Utils.findRequiredViewAsType(source, R.id.tv_upload_photo_title, "field 'mPhotoTips'", TextView.class);
    // The view is fetched as a plain View and then cast, because the same instance is stored on
    // the target, kept in btnConfirmView and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmBtn' and method 'onClick'");
    target.mConfirmBtn = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmBtn'", Button.class);
    btnConfirmView = view;
    // Butter Knife's debouncing listener ignores further clicks until the re-enable it posts to
    // the main thread has run. A fast double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The button and all six image listeners call the same target.onClick, so the activity
        // must tell them apart by the view's id.
        target.onClick(p0);
      }
    });
    target.pickupRecycler = Utils.findRequiredViewAsType(source, R.id.pickup_recycler, "field 'pickupRecycler'", RecyclerView.class);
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
    // ivState1 gets no listener, so no View field is kept for it and unbind only nulls the
    // activity field.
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
    // mFetchException is the last lookup. If it fails, all the listeners above are already
    // attached.
    target.mFetchException = Utils.findRequiredViewAsType(source, R.id.tv_exception, "field 'mFetchException'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise throw on the listener views already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field releases the activity's references to the view tree. This includes
    // the state images and text views, which have no listeners.
    target.mRepoKey = null;
    target.mRepoName = null;
    target.mAddressKey = null;
    target.mAddress = null;
    target.mGoodsInfoTitle = null;
    target.mPhotoTips = null;
    target.mConfirmBtn = null;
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
    target.mFetchException = null;

    // Removing each listener drops the anonymous listener that captures target. Each View field is
    // then nulled so the binding holds no views either.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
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

    // Cleared last, so the guard above trips on any later call.
    this.target = null;
  }
}
