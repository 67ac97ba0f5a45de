/*
 * Resets a password with an SMS code in two server calls. The code button checks only the phone
 * format and posts request 1001; a successful reply starts a countdown on that button. The commit
 * button runs checkInput, then posts the phone, the code and an MD5 hash of the new password as
 * request 1002; success shows a toast and closes the screen. onSuccess tells the two replies apart
 * by request code, and a reply counts as successful only if its "result" field is the text "true".
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * 忘记密码：短信验证码重置密码
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener, HttpUtil.HttpCallback {
    private EditText mETAccount;
    private EditText mETCode;
    private EditText mETPwd;
    private EditText mETPwdAgain;
    private Button mBtnCode;

    /**
     * Null until the first code request succeeds; onDestroy cancels it only if it is set.
     */
    private CountDownTimerUtils sCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        TitleViewUtil.initTitleView(this, R.string.title_reset_pwd, R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        mETAccount = (EditText) findViewById(R.id.et_reset_account);
        mETCode = (EditText) findViewById(R.id.et_reset_code);
        mETPwd = (EditText) findViewById(R.id.et_reset_pwd);
        mETPwdAgain = (EditText) findViewById(R.id.et_reset_pwd_again);
        mBtnCode = (Button) findViewById(R.id.btn_reset_get_code);
        mBtnCode.setOnClickListener(this);
        findViewById(R.id.btn_reset_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The account is trimmed once here and used by both buttons, so spaces around the number
        // are ignored.
        String account = mETAccount.getText().toString().trim();
        if (v.getId() == R.id.btn_reset_get_code) {
            if (!RegularUtil.isPhone(account)) {
                ToastUtil.showShortToastCenter("请输入正确的电话号码");
                return;
            }
            //获取短信验证码
            Map<String, String> params = new HashMap<>();
            params.put("phone", account);
            HttpUtil.getInstance().postContent(Constants.Url.RESET_GET_CODE, params, this, 1001);
        } else if (v.getId() == R.id.btn_reset_commit) {
            if (checkInput(account)) {
                Map<String, String> params = new HashMap<>();
                params.put("phone", account);
                params.put("code", mETCode.getText().toString().trim());
                // The password is hashed without trimming, so leading or trailing spaces become
                // part of it; only the hash is sent.
                params.put("password", MD5Util.encrypt(mETPwd.getText().toString()));
                HttpUtil.getInstance().postContent(Constants.Url.RESET_PWD, params, this, 1002);
            }
        }
    }

    /**
     * 检查用户输入
     */
    private boolean checkInput(String account) {
        String pwd = mETPwd.getText().toString();
        String pwdAgain = mETPwdAgain.getText().toString();
        // Checks run in order and stop at the first failure, so each attempt shows at most one
        // toast.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showShortToastCenter("请输入手机号码");
            return false;
        }
        if (!RegularUtil.isPhone(account)) {
            ToastUtil.showShortToastCenter("请输入正确的手机号码");
            return false;
        }
        if (TextUtils.isEmpty(mETCode.getText().toString().trim())) {
            ToastUtil.showShortToastCenter("请输入验证码");
            return false;
        }
        // Only emptiness is tested for both password fields.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShortToastCenter("请输入6-12位新密码");
            return false;
        }
        if (TextUtils.isEmpty(pwdAgain)) {
            ToastUtil.showShortToastCenter("请再次输入新密码");
            return false;
        }
        // On a mismatch both password fields are cleared so the pair is typed again; the phone and
        // the code are kept.
        if (!pwd.equals(pwdAgain)) {
            ToastUtil.showShortToastCenter("两次输入的密码不一致");
            mETPwd.setText(null);
            mETPwdAgain.setText(null);
            return false;
        }
        return true;
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        LogUtil.json(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            // A missing "result", or any text other than "true" in any letter case, counts as
            // failure: the server's "reason" is shown, and no countdown starts and the screen
            // stays open.
            if (TextUtils.isEmpty(result) || !Boolean.valueOf(result)) {
                ToastUtil.showShortToastCenter(jsonObject.optString("reason"));
                return;
            }
            if (requestCode == 1001) {
                //60秒的倒计时
                sCountDown = new CountDownTimerUtils(mBtnCode, 60000, 1000);
                sCountDown.start();
            } else if (requestCode == 1002) {
                ToastUtil.showShortToastCenter("密码重置成功！");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(String response, int requestCode) {
        // Same hint as onWrong; the form and any running countdown are left as they are.
        ToastUtil.showShortToastCenter("请检查网络");
    }

    @Override
    public void onWrong(String response, int requestCode) {
        ToastUtil.showShortToastCenter("请检查网络");
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown before the activity goes away, so it no longer works on this
        // screen's button.
        if (sCountDown != null) {
            sCountDown.cancel();
        }
        super.onDestroy();
    }
}
