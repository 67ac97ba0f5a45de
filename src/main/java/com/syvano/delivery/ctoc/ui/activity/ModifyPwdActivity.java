/*
 * Lets the user change the password. Text watchers copy the three fields into strings and enable
 * the complete button only when all three are non-empty. A click then validates those strings, and
 * onModifyPwd posts the old and new passwords, each passed through MD5Util.encrypt, to the
 * change-password URL. The JSON reply decides the outcome: a rejection shows the server's reason
 * and keeps the screen open, while success or an unparsable reply closes it.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.MD5Util;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改密码
 */

public class ModifyPwdActivity extends BaseActivity implements HttpUtil.HttpCallback {
    @BindView(R.id.et_old_pwd)
    EditText mETOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText mETNewPwd;
    @BindView(R.id.et_new_pwd_again)
    EditText mETNewPwdAgain;
    @BindView(R.id.btn_complete)
    Button mBtnComplete;

    /**
     * Latest text of each field, set by the watchers below; each stays null until its field first
     * changes.
     */
    private String sStrOldPwd;
    private String sStrNewPwd;
    private String sStrNewPwdAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_modify_pwd, R.color.color_008AF1, android.R.color.white,
                R.drawable.amap_navi_lbs_sou20);
    }

    @OnClick(R.id.btn_complete)
    public void onClick(View v){
        // checkInput repeats the emptiness tests and adds the equality test that the watchers
        // don't make.
        if (checkInput())
            onModifyPwd();
    }

    @OnTextChanged(value = R.id.et_old_pwd, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onOldPwdTextChanged(CharSequence text){
        // On null text the field keeps its previous value rather than being cleared.
        if (null != text){
            sStrOldPwd = text.toString();
        }
        canComplete();
    }
    @OnTextChanged(value = R.id.et_new_pwd, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onNewPwdTextChanged(CharSequence text){
        if (null != text){
            sStrNewPwd = text.toString();
        }
        canComplete();
    }
    @OnTextChanged(value = R.id.et_new_pwd_again, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onNewPwdAgainTextChanged(CharSequence text){
        if (null != text){
            sStrNewPwdAgain = text.toString();
        }
        canComplete();
    }

    private void canComplete(){
        // The button is disabled first and re-enabled only if all three strings are non-empty. For
        // example, old "abc", new "123456" and an empty repeat leave it disabled.
        mBtnComplete.setEnabled(false);
        if (!TextUtils.isEmpty(sStrOldPwd)
                && !TextUtils.isEmpty(sStrNewPwd)
                && !TextUtils.isEmpty(sStrNewPwdAgain)){
            mBtnComplete.setEnabled(true);
        }
    }

    private boolean checkInput() {
        if (TextUtils.isEmpty(sStrOldPwd)){
            ToastUtil.showShortToastCenter("请输入旧密码");
            return false;
        }
        if (TextUtils.isEmpty(sStrNewPwd)){
            ToastUtil.showShortToastCenter("请输入6-12位新密码");
            return false;
        }
        if (TextUtils.isEmpty(sStrNewPwdAgain)){
            ToastUtil.showShortToastCenter("请再次输入6-12位新密码");
            return false;
        }
        if (!sStrNewPwdAgain.equals(sStrNewPwd)) {
            ToastUtil.showShortToastCenter("两次输入的新密码不一致");
            // Clearing the new-password fields fires their watchers with empty text, which sets
            // both strings to "" and disables the button until they are typed again.
            mETNewPwd.setText(null);
            mETNewPwdAgain.setText(null);
            return false;
        }
        return true;
    }

    /**
     * 修改密码
     */
    public void onModifyPwd(){
        Map<String, String> params = new HashMap<>();
        params.put("oldpwd", MD5Util.encrypt(sStrOldPwd));
        params.put("newpwd", MD5Util.encrypt(sStrNewPwd));
        // Request code 1011 comes back to the callbacks below with the reply, and this activity is
        // the callback.
        HttpUtil.getInstance().postContent(Constants.Url.MODIFY_PWD, params, this, 1011);
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            // Boolean.valueOf is true only for "true" (ignoring case), so a missing result, "1" or
            // "yes" all count as failure. This path returns before finish(), so the screen stays
            // open.
            if (TextUtils.isEmpty(result) || !Boolean.valueOf(result)){
                ToastUtil.showLongToastCenter(jsonObject.optString("reason"));
                return;
            }
            ToastUtil.showLongToastCenter("密码修改成功！");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached on success and also when the reply fails to parse as JSON, since the catch only
        // prints the stack trace.
        finish();
    }

    @Override
    public void onFailed(String errorMsg, int requestCode) {

    }

    @Override
    public void onWrong(String errorCode, int requestCode) {

    }
}
