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
 * Binds IdentificationActivity's views and listeners. unbind clears every field and listener it
 * set.
 */
public class IdentificationActivity_ViewBinding<T extends IdentificationActivity> implements Unbinder {
  protected T target;

  /**
   * Each listened-to view is kept so that unbind can detach its listener. The numeric suffixes are
   * the view ids.
   */
  private View view2131689794;
  private TextWatcher view2131689794TextWatcher;
  private View view2131689796;
  private TextWatcher view2131689796TextWatcher;
  private View view2131689798;
  private View view2131689800;
  private View view2131689810;
  private View view2131689803;
  private View view2131689804;
  private View view2131689808;
  private View view2131689806;

  @UiThread
  public IdentificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so a missing view fails at bind time
    // rather than later.
    view = Utils.findRequiredView(source, R.id.et_name, "field 'mETName' and method 'onNameTextChanged'");
    target.mETName = Utils.castView(view, R.id.et_name, "field 'mETName'", EditText.class);
    view2131689794 = view;
    // Only onTextChanged forwards, keeping the name field in sync on every edit. The watcher is
    // stored so that this same instance can be removed in unbind.
    view2131689794TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131689794TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_id_num, "field 'mETIDNum' and method 'onIdNumTextChanged'");
    target.mETIDNum = Utils.castView(view, R.id.et_id_num, "field 'mETIDNum'", EditText.class);
    view2131689796 = view;
    view2131689796TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131689796TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_company, "field 'mETCompany' and method 'onClick'");
    target.mETCompany = Utils.castView(view, R.id.et_company, "field 'mETCompany'", TextView.class);
    view2131689798 = view;
    // Every clickable view forwards to the single onClick, which switches on the view id.
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_site, "field 'mETSite' and method 'onClick'");
    target.mETSite = Utils.castView(view, R.id.et_site, "field 'mETSite'", TextView.class);
    view2131689800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mIVPhoto and rgType get no listener, so no view is stored and unbind has nothing to detach.
    target.mIVPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo_container, "field 'mIVPhoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIVDelete' and method 'onClick'");
    target.mIVDelete = Utils.castView(view, R.id.iv_delete, "field 'mIVDelete'", ImageView.class);
    view2131689808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_identify, "field 'mBtnAuth' and method 'onClick'");
    target.mBtnAuth = Utils.castView(view, R.id.btn_identify, "field 'mBtnAuth'", Button.class);
    view2131689810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rb_ziying, "field 'rbZiYing' and method 'onClick'");
    target.rbZiYing = Utils.castView(view, R.id.rb_ziying, "field 'rbZiYing'", RadioButton.class);
    view2131689803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_zhongbao, "field 'rbZhongBao' and method 'onClick'");
    target.rbZhongBao = Utils.castView(view, R.id.rb_zhongbao, "field 'rbZhongBao'", RadioButton.class);
    view2131689804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_upload_photo has no field; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.tv_upload_photo, "method 'onClick'");
    view2131689806 = view;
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
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding the views after unbind.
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

    ((TextView) view2131689794).removeTextChangedListener(view2131689794TextWatcher);
    view2131689794TextWatcher = null;
    view2131689794 = null;
    ((TextView) view2131689796).removeTextChangedListener(view2131689796TextWatcher);
    view2131689796TextWatcher = null;
    view2131689796 = null;
    view2131689798.setOnClickListener(null);
    view2131689798 = null;
    view2131689800.setOnClickListener(null);
    view2131689800 = null;
    view2131689808.setOnClickListener(null);
    view2131689808 = null;
    view2131689810.setOnClickListener(null);
    view2131689810 = null;
    view2131689803.setOnClickListener(null);
    view2131689803 = null;
    view2131689804.setOnClickListener(null);
    view2131689804 = null;
    view2131689806.setOnClickListener(null);
    view2131689806 = null;

    this.target = null;
  }
}
