/*
 * Connects MerchantPromotionActivity's layout views to its fields and routes their events back to
 * it. The constructor looks up nine ids in the source view, casts each one to its field's widget
 * type and stores it on the target. The back arrow, the rule link and the commit button forward
 * clicks to target.onClick, and the six edit texts forward editor actions to
 * target.onEditorAction. Each view is also kept in a private field so unbind can detach its
 * listener later; unbind clears the target's fields, the listeners and the target, and may run
 * only once per binding.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class MerchantPromotionActivity_ViewBinding<T extends MerchantPromotionActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Each of these private View fields holds the looked-up view only so unbind can remove the
   * listener the constructor attached to it.
   */
  private View ivLeftView;

  private View tvMerchantRuleView;

  private View editStoreNameView;

  private View editNameView;

  private View editPhoneView;

  private View editAddressView;

  private View editOperatingItemsView;

  private View editRemarksView;

  private View btnCommitView;

  /**
   * Must run on the UI thread after the activity's content view is set, because every lookup is
   * required and a missing id makes findRequiredView throw with the quoted description naming the
   * field and method.
   */
  @UiThread
  public MerchantPromotionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every id follows the same three steps: find the view, cast it into the target field (a wrong
    // widget type throws), then attach the listener.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it
    // after the previous one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_merchant_rule, "field 'tvMerchantRule' and method 'onClick'");
    target.tvMerchantRule = Utils.castView(view, R.id.tv_merchant_rule, "field 'tvMerchantRule'", TextView.class);
    tvMerchantRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_store_name, "field 'editStoreName' and method 'onEditorAction'");
    target.editStoreName = Utils.castView(view, R.id.edit_store_name, "field 'editStoreName'", EditText.class);
    editStoreNameView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Returning the activity's result tells the EditText whether the action, such as the
        // keyboard's next or done key, was consumed.
        return target.onEditorAction(textView, actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_name, "field 'editName' and method 'onEditorAction'");
    target.editName = Utils.castView(view, R.id.edit_name, "field 'editName'", EditText.class);
    editNameView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(textView, actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_phone, "field 'editPhone' and method 'onEditorAction'");
    target.editPhone = Utils.castView(view, R.id.edit_phone, "field 'editPhone'", EditText.class);
    editPhoneView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(textView, actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_address, "field 'editAddress' and method 'onEditorAction'");
    target.editAddress = Utils.castView(view, R.id.edit_address, "field 'editAddress'", EditText.class);
    editAddressView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(textView, actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_operating_items, "field 'editOperatingItems' and method 'onEditorAction'");
    target.editOperatingItems = Utils.castView(view, R.id.edit_operating_items, "field 'editOperatingItems'", EditText.class);
    editOperatingItemsView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(textView, actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_remarks, "field 'editRemarks' and method 'onEditorAction'");
    target.editRemarks = Utils.castView(view, R.id.edit_remarks, "field 'editRemarks'", EditText.class);
    editRemarksView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEditorAction(textView, actionId, event);
      }
    });
    // The commit button is the third view sharing target.onClick, which receives the clicked view
    // as its argument.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here instead of reaching listener fields that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target's fields first drops its references to the views so the destroyed layout
    // can be collected.
    target.ivLeft = null;
    target.tvMerchantRule = null;
    target.editStoreName = null;
    target.editName = null;
    target.editPhone = null;
    target.editAddress = null;
    target.editOperatingItems = null;
    target.editRemarks = null;
    target.btnCommit = null;

    // Each listener is removed before its field is cleared; the anonymous listeners hold the
    // target, so leaving them on a view would keep the activity reachable.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    tvMerchantRuleView.setOnClickListener(null);
    tvMerchantRuleView = null;
    ((TextView) editStoreNameView).setOnEditorActionListener(null);
    editStoreNameView = null;
    ((TextView) editNameView).setOnEditorActionListener(null);
    editNameView = null;
    ((TextView) editPhoneView).setOnEditorActionListener(null);
    editPhoneView = null;
    ((TextView) editAddressView).setOnEditorActionListener(null);
    editAddressView = null;
    ((TextView) editOperatingItemsView).setOnEditorActionListener(null);
    editOperatingItemsView = null;
    ((TextView) editRemarksView).setOnEditorActionListener(null);
    editRemarksView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;

    this.target = null;
  }
}
