/*
 * Drives a registration screen: listeners copy each input into fields and re-check whether the
 * next-step button may be enabled, the code button asks for an SMS code for a valid phone number,
 * and the next-step button validates everything before posting the registration. Both requests go
 * through HttpUtil with this activity as the callback. The request code sent with each post picks
 * the branch in onSuccess that parses the JSON reply. A successful code request starts a countdown
 * on the code button, and a successful registration closes the screen. The cached string fields
 * are shared state between the listeners, canDoNext, checkInput and the request builders.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.util.CountDownTimerUtils;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.MD5Util;
import com.syvano.delivery.ctoc.util.RegularUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 注册页面
 */
public class LogupActivity extends BaseActivity implements HttpUtil.HttpCallback {

    /**
     * Request codes passed to HttpUtil and handed back in the callbacks, so onSuccess can tell the
     * code reply from the registration reply; they must stay distinct.
     */
    private static final int REQUEST_CODE_CHECK = 1001;
    private static final int REQUEST_CODE_CHECK_REGISTER = 1003;

    @BindView(R.id.et_account)
    EditText mETAccount;
    @BindView(R.id.et_check_code)
    EditText mETCode;
    @BindView(R.id.et_pwd)
    EditText mETPwd;
    @BindView(R.id.et_pwd_confirm)
    EditText mETPwdConfirm;
    @BindView(R.id.btn_get_code)
    Button mBtnCode;
    @BindView(R.id.btn_nex_step)
    Button mBtnNext;
    @BindView(R.id.cb_service_info)
    CheckBox mCBInfo;
    @BindView(R.id.et_name)
    EditText etName;

    @BindString(R.string.text_count_down)
    String mStrCountDown;
    /**
     * Idle label of the code button; onAccountTextChanged compares the button's current text with
     * it to tell whether a countdown is running.
     */
    @BindString(R.string.text_get_code)
    String mStrGetCode;

    /**
     * Latest text of the four input fields, kept by the text listeners; the account is reset to
     * null when its field empties, while the others keep whatever text, possibly empty, was last
     * seen.
     */
    private String sStrAccount;
    private String sStrCode;
    private String sStrPwd;
    private String sStrPwdTwice;
    /**
     * Mirrors the agreement checkbox and starts true, so canDoNext and checkInput treat the
     * agreement as accepted until a checked change reports false.
     */
    private boolean sIsChecked = true;

