/*
 * Binds IdentificationActivity's views and listeners. The constructor looks up each view by id and
 * stores the typed view in the activity's fields. It attaches text watchers for name and ID number
 * and debounced click listeners that all forward to the one onClick. unbind reverses this,
 * clearing the activity fields and detaching each listener, and it may run only once.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

/**
 * T is the activity or a subclass of it; target is held until unbind so the listeners can forward
 * to it.
 */
public class IdentificationActivity_ViewBinding<T extends IdentificationActivity> implements Unbinder {
  protected T target;

  /**
   * Each listened-to view is kept so that unbind can detach its listener. Each is named after its
   * view id.
   */
  private View etNameView;
  /**
   * The watchers are kept as fields because removeTextChangedListener needs the same instance that
   * was added.
   */
  private TextWatcher etNameTextWatcher;
  private View etIdNumView;
  private TextWatcher etIdNumTextWatcher;
  private View etCompanyView;
  private View etSiteView;
  private View btnIdentifyView;
  private View rbZiyingView;
  private View rbZhongbaoView;
  private View ivDeleteView;
  private View tvUploadPhotoView;

  /**
   * Every view here is required: findRequiredView throws if the id is missing from source, and the
   * quoted field and method names go into the message.
   */
  @UiThread
  public IdentificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_name, "field 'mETName' and method 'onNameTextChanged'");
    target.mETName = Utils.castView(view, R.id.et_name, "field 'mETName'", EditText.class);
    etNameView = view;
    // Only onTextChanged forwards, and the before and after callbacks are empty, so the activity
    // sees every change, including ones made by setText.
    etNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNameTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_id_num, "field 'mETIDNum' and method 'onIdNumTextChanged'");
    target.mETIDNum = Utils.castView(view, R.id.et_id_num, "field 'mETIDNum'", EditText.class);
    etIdNumView = view;
    etIdNumTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onIdNumTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etIdNumTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_company, "field 'mETCompany' and method 'onClick'");
    target.mETCompany = Utils.castView(view, R.id.et_company, "field 'mETCompany'", TextView.class);
    etCompanyView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, then forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_site, "field 'mETSite' and method 'onClick'");
    target.mETSite = Utils.castView(view, R.id.et_site, "field 'mETSite'", TextView.class);
    etSiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The photo view and the radio group get no listener, so they are only looked up and not kept
    // for unbind.
    target.mIVPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo_container, "field 'mIVPhoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIVDelete' and method 'onClick'");
    target.mIVDelete = Utils.castView(view, R.id.iv_delete, "field 'mIVDelete'", ImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_identify, "field 'mBtnAuth' and method 'onClick'");
    target.mBtnAuth = Utils.castView(view, R.id.btn_identify, "field 'mBtnAuth'", Button.class);
    btnIdentifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rb_ziying, "field 'rbZiYing' and method 'onClick'");
    target.rbZiYing = Utils.castView(view, R.id.rb_ziying, "field 'rbZiYing'", RadioButton.class);
    rbZiyingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_zhongbao, "field 'rbZhongBao' and method 'onClick'");
    target.rbZhongBao = Utils.castView(view, R.id.rb_zhongbao, "field 'rbZhongBao'", RadioButton.class);
    rbZhongbaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The upload-photo text has no field in the activity; it is kept only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_upload_photo, "method 'onClick'");
    tvUploadPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // After the first unbind target is null, so a second call throws here.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity fields leaves it holding no view references once unbound.
    target.mETName = null;
    target.mETIDNum = null;
    target.mETCompany = null;
    target.mETSite = null;
    target.mIVPhoto = null;
    target.mIVDelete = null;
    target.mBtnAuth = null;
    target.rgType = null;
    target.rbZiYing = null;
    target.rbZhongBao = null;

    ((TextView) etNameView).removeTextChangedListener(etNameTextWatcher);
    etNameTextWatcher = null;
    etNameView = null;
    ((TextView) etIdNumView).removeTextChangedListener(etIdNumTextWatcher);
    etIdNumTextWatcher = null;
    etIdNumView = null;
    // Clearing each click listener drops the anonymous listener, which holds the target.
    etCompanyView.setOnClickListener(null);
    etCompanyView = null;
    etSiteView.setOnClickListener(null);
    etSiteView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    btnIdentifyView.setOnClickListener(null);
    btnIdentifyView = null;
    rbZiyingView.setOnClickListener(null);
    rbZiyingView = null;
    rbZhongbaoView.setOnClickListener(null);
    rbZhongbaoView = null;
    tvUploadPhotoView.setOnClickListener(null);
    tvUploadPhotoView = null;

    // Setting target to null last is what makes a second unbind throw.
    this.target = null;
  }
}
