/*
 * Lets a user close their account. Three text fields and a consent checkbox update the mirrored
 * fields below, and canDoNext re-evaluates them after every change to decide whether the submit
 * button is enabled. The code button posts the phone number and, on a true result, starts a
 * 60-second countdown on that button. Submit re-validates the input and posts the phone, the
 * password run through MD5Util.encrypt, and the code. Both requests answer through the
 * HttpCallback methods, which tell them apart by request ids 1001 and 1057, and a successful
 * unregister clears local data, opens the login screen and finishes every activity held in
 * PublicWay.exitActivity.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.app.Activity;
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
import com.syvano.delivery.ctoc.constants.ShareUrlUtil;
import com.syvano.delivery.ctoc.util.CountDownTimerUtils;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.MD5Util;
import com.syvano.delivery.ctoc.util.PublicWay;
import com.syvano.delivery.ctoc.util.RegularUtil;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnregisterActivity extends BaseActivity implements HttpUtil.HttpCallback {
    @BindView(R.id.et_account) EditText mETAccount;
    @BindView(R.id.et_check_code) EditText mETCode;
    @BindView(R.id.et_pwd) EditText mETPwd;
    
    @BindView(R.id.btn_get_code) Button mBtnCode;
    @BindView(R.id.btn_unregister) Button mBtnUnregister;
    @BindView(R.id.cb_service_info) CheckBox mCBInfo;
    
    @BindString(R.string.text_count_down) String mStrCountDown;
    @BindString(R.string.text_get_code) String mStrGetCode;
    
    /**
     * The text-change handlers mirror the field text here, so validation and requests never read
     * the EditTexts directly; each stays null until its field is first typed in.
     */
    private String sStrAccount;//账号
    private String sStrCode;//验证码
    private String sStrPwd;//密码
    /**
     * Starts true, so the consent check passes until the checkbox reports an unchecked state.
     */
    private boolean sIsChecked = true;
    
    /**
     * Set only after a successful code request, and each success replaces it with a new timer.
     */
    private CountDownTimerUtils sCountDown;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unregister);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_unregister, R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        
        // The drawable is attached with setCompoundDrawables, which uses the drawable's own bounds
        // rather than its intrinsic size, so the explicit 40x40 pixel bounds below set its
        // displayed size.
        Drawable drawable = getResources().getDrawable(R.drawable.amap_navi_sou6);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, 40, 40);
        mCBInfo.setCompoundDrawablePadding(20);
        mCBInfo.setCompoundDrawables(drawable, null, null, null);
        
    }
    
    @OnClick({R.id.btn_get_code, R.id.tv_unregister_tips, R.id.btn_unregister})
    public void onClick(View view) {
        final int id = view.getId();
        final Intent intent = new Intent();
        switch (id) {
            case R.id.btn_get_code:
                // The phone format is checked here as well as in checkInput, because a code can be
                // requested before the other fields are filled.
                if (!RegularUtil.isPhone(sStrAccount)) {
                    ToastUtil.showShortToastCenter("请输入正确的电话号码");
                    return;
                }
                getCheckCode();
                break;
            case R.id.tv_unregister_tips:
                intent.setClass(UnregisterActivity.this, UnregisterTipsActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_unregister:
                // The checks run again even though the button is enabled only when the fields are
                // non-empty, because canDoNext does not test the phone format.
                boolean isInput = checkInput();
                if (!isInput) {
                    return;
                }
                onUnregister();
                break;
            default:
                break;
        }
    }
    
    /**
     * 获取短信验证码
     */
    private void getCheckCode () {
        Map<String, String> params = new HashMap<>();
        // Only the phone number is sent, and request id 1001 routes the reply to the countdown
        // branch of onSuccess.
        params.put("phone", sStrAccount);
        HttpUtil.getInstance().postContent(Constants.Url.RESET_GET_CODE, params, this, 1001);
    }
    
    @OnTextChanged(R.id.et_account)
    public void onAccountTextChanged(CharSequence s, int start, int before, int count) {
        // An emptied field resets the account to null and always disables the code button, even
        // mid-countdown; once text returns, the button is enabled only if its label equals
        // mStrGetCode again.
        if (s == null || TextUtils.isEmpty(s)) {
            sStrAccount = null;
            mBtnCode.setEnabled(false);
        } else {
            sStrAccount = s.toString();
            //倒计时中按钮显示秒数，保持不可点
            mBtnCode.setEnabled(mStrGetCode.equals(mBtnCode.getText().toString()));
        }
        canDoNext();
    }
    
    @OnTextChanged(R.id.et_check_code)
    public void afterCodeTextChanged(Editable s) {
        // Clearing the field leaves an empty string rather than null, which canDoNext still treats
        // as missing.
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
    
    @OnCheckedChanged(R.id.cb_service_info)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        sIsChecked = isChecked;
        canDoNext();
    }
    
    /**
     * 判断能否进行下一步,控制按钮是否高亮
     */
    private void canDoNext() {
        // The button is disabled first, so every path except the final line leaves it off; for
        // example, with the account and password filled but the code empty, the method returns
        // early and the button stays disabled.
        mBtnUnregister.setEnabled(false);
        if (TextUtils.isEmpty(sStrAccount) || TextUtils.isEmpty(sStrCode) || TextUtils.isEmpty(sStrPwd) || !sIsChecked) {
            return;
        }
        mBtnUnregister.setEnabled(true);
    }
    
    /**
     * 检查用户输入
     */
    private boolean checkInput() {
        // Checks run in a fixed order and stop at the first failure, so only one toast appears,
        // and the password is tested only for emptiness here.
        if (TextUtils.isEmpty(sStrAccount)) {
            ToastUtil.showShortToastCenter("请输入手机号码");
            return false;
        } else if (!RegularUtil.isPhone(sStrAccount)) {
            ToastUtil.showShortToastCenter("请输入正确的手机号码");
            return false;
        } else if (TextUtils.isEmpty(sStrCode)) {
            ToastUtil.showShortToastCenter("请输入验证玛");
            return false;
        } else if (TextUtils.isEmpty(sStrPwd)) {
            ToastUtil.showShortToastCenter("请输入6-12位密码");
            return false;
        } else if (!sIsChecked) {
            ToastUtil.showShortToastCenter("请同意xxx协议");
            return false;
        }
        return true;
    }
    
    /**
     * 注销操作
     */
    private void onUnregister() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", sStrAccount);
        // The server receives the MD5Util.encrypt result, not the typed text, and id 1057 selects
        // the unregister branch of onSuccess.
        params.put("password", MD5Util.encrypt(sStrPwd));
        params.put("code", sStrCode);
        HttpUtil.getInstance().postContent(Constants.Url.UNREGISTER, params, this, 1057);
    }


    @Override
    public void onSuccess(String response, int requestId) {
        LogUtil.json(response);
        switch (requestId) {
            case 1001:
                try {
                    // A response that is not a JSON object throws here and falls through to the
                    // server-error toast.
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    // Boolean.valueOf returns true only for the text "true" in any letter case, so
                    // a result of "1" or "yes" takes the failure branch.
                    if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                        //60秒的倒计时
                        sCountDown = new CountDownTimerUtils(mBtnCode, 60000, 1000);
                        sCountDown.start();
                    } else {
                        // A failure that carries no reason shows nothing to the user.
                        String reason = jsonObject.optString("reason");
                        if (!TextUtils.isEmpty(reason)) {
                            ToastUtil.showShortToastCenter(reason);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToastCenter("服务器出错");
                }
                break;
            case 1057:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {//注销成功
                        ToastUtil.showShortToastCenter("注销成功!");
                        Intent intent = new Intent();
                        intent.setClass(UnregisterActivity.this, LoginActivity.class);
                        //清空信息
                        ShareUrlUtil.getInstance().clear();
                        SPUtil.put("login", true);
                        // The login screen starts first; then every activity registered in
                        // PublicWay.exitActivity is finished, and this one last.
                        startActivity(intent);
                        if (PublicWay.exitActivity.size() > 0) {
                            for (Activity exitActivity : PublicWay.exitActivity) {
                                exitActivity.finish();
                            }
                        }
                        finish();
                    } else {
                        String reason = jsonObject.optString("reason");
                        if (!TextUtils.isEmpty(reason)) {
                            ToastUtil.showShortToastCenter(reason);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToastCenter("服务器出错");
                }
                break;
        }
    }
    @Override
    public void onFailed(String response, int requestId) {
        // Both transport-level callbacks show the same toast without checking the request id, so a
        // failed code request and a failed unregister look alike.
        ToastUtil.showShortToastCenter("请检查网络");
    }
    @Override
    public void onWrong(String response, int requestId) {
        ToastUtil.showShortToastCenter("请检查网络");
    }
}
