/*
 * Wires LogupActivity's annotated fields and handlers to the views under a given root. The
 * constructor finds each required view, stores it in the target's field and attaches listeners
 * that forward to the target's methods, then loads two string resources. Every view and listener
 * it attaches is kept in a field of its own, so unbind can detach exactly those and clear the
 * target's references. unbind works once after construction; a second call throws.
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

public class LogupActivity_ViewBinding<T extends LogupActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Views and watchers kept only so unbind can remove the same listener objects that were added.
   */
  private View accountView;
  private TextWatcher accountTextWatcher;
  private View codeView;
  private TextWatcher codeTextWatcher;
  private View pwdView;
  private TextWatcher pwdTextWatcher;
  private View pwdConfirmView;
  private TextWatcher pwdConfirmTextWatcher;
  private View codeButtonView;
  private View nextButtonView;
  private View checkBoxView;
  private View serviceInfoView;

  @UiThread
  public LogupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names the field and the method that need this id, for the error raised when
    // the layout lacks it.
    view = Utils.findRequiredView(source, R.id.et_account, "field 'mETAccount' and method 'onAccountTextChanged'");
    target.mETAccount = Utils.castView(view, R.id.et_account, "field 'mETAccount'", EditText.class);
    accountView = view;
    accountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged forwards; the account handler takes the same four arguments.
        target.onAccountTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(accountTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_check_code, "field 'mETCode' and method 'afterCodeTextChanged'");
    target.mETCode = Utils.castView(view, R.id.et_check_code, "field 'mETCode'", EditText.class);
    codeView = view;
    codeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // castParam turns the CharSequence into the Editable the handler declares, so this handler
        // and the two password handlers run during onTextChanged, not afterTextChanged.
        target.afterCodeTextChanged((Editable) Utils.castParam(s, "onTextChanged", 0, "afterCodeTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(codeTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_pwd, "field 'mETPwd' and method 'afterPwdTextChanged'");
    target.mETPwd = Utils.castView(view, R.id.et_pwd, "field 'mETPwd'", EditText.class);
    pwdView = view;
    pwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.afterPwdTextChanged((Editable) Utils.castParam(s, "onTextChanged", 0, "afterPwdTextChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(pwdTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_pwd_confirm, "field 'mETPwdConfirm' and method 'afterPwdTwiceChanged'");
    target.mETPwdConfirm = Utils.castView(view, R.id.et_pwd_confirm, "field 'mETPwdConfirm'", EditText.class);
    pwdConfirmView = view;
    pwdConfirmTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.afterPwdTwiceChanged((Editable) Utils.castParam(s, "onTextChanged", 0, "afterPwdTwiceChanged", 0));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(pwdConfirmTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'mBtnCode' and method 'onClick'");
    target.mBtnCode = Utils.castView(view, R.id.btn_get_code, "field 'mBtnCode'", Button.class);
    codeButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid double
    // tap on a button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_nex_step, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_nex_step, "field 'mBtnNext'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Every checked change, whether from the user or set in code, reaches onCheckedChanged.
    view = Utils.findRequiredView(source, R.id.cb_service_info, "field 'mCBInfo' and method 'onCheckedChanged'");
    target.mCBInfo = Utils.castView(view, R.id.cb_service_info, "field 'mCBInfo'", CheckBox.class);
    checkBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // The name field has no handler, so it is looked up and cast in one step and needs no listener
    // cleanup.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    // The service link has no field in the activity; only its click listener is attached, and it
    // shares onClick with the two buttons.
    view = Utils.findRequiredView(source, R.id.tv_service_info, "method 'onClick'");
    serviceInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Resolved once here from the source view's resources and never refreshed afterwards.
    Resources res = source.getResources();
    target.mStrCountDown = res.getString(R.string.text_count_down);
    target.mStrGetCode = res.getString(R.string.text_get_code);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated call finds the target already cleared and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the target's view fields first, then removes each watcher from the view it was added
    // to. Watchers must be removed by reference because a TextView can hold several of them.
    target.mETAccount = null;
    target.mETCode = null;
    target.mETPwd = null;
    target.mETPwdConfirm = null;
    target.mBtnCode = null;
    target.mBtnNext = null;
    target.mCBInfo = null;
    target.etName = null;

    ((TextView) accountView).removeTextChangedListener(accountTextWatcher);
    accountTextWatcher = null;
    accountView = null;
    ((TextView) codeView).removeTextChangedListener(codeTextWatcher);
    codeTextWatcher = null;
    codeView = null;
    ((TextView) pwdView).removeTextChangedListener(pwdTextWatcher);
    pwdTextWatcher = null;
    pwdView = null;
    ((TextView) pwdConfirmView).removeTextChangedListener(pwdConfirmTextWatcher);
    pwdConfirmTextWatcher = null;
    pwdConfirmView = null;
    // Click and checked-change listeners are single slots, so setting null detaches them.
    codeButtonView.setOnClickListener(null);
    codeButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
    checkBoxView = null;
    serviceInfoView.setOnClickListener(null);
    serviceInfoView = null;

    // Cleared last, so the null check at the top catches any later call.
    this.target = null;
  }
}
