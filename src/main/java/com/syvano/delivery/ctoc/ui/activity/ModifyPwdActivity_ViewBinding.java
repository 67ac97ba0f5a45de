/*
 * Connects ModifyPwdActivity's three password fields and its complete button. Each field gets a
 * TextWatcher that forwards every text change to the matching on...TextChanged method, and a click
 * on the button goes to onClick. Each view is stored both in the target's field and in a binder
 * field, and each watcher is kept as well, because removeTextChangedListener needs the same
 * instance that was added. unbind() undoes all of it once and throws on a second call.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class ModifyPwdActivity_ViewBinding<T extends ModifyPwdActivity> implements Unbinder {
  protected T target;

  /**
   * The View and watcher fields below exist only so unbind() can detach exactly what the
   * constructor attached.
   */
  private View btnCompleteView;

  private View oldPwdView;

  private TextWatcher oldPwdTextWatcher;

  private View newPwdView;

  private TextWatcher newPwdTextWatcher;

  private View newPwdAgainView;

  private TextWatcher newPwdAgainTextWatcher;

  @UiThread
  public ModifyPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the watcher; castView then throws, naming mETOldPwd, if
    // the view is not an EditText.
    view = Utils.findRequiredView(source, R.id.et_old_pwd, "field 'mETOldPwd' and method 'onOldPwdTextChanged'");
    target.mETOldPwd = Utils.castView(view, R.id.et_old_pwd, "field 'mETOldPwd'", EditText.class);
    oldPwdView = view;
    oldPwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only the new text is forwarded and the start, before and count values are dropped, so
        // the activity sees the whole current text on every keystroke.
        target.onOldPwdTextChanged(p0);
      }

      // Empty, since only onTextChanged is forwarded.
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(oldPwdTextWatcher);



    view = Utils.findRequiredView(source, R.id.et_new_pwd, "field 'mETNewPwd' and method 'onNewPwdTextChanged'");
    target.mETNewPwd = Utils.castView(view, R.id.et_new_pwd, "field 'mETNewPwd'", EditText.class);
    newPwdView = view;
    newPwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNewPwdTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(newPwdTextWatcher);


    view = Utils.findRequiredView(source, R.id.et_new_pwd_again, "field 'mETNewPwdAgain' and method 'onNewPwdAgainTextChanged'");
    target.mETNewPwdAgain = Utils.castView(view, R.id.et_new_pwd_again, "field 'mETNewPwdAgain'", EditText.class);
    newPwdAgainView = view;
    newPwdAgainTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNewPwdAgainTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(newPwdAgainTextWatcher);

    // The button is bound after the watchers. Attaching a watcher fires no callback, so
    // canComplete, which uses mBtnComplete, does not run before this field is set.
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onClick'");
    target.mBtnComplete = Utils.castView(view, R.id.btn_complete, "field 'mBtnComplete'", Button.class);
    btnCompleteView = view;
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
    // this.target is nulled at the end, so null here means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The field references go first. The watchers are then removed through the binder's own view
    // fields, which stay set until their pair is cleared.
    target.mETOldPwd = null;
    target.mETNewPwd = null;
    target.mETNewPwdAgain = null;
    target.mBtnComplete = null;

    ((TextView) oldPwdView).removeTextChangedListener(oldPwdTextWatcher);
    oldPwdTextWatcher = null;
    oldPwdView = null;

    ((TextView) newPwdView).removeTextChangedListener(newPwdTextWatcher);
    newPwdTextWatcher = null;
    newPwdView = null;

    ((TextView) newPwdAgainView).removeTextChangedListener(newPwdAgainTextWatcher);
    newPwdAgainTextWatcher = null;
    newPwdAgainView = null;

    // Detaching the click listener releases the button's hold on the anonymous listener, which
    // captures target.
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;


    this.target = null;
  }
}