    /**
     * Replaced by a new timer after each successful code request.
     */
    private CountDownTimerUtils sCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logup_actvity);

        ButterKnife.bind(this);

        TitleViewUtil.initTitleView(this, R.string.title_logup, R.color.color_008AF1
                , android.R.color.white,R.drawable.amap_navi_lbs_sou20);

        // Sets a 40 by 40 left drawable on the agreement checkbox, 20 pixels from its label.
        Drawable drawable = getResources().getDrawable(R.drawable.amap_navi_sou6);
        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, 40, 40);
        mCBInfo.setCompoundDrawablePadding(20);
        mCBInfo.setCompoundDrawables(drawable, null, null, null);


    }

    /**
     * The next-step button registers only when checkInput passes every rule, even though canDoNext
     * already enabled it.
     */
    @OnClick({R.id.btn_get_code, R.id.btn_nex_step,R.id.tv_service_info})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_service_info:
                Intent intent = new Intent();
                intent.setClass(this, ServiceAgreementActivity.class);
                startActivity(intent);

                break;

            case R.id.btn_get_code://获取验证码

                // Checks the cached account text, which is null when the field is empty, before
                // any request is sent.
                if (RegularUtil.isPhone(sStrAccount)) {

                    getCheckCode();

                } else {
                    ToastUtil.showShortToastCenter("请输入正确的电话号码");
                }

                break;

            case R.id.btn_nex_step:

                if (!checkInput()) {
                    return;
                }
                onRegister();

                break;

            default:
                break;

        }
    }

    /**
     * The reply arrives in onSuccess under REQUEST_CODE_CHECK.
     */
    private void getCheckCode() {

        Map<String, String> params = new HashMap<>();
        params.put("phone", sStrAccount);
        HttpUtil.getInstance().postContent(Constants.Url.REGISTER_GET_CODE, params, this, REQUEST_CODE_CHECK);
    }

    @OnTextChanged(R.id.et_account)
    public void onAccountTextChanged(CharSequence s, int start, int before, int count) {

        // An empty field clears the account and disables the code button, whatever the countdown
        // state.
        if (s != null && !TextUtils.isEmpty(s)) {
            sStrAccount = s.toString();
            //倒计时中按钮显示秒数，保持不可点
            mBtnCode.setEnabled(mStrGetCode.equals(mBtnCode.getText().toString()));
        } else {
            sStrAccount = null;
            mBtnCode.setEnabled(false);
        }

        // Every input listener ends here, so the next-step button always reflects all inputs
        // together.
        canDoNext();
    }

    @OnTextChanged(R.id.et_check_code)
    public void afterCodeTextChanged(Editable s) {

        if (s != null) {
            sStrCode = s.toString();
        }

        canDoNext();
    }

    @OnTextChanged(R.id.et_pwd)
    public void afterPwdTextChanged(Editable s) {

        if (s != null) {
            sStrPwd = s.toString();
        }

        canDoNext();
    }

    @OnTextChanged(R.id.et_pwd_confirm)
    public void afterPwdTwiceChanged(Editable s) {

        if (s != null) {
            sStrPwdTwice = s.toString();
        }

        canDoNext();
    }

    @OnCheckedChanged(R.id.cb_service_info)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        sIsChecked = isChecked;

        canDoNext();
    }

    /**
     * 根据输入内容，判断是否可以进入下一步
     */
    private void canDoNext() {

        // Disables first and re-enables only when all four texts are non-empty and the agreement
        // is checked. The name, password length and password match are left to checkInput.
        // Example: with account and code filled but the passwords empty, the second check returns
        // and the button stays disabled.
        mBtnNext.setEnabled(false);

        if (TextUtils.isEmpty(sStrAccount) || TextUtils.isEmpty(sStrCode)) {
            return;
        }

        if (TextUtils.isEmpty(sStrPwd) || TextUtils.isEmpty(sStrPwdTwice)) {
            return;
        }

        if (!sIsChecked) {
            return;
        }

        mBtnNext.setEnabled(true);
    }

    /**
     * 检查输入是否有效
     *
     * @return 输入有效时返回 true
     */
    private boolean checkInput() {
        // Rules run in order, and the first one that fails shows its message and returns false, so
        // each tap shows at most one toast.
        String etNameStr = etName.getText().toString().trim();
        if (TextUtils.isEmpty(sStrAccount)) {
            ToastUtil.showShortToastCenter("请输入账户名");
            return false;
        }
        if (!RegularUtil.isPhone(sStrAccount)) {
            ToastUtil.showShortToastCenter("请输入正确的手机号码");
            return false;
        }
        if (TextUtils.isEmpty(sStrCode)) {
            ToastUtil.showShortToastCenter("请输入验证玛");
            return false;
        }
        if (TextUtils.isEmpty(sStrPwd)) {
            ToastUtil.showShortToastCenter("请输入6-12位密码");
            return false;
        }

        if (TextUtils.isEmpty(sStrPwdTwice)) {
            ToastUtil.showShortToastCenter("请再次输入密码");
            return false;
        }

        // Both passwords must be 6 to 12 characters inclusive: 5 or 13 characters fail, while 6
        // and 12 pass.
        if (!(sStrPwd.length() >= 6 && sStrPwd.length() <= 12)
                || !(sStrPwdTwice.length() >= 6 && sStrPwdTwice.length() <= 12)) {
            ToastUtil.showShortToastCenter("密码位数必须是6-12位");
            return false;
        }
        if (TextUtils.isEmpty(sStrPwdTwice)) {

            ToastUtil.showShortToastCenter("请再次输入密码");
            return false;
        }

        // On a mismatch, both passwords are cleared in the cache and in the fields. The cleared
        // fields fire their text listeners with empty text, so canDoNext disables the next-step
        // button.
        if (!sStrPwd.equals(sStrPwdTwice)) {

            ToastUtil.showShortToastCenter("两次输入的密码不一致");
            sStrPwd = null;
            sStrPwdTwice = null;
            mETPwd.setText(null);
            mETPwdConfirm.setText(null);
            return false;
        }

        if (!sIsChecked) {
            ToastUtil.showShortToastCenter("请同意用户协议");
            return false;

        }
        // The name is checked only here, after every other rule, and trimmed, so a blank name
        // never disables the button but still blocks registration.
        if (TextUtils.isEmpty(etNameStr)) {
            ToastUtil.showLongToastCenter("请输入姓名");
            return false;
        }
        return true;
    }

    /**
     * Sends the MD5Util digest of the password instead of its text, together with the phone, the
     * code and the trimmed name; the reply returns under REQUEST_CODE_CHECK_REGISTER.
     */
    private void onRegister() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", sStrAccount);
        params.put("password", MD5Util.encrypt(sStrPwd));
        params.put("yzm", sStrCode);
        params.put("name", etName.getText().toString().trim());

        HttpUtil.getInstance().postContent(Constants.Url.REGISTER, params, this, REQUEST_CODE_CHECK_REGISTER);
    }

    @Override
    public void onSuccess(String result, int resultCode) {

        LogUtil.json(result);

        switch (resultCode) {
            case REQUEST_CODE_CHECK:

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String str = jsonObject.optString("result");

                    // A missing result, or anything Boolean.valueOf does not read as true (only
                    // "true" in any letter case), counts as failure. Example: "1" fails. The
                    // server's reason is shown only when present.
                    if (TextUtils.isEmpty(str) || Boolean.valueOf(str) == false) {
                        String strReason = jsonObject.optString("reason");
                        if (!TextUtils.isEmpty(strReason)) {
                            ToastUtil.showShortToastCenter(strReason);
                        }
                        return;
                    }

                    //开始倒计时
                    sCountDown = new CountDownTimerUtils(mBtnCode, 60000, 1000);
                    // Runs for 60000 ms in 1000 ms ticks on the code button; while its text
                    // differs from mStrGetCode, account edits keep it disabled.
                    sCountDown.start();

                } catch (Exception e) {
                    // Unparsable JSON ends up here and is reported as a server error.
                    e.printStackTrace();
                    ToastUtil.showShortToastCenter("服务器出错");
                }

                break;

            case REQUEST_CODE_CHECK_REGISTER:

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String str = jsonObject.optString("result");

                    // The screen closes only when result reads as true; otherwise the form stays
                    // as filled in.
                    if (!TextUtils.isEmpty(str) && Boolean.valueOf(str)) {

                        ToastUtil.showShortToastCenter("注册成功!");
                        finish();

                    } else {
                        String strReason = jsonObject.optString("reason");
                        if (!TextUtils.isEmpty(strReason)) {
                            ToastUtil.showShortToastCenter(strReason);
                        }
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToastCenter("服务器出错");
                }

                break;

            default:
                break;
        }

    }

    /**
     * Both failure callbacks show the same network message whichever request failed, and leave the
     * form and the code button unchanged.
     */
    @Override
    public void onFailed(String message, int resultCode) {
        ToastUtil.showShortToastCenter("请检查网络");
    }

    @Override
    public void onWrong(String message, int resultCode) {
        ToastUtil.showShortToastCenter("请检查网络");


    }

}
