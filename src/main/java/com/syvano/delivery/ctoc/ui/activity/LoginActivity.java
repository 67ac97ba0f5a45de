/*
 * Runs the courier login screen: it fills the account and password fields from saved preferences
 * or from a browser link, checks them, posts a login request and reacts to the reply. The
 * text-change callbacks keep sStrAccount and sStrPassword in step with the two fields, and onLogin
 * reads them to build the request. onSuccess saves the account, hashed password and token. It then
 * hands the user status to sHandler, which either reports a disabled user or opens MainActivity
 * and closes this screen. A separate path asks the server for a fresh token using the username
 * saved at login and opens the identification screen.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.http.ApiService;
import com.syvano.delivery.ctoc.model.bean.PerfectInfoBean;
import com.syvano.delivery.ctoc.ui.widget.CustomProgressBar;
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.MD5Util;
import com.syvano.delivery.ctoc.util.MyLogUtils;
import com.syvano.delivery.ctoc.util.RegularUtil;
import com.syvano.delivery.ctoc.util.RetrofitUtil;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户登录
 */

public class LoginActivity extends BaseActivity implements HttpUtil.HttpCallback, DialogUtil.OnDialogButtonClickListener {
    /**
     * Preference key holding false until the user confirms the first-launch disclaimer.
     */
    public static final String NO_FIRST_OPEN = "CtoC_is_first_open";
    /**
     * The "what" code that onSuccess posts and sHandler checks, so the handler acts on
     * login-status messages only.
     */
    private static final int ETAG_MSG = 0x6001;
    private Dialog tipsDialog;
    @BindView(R.id.et_account)
    EditText mETAccount;
    @BindView(R.id.et_pwd)
    EditText mETPwd;
    @BindView(R.id.tv_privacy_policy_disclaimer)
    TextView tvPrivacyPolicyDisclaimer;
    @BindView(R.id.tv_service_agreement)
    TextView tvServiceAgreement;
    @BindString(R.string.text_tips_content)
    String mStrContent;
    @BindString(R.string.text_tips_content_2)
    String mStrContent2;
    @BindString(R.string.text_tips_title)
    String mStrTitle;

    /**
     * Progress bar shown while a button-started login is in flight; onSuccess, onFailed and
     * onWrong all dismiss it.
     */
    private CustomProgressBar sPBLoading;
    private String sStrAccount;
    private String sStrPassword;
    /**
     * Starts equal to the saved password, so onLogin can tell whether the password field still
     * holds the stored hash.
     */
    private String sStrPwdMd5;//保存的是密码的MD5，不存明文
    private boolean login;
    /**
     * Set from the login reply and later sent by getPerfectInfo; it stays empty until a login
     * succeeds.
     */
    private String username = "";

