/*
 * Connects LoginActivity to its layout: it finds each required view, stores it in the activity's
 * fields, and wires click and text-change events to the activity's methods. It also copies three
 * string resources into the activity. Every view that receives a listener is also kept here, so
 * unbind can remove the listeners and clear the activity's references. unbind can run only once.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    /**
     * Set to null by unbind; a second unbind then fails.
     */
    protected T target;

    /**
     * Views kept only so unbind can detach the listeners set on them.
     */
    private View tvPrivacyPolicyDisclaimerView;
    private View tvServiceAgreementView;
    private View etAccountView;
    private View etPwdView;
    private View btnLoginView;
    private View tvLogupView;
    /**
     * Watchers kept so unbind can remove exactly these instances from the fields.
     */
    private TextWatcher etAccountTextWatcher;
    private TextWatcher etPwdTextWatcher;

    @UiThread
    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_privacy_policy_disclaimer, "field 'tvPrivacyPolicyDisclaimer' and method 'onClick'");
        target.tvPrivacyPolicyDisclaimer = Utils.castView(view, R.id.tv_privacy_policy_disclaimer, "field 'tvPrivacyPolicyDisclaimer'", TextView.class);
        tvPrivacyPolicyDisclaimerView = view;
        // The debounced listener routes every click to the activity's single onClick, which
        // branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_service_agreement, "field 'tvServiceAgreement' and method 'onClick'");
        target.tvServiceAgreement = Utils.castView(view, R.id.tv_service_agreement, "field 'tvServiceAgreement'", TextView.class);
        tvServiceAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_account, "field 'mETAccount' and method 'afterAccountTextChanged'");
        target.mETAccount = Utils.castView(view, R.id.et_account, "field 'mETAccount'", EditText.class);
        etAccountView = view;
        etAccountTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // The activity's "after" methods are called from onTextChanged, on every edit,
                // with the text cast to Editable.
                target.afterAccountTextChanged((Editable) Utils.castParam(p0, "onTextChanged", 0, "afterAccountTextChanged", 0));
            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(etAccountTextWatcher);
        view = Utils.findRequiredView(source, R.id.et_pwd, "field 'mETPwd' and method 'afterPwdTextChanged'");
        target.mETPwd = Utils.castView(view, R.id.et_pwd, "field 'mETPwd'", EditText.class);
        etPwdView = view;
        etPwdTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.afterPwdTextChanged((Editable) Utils.castParam(p0, "onTextChanged", 0, "afterPwdTextChanged", 0));
            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(etPwdTextWatcher);
        // The login, sign-up and forgot-password buttons have no activity field; they are bound
        // only for clicks.
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
        btnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_logup, "method 'onClick'");
        tvLogupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClick'");
        tvForgetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The strings come from the layout's resources, so they match the current locale when
        // binding runs.
        Resources res = source.getResources();
        target.mStrContent = res.getString(R.string.text_tips_content);
        target.mStrContent2 = res.getString(R.string.text_tips_content_2);
        target.mStrTitle = res.getString(R.string.text_tips_title);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears the activity's view fields first; the activity must not use them after unbinding.
        target.tvPrivacyPolicyDisclaimer = null;
        target.tvServiceAgreement = null;
        target.mETAccount = null;
        target.mETPwd = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // into the activity.
        tvPrivacyPolicyDisclaimerView.setOnClickListener(null);
        tvPrivacyPolicyDisclaimerView = null;
        tvServiceAgreementView.setOnClickListener(null);
        tvServiceAgreementView = null;
        ((TextView) etAccountView).removeTextChangedListener(etAccountTextWatcher);
        etAccountTextWatcher = null;
        etAccountView = null;
        ((TextView) etPwdView).removeTextChangedListener(etPwdTextWatcher);
        etPwdTextWatcher = null;
        etPwdView = null;
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        tvLogupView.setOnClickListener(null);
        tvLogupView = null;
        tvForgetPwdView.setOnClickListener(null);
        tvForgetPwdView = null;

        // Clearing the target marks this binding as used, which is what the check at the top of
        // unbind tests.
        this.target = null;
    }

    /**
     * The forgot-password view, set in the constructor and cleared in unbind like the other button
     * views.
     */
    private View tvForgetPwdView;
}
