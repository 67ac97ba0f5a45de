/*
 * Wires the withdrawal screen's views into TakeMoneyActivity. Four display views are looked up and
 * cast by type. The commit button and the add-account row also get debouncing listeners, and both
 * forward to the activity's single onClick, which tells them apart by view id. unbind nulls all
 * six fields on the target, detaches both listeners and may run only once.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class TakeMoneyActivity_ViewBinding<T extends TakeMoneyActivity> implements Unbinder {
  protected T target;

  private View btnCommitView;

  private View rlAddAccountView;

  @UiThread
  public TakeMoneyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the stated class, so layout
    // mismatches surface when binding runs.
    target.mIVAccountType = Utils.findRequiredViewAsType(source, R.id.iv_account_type, "field 'mIVAccountType'", ImageView.class);
    target.mTVAccountInfo = Utils.findRequiredViewAsType(source, R.id.tv_account_info, "field 'mTVAccountInfo'", TextView.class);
    target.mTVMoney = Utils.findRequiredViewAsType(source, R.id.tv_money_value, "field 'mTVMoney'", TextView.class);
    target.mETRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'mETRemarks'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'onClick'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", Button.class);
    btnCommitView = view;
    // Debouncing drops a repeat tap that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_account, "field 'mRLAddAccount' and method 'onClick'");
    target.mRLAddAccount = Utils.castView(view, R.id.rl_add_account, "field 'mRLAddAccount'", RelativeLayout.class);
    rlAddAccountView = view;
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
    // A second unbind fails here rather than touching references that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIVAccountType = null;
    target.mTVAccountInfo = null;
    target.mTVMoney = null;
    target.mETRemarks = null;
    target.mBtnCommit = null;
    target.mRLAddAccount = null;

    // The listeners are removed through these saved references because the target's fields were
    // already nulled above.
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    rlAddAccountView.setOnClickListener(null);
    rlAddAccountView = null;

    this.target = null;
  }
}