    @SuppressLint("HandlerLeak")
    private Handler sHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ETAG_MSG) {
                // obj is always the boxed Integer that onSuccess passes to Message.obtain.
                int status = (int) msg.obj;
                Intent intent = new Intent();
                // Only status 5 keeps the user here; for example, status 1 or 0 both go to
                // MainActivity.
                switch (status) {
                    case 5://该用户被禁用
                        ToastUtil.showLongToast("该用户被禁用");
                        break;
                    default://其余状态均视为登录成功
                        ToastUtil.showShortToastCenter("登录成功");
                        intent.setClass(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Closes the login screen so Back from MainActivity does not return to it.
                        finish();
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        // ButterKnife.bind must run after setContentView, because every field and listener below
        // relies on the bound views.
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // When the saved "login" flag is true, the automatic login at the end of this method is
        // skipped.
        login = SPUtil.getBoolean("login");
        // Resets the success flag each time this screen opens.
        SPUtil.put("login_success", false);
        sPBLoading = new CustomProgressBar(this);
        sStrAccount = SPUtil.replaceIfEmpty(SPUtil.getString("account"), "");
        // Both fields get the saved value, so an untouched password counts as already hashed; a
        // missing value becomes an empty string.
        sStrPassword = sStrPwdMd5 = SPUtil.replaceIfEmpty(SPUtil.getString("password"), "");
        mETAccount.setText(sStrAccount);
        // Puts the cursor after the prefilled text.
        mETAccount.setSelection(sStrAccount.length());
        mETPwd.setText(sStrPassword);
        mETPwd.setSelection(sStrPassword.length());

        // false means the disclaimer has not been confirmed yet, so the dialog shows again on
        // every launch until the user confirms.
        boolean isFirstOpen = SPUtil.getBoolean(NO_FIRST_OPEN);
        if (!isFirstOpen) {
            //第一次进入，弹出免责声明弹框
            DialogUtil.showLoginComplianceTipsDialog(this, getString(R.string.title_dialog_disclaimer)
                    , getString(R.string.login_disclaimer_tips), new DialogUtil.OnDialogListener() {
                        @Override
                        public void confirm() {
                            SPUtil.put(NO_FIRST_OPEN, true);
                        }

                        @Override
                        public void cancel() {
                            // Declining the disclaimer closes the screen without saving the flag.
                            finish();
                        }
                    });
        }
        //如果通过浏览器打开，填入链接中的手机号并清空密码
        getMsgByBrowsable();
        //未登录且保存了有效的账号密码时自动登录
        if (!login) {
            // This runs after getMsgByBrowsable, which blanks the password, so a launch from a
            // browser link never logs in automatically.
            if (!TextUtils.isEmpty(sStrAccount) && !TextUtils.isEmpty(sStrPassword) && RegularUtil.isPhone(sStrAccount)) {
                onLogin();
            }
        }
    }

    @OnTextChanged(R.id.et_account)
    public void afterAccountTextChanged(Editable editable) {
        sStrAccount = editable.toString();
    }

    @OnTextChanged(R.id.et_pwd)
    public void afterPwdTextChanged(Editable editable) {
        sStrPassword = editable.toString();
    }

    @OnClick({R.id.btn_login, R.id.tv_logup, R.id.tv_forget_pwd
            , R.id.tv_privacy_policy_disclaimer, R.id.tv_service_agreement})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btn_login://登录
                if (canLogin()) {
                    onLogin();
                    // The bar appears only for button logins; the automatic login in onCreate
                    // shows no progress.
                    sPBLoading.show();
                }
                break;
            case R.id.tv_logup://注册
                intent.setClass(this, LogupActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_forget_pwd://忘记密码
                intent.setClass(this, ResetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_privacy_policy_disclaimer:
                intent.setClass(this, PrivacyPolicyDisclaimerActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_service_agreement:
                intent.setClass(this, ServiceAgreementActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The empty check comes first, so a blank account gets the "enter phone and password" message
     * rather than the format message.
     */
    private boolean canLogin() {
        if (TextUtils.isEmpty(sStrAccount) || TextUtils.isEmpty(sStrPassword)) {
            ToastUtil.showShortToastCenter("请输入手机号和密码");
            return false;
        }
        if (!RegularUtil.isPhone(sStrAccount)) {
            ToastUtil.showShortToastCenter("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * Builds a password-grant form and posts it with request id 1005, which onSuccess uses to pick
     * its branch.
     */
    private void onLogin() {
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "password");
        params.put("username", sStrAccount);
        //登录时密码MD5加密，未改动的已保存密码本就是MD5
        if (!sStrPassword.equals(sStrPwdMd5)) sStrPwdMd5 = MD5Util.encrypt(sStrPassword);
        params.put("password", sStrPwdMd5);
        HttpUtil.getInstance().postContent(Constants.Url.LOGIN, params, this, 1005);
    }

    /**
     * Dismisses tipsDialog, when one is set, before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(String data, int id) {
        LogUtil.json(data);
        switch (id) {
            case 1005: {//登录
                try {
                    JSONObject object = new JSONObject(data);
                    String result = object.optString("result");
                    // The bar is dismissed before the result is checked, so it closes on both
                    // success and rejection.
                    if (sPBLoading != null && sPBLoading.isShowing()) {
                        sPBLoading.dismiss();
                    }
                    // Boolean.valueOf is true only for "true" in any case. Any other text, such as
                    // "1", takes the failure branch and shows the reason if there is one.
                    if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                        // The account and hash are saved only after the server accepts them, so
                        // the next launch can log in automatically.
                        SPUtil.put("account", sStrAccount);
                        SPUtil.put("password", sStrPwdMd5);
                        JSONObject jsonObject = object.optJSONObject("data");
                        SPUtil.put("token", jsonObject.optString("access_token"));
                        SPUtil.put("token_type", jsonObject.optString("token_type"));
                        username = jsonObject.optString("username");
                        String userStatus = jsonObject.optString("status");
                        // With no status the method returns early; the token is already saved, but
                        // the screen does not move on.
                        if (TextUtils.isEmpty(userStatus)) return;
                        // A non-numeric status throws here and is caught below, so no navigation
                        // happens.
                        int status = Integer.valueOf(userStatus);
                        Message.obtain(sHandler, ETAG_MSG, status).sendToTarget();
                    } else {
                        String reason = object.optString("reason");
                        if (!TextUtils.isEmpty(reason)) {
                            ToastUtil.showShortToastCenter(reason);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFailed(String data, int id) {
        if (sPBLoading != null && sPBLoading.isShowing()) {
            sPBLoading.dismiss();
        }
    }

    @Override
    public void onWrong(String data, int id) {
        if (sPBLoading != null && sPBLoading.isShowing()) {
            sPBLoading.dismiss();
        }
    }

    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object... obj) {
        if (position == DialogUtil.DialogButtonPosition.BUTTON_RIGHT) {
            LogUtil.d("click right");
        } else if (position == DialogUtil.DialogButtonPosition.BUTTON_LEFT) {
            LogUtil.d("click left");
            //跳转到上传认证页面
            Intent intent = new Intent();
            intent.putExtra("tag", "修改资料");
            intent.setClass(this, IdentificationActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Reads the "phone" query parameter from a VIEW intent, puts it in the account field and
     * blanks the password.
     */
    private void getMsgByBrowsable() {
        Intent intent = getIntent();
        if (intent == null) return;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;

        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String phone = uri.getQueryParameter("phone");
                MyLogUtils.e("getMsgByBrowsable", phone);
                // The fields are written directly; setText also fires the text watchers, which
                // store the same values.
                sStrAccount = phone;
                sStrPassword = "";
                mETAccount.setText(sStrAccount);
                mETAccount.setSelection(sStrAccount.length());
                mETPwd.setText(sStrPassword);
                mETPwd.setSelection(sStrPassword.length());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getMsgByBrowsable();
    }

    /**
     * 提示补充资料，确认后请求完善资料接口
     */
    private void gotoSupplementPersonalInformation() {
        // A single-button dialog; its click handler ignores which button was pressed and always
        // calls getPerfectInfo.
        DialogUtil.showSingleButtonDialog(this
                , R.string.text_tips_title
                , R.string.tip_complete_material
                , R.color.color_FF6600
                , R.string.text_complete_material
                , new DialogUtil.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object... objs) {
                        getPerfectInfo();
                    }
                });
    }

    /**
     * 完善资料接口
     */
    private void getPerfectInfo() {
        // The signed map holds only the username taken from the last successful login reply.
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        // The signature is computed over the same map that is sent as the body. Work runs on an IO
        // thread, and results return on the main thread for toasts and navigation.
        RetrofitUtil.getInstance().getRetrofit().create(ApiService.class).getPerfectInfo(
                HttpUtil.getInstance().getHeaderSign(map)
                , HttpUtil.getInstance().getHeaderAuthorization(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PerfectInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading is shown on subscribe and hidden in both onError and onComplete,
                        // so each end of the request clears it.
                        showLoading();
                    }

                    @Override
                    public void onNext(PerfectInfoBean bean) {
                        try {
                            // Unlike the login reply, this check is case-sensitive: only exactly
                            // "true" counts as success.
                            if (!bean.result.equals("true")) {
                                if (!TextUtils.isEmpty(bean.reason)) {
                                    ToastUtil.showLongToast(bean.reason);
                                } else {
                                    ToastUtil.showLongToast("请求失败");
                                }
                                return;
                            }
                            // The token returned here replaces the one saved at login before the
                            // identification screen opens.
                            SPUtil.put("token", bean.data.token);
                            //跳转到上传认证页面
                            Intent intent = new Intent(LoginActivity.this, IdentificationActivity.class);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showLongToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }

}
