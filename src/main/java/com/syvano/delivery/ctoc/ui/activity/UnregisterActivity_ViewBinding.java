package com.syvano.delivery.ctoc.ui.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class UnregisterActivity_ViewBinding<T extends UnregisterActivity> implements Unbinder {
  protected T target;

  private View view2131689770;

  private TextWatcher view2131689770TextWatcher;

  private View view2131689771;

  private TextWatcher view2131689771TextWatcher;

  private View view2131689773;

  private TextWatcher view2131689773TextWatcher;

  private View view2131689772;

  private View view2131690007;

  private View view2131689856;

  private View view2131690006;

  @UiThread
  public UnregisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_account, "field 'mETAccount' and method 'onAccountTextChanged'");
    target.mETAccount = Utils.castView(view, R.id.et_account, "field 'mETAccount'", EditText.class);
    view2131689770 = view;
    view2131689770TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAccountTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131689770TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_check_code, "field 'mETCode' and method 'afterCodeTextChanged'");
    target.mETCode = Utils.castView(view, R.id.et_check_code, "field 'mETCode'", EditText.class);
    view2131689771 = view;
    view2131689771TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterCodeTextChanged(Utils.<Editable>castParam(p0, "onTextChanged", 0, "afterCodeTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131689771TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_pwd, "field 'mETPwd' and method 'afterPwdTextChanged'");
    target.mETPwd = Utils.castView(view, R.id.et_pwd, "field 'mETPwd'", EditText.class);
    view2131689773 = view;
    view2131689773TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterPwdTextChanged(Utils.<Editable>castParam(p0, "onTextChanged", 0, "afterPwdTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131689773TextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'mBtnCode' and method 'onClick'");
    target.mBtnCode = Utils.castView(view, R.id.btn_get_code, "field 'mBtnCode'", Button.class);
    view2131689772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unregister, "field 'mBtnUnregister' and method 'onClick'");
    target.mBtnUnregister = Utils.castView(view, R.id.btn_unregister, "field 'mBtnUnregister'", Button.class);
    view2131690007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_service_info, "field 'mCBInfo' and method 'onCheckedChanged'");
    target.mCBInfo = Utils.castView(view, R.id.cb_service_info, "field 'mCBInfo'", CheckBox.class);
    view2131689856 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view2131690006 = view = Utils.findRequiredView(source, R.id.tv_unregister_tips, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    Resources res = source.getResources();
    target.mStrCountDown = res.getString(R.string.text_count_down);
    target.mStrGetCode = res.getString(R.string.text_get_code);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mETAccount = null;
    target.mETCode = null;
    target.mETPwd = null;
    target.mBtnCode = null;
    target.mBtnUnregister = null;
    target.mCBInfo = null;

    ((TextView) view2131689770).removeTextChangedListener(view2131689770TextWatcher);
    view2131689770TextWatcher = null;
    view2131689770 = null;
    ((TextView) view2131689771).removeTextChangedListener(view2131689771TextWatcher);
    view2131689771TextWatcher = null;
    view2131689771 = null;
    ((TextView) view2131689773).removeTextChangedListener(view2131689773TextWatcher);
    view2131689773TextWatcher = null;
    view2131689773 = null;
    view2131689772.setOnClickListener(null);
    view2131689772 = null;
    view2131690007.setOnClickListener(null);
    view2131690007 = null;
    ((CompoundButton) view2131689856).setOnCheckedChangeListener(null);
    view2131689856 = null;
    view2131690006.setOnClickListener(null);
    view2131690006 = null;

    this.target = null;
  }
}
