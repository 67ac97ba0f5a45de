/*
 * Wires UnregisterActivity's annotated fields and handlers to its layout. The constructor finds
 * each required view by id, casts it into the target's field, attaches a listener that forwards to
 * the matching handler, and reads two strings from resources. It keeps its own references to every
 * view and text watcher, so unbind can later detach exactly those listeners. The constructor needs
 * the layout already set on the source, and unbind may run only once.
 */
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

  /**
   * Kept separately from the target's fields, because unbind nulls those fields before it detaches
   * the listeners.
   */
  private View etAccountView;

  private TextWatcher etAccountTextWatcher;

  private View etCheckCodeView;

  private TextWatcher etCheckCodeTextWatcher;

  private View etPwdView;

  private TextWatcher etPwdTextWatcher;

  private View btnGetCodeView;

  private View btnUnregisterView;

  private View cbServiceInfoView;

  private View tvUnregisterTipsView;

  @UiThread
  public UnregisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the given description, when the id is missing from the
    // layout, so renaming a view id or a handler must be matched on both sides.
    view = Utils.findRequiredView(source, R.id.et_account, "field 'mETAccount' and method 'onAccountTextChanged'");
    target.mETAccount = Utils.castView(view, R.id.et_account, "field 'mETAccount'", EditText.class);
    etAccountView = view;
    etAccountTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(etAccountTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_check_code, "field 'mETCode' and method 'afterCodeTextChanged'");
    target.mETCode = Utils.castView(view, R.id.et_check_code, "field 'mETCode'", EditText.class);
    etCheckCodeView = view;
    etCheckCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Despite its name, afterCodeTextChanged is driven from onTextChanged; the CharSequence is
        // cast to Editable, which holds because an EditText's text is an Editable.
        target.afterCodeTextChanged(Utils.<Editable>castParam(p0, "onTextChanged", 0, "afterCodeTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etCheckCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_pwd, "field 'mETPwd' and method 'afterPwdTextChanged'");
    target.mETPwd = Utils.castView(view, R.id.et_pwd, "field 'mETPwd'", EditText.class);
    etPwdView = view;
    etPwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // The password handler follows the same pattern and receives the onTextChanged text cast
        // to Editable.
        target.afterPwdTextChanged(Utils.<Editable>castParam(p0, "onTextChanged", 0, "afterPwdTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etPwdTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'mBtnCode' and method 'onClick'");
    target.mBtnCode = Utils.castView(view, R.id.btn_get_code, "field 'mBtnCode'", Button.class);
    btnGetCodeView = view;
    // Both buttons and the tips text are routed through doClick to the target's single onClick,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unregister, "field 'mBtnUnregister' and method 'onClick'");
    target.mBtnUnregister = Utils.castView(view, R.id.btn_unregister, "field 'mBtnUnregister'", Button.class);
    btnUnregisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_service_info, "field 'mCBInfo' and method 'onCheckedChanged'");
    target.mCBInfo = Utils.castView(view, R.id.cb_service_info, "field 'mCBInfo'", CheckBox.class);
    cbServiceInfoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // The tips text has no field on the target; only its click listener is bound, and only this
    // binding holds the view.
    tvUnregisterTipsView = view = Utils.findRequiredView(source, R.id.tv_unregister_tips, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The strings are read from the source view's resources, so they follow the configuration in
    // effect at bind time.
    Resources res = source.getResources();
    target.mStrCountDown = res.getString(R.string.text_count_down);
    target.mStrGetCode = res.getString(R.string.text_get_code);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; throwing keeps the listener removal below from
    // running on nulled references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the view fields are cleared, and the two string fields stay set on the target.
    target.mETAccount = null;
    target.mETCode = null;
    target.mETPwd = null;
    target.mBtnCode = null;
    target.mBtnUnregister = null;
    target.mCBInfo = null;

    ((TextView) etAccountView).removeTextChangedListener(etAccountTextWatcher);
    etAccountTextWatcher = null;
    etAccountView = null;
    ((TextView) etCheckCodeView).removeTextChangedListener(etCheckCodeTextWatcher);
    etCheckCodeTextWatcher = null;
    etCheckCodeView = null;
    ((TextView) etPwdView).removeTextChangedListener(etPwdTextWatcher);
    etPwdTextWatcher = null;
    etPwdView = null;
    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    btnUnregisterView.setOnClickListener(null);
    btnUnregisterView = null;
    ((CompoundButton) cbServiceInfoView).setOnCheckedChangeListener(null);
    cbServiceInfoView = null;
    tvUnregisterTipsView.setOnClickListener(null);
    tvUnregisterTipsView = null;

    // Clearing the target last makes any later unbind call hit the check above.
    this.target = null;
  }
}
