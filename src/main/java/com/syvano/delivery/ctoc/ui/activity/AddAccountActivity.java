/*
 * Lets the user add a withdrawal account. A radio group picks bank card or Alipay, the click
 * handler validates the inputs and posts them, and a successful response closes the screen.
 * cardType is state shared between the radio listener, which writes it, and the click handler,
 * which reads it, so validation and the request always follow the chosen mode.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加提现账户：银行卡（cardType 0）或支付宝（cardType 1）
 */
public class AddAccountActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HttpUtil.HttpCallback {
    private EditText mETBank;
    private EditText mETBankCard;
    /**
     * Starts at "0", so with no radio change the form is validated and sent as a bank card.
     */
    private String cardType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        TitleViewUtil.initTitleView(this, R.string.title_add_account, R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        mETBank = (EditText) findViewById(R.id.et_add_bank);
        mETBankCard = (EditText) findViewById(R.id.et_add_bank_card);
        ((RadioGroup) findViewById(R.id.rg_add_card_type)).setOnCheckedChangeListener(this);
        findViewById(R.id.btn_add_commit).setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 支付宝不需要开户行
        cardType = checkedId == R.id.rb_add_alipay ? "1" : "0";
        // Hidden only for Alipay. A bank name typed earlier stays in the field, but it is neither
        // checked nor sent while Alipay is chosen.
        mETBank.setVisibility("1".equals(cardType) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        String bank = mETBank.getText().toString().trim();
        String bankCard = mETBankCard.getText().toString().trim();
        // The bank name is required only for the card type; for Alipay an empty value passes.
        if ("0".equals(cardType) && TextUtils.isEmpty(bank)) {
            ToastUtil.showShortToastCenter("请输入开户银行");
            return;
        }
        if (TextUtils.isEmpty(bankCard)) {
            ToastUtil.showShortToastCenter("0".equals(cardType) ? "请输入银行卡号" : "请输入支付宝账号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("cardType", cardType);
        params.put("bankCard", bankCard);
        // For Alipay the bank key is left out entirely rather than sent empty.
        if ("0".equals(cardType)) {
            params.put("bank", bank);
        }
        // The request code comes back in onSuccess but is not checked there, since this screen
        // sends only one request.
        HttpUtil.getInstance().postContent(Constants.Url.ADD_ACCOUNT, params, this, 1050);
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        LogUtil.json(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            // Boolean.valueOf is true only for "true", in any case. So "false", "1" or a missing
            // result all show the server's reason and keep the screen open.
            if (TextUtils.isEmpty(result) || !Boolean.valueOf(result)) {
                ToastUtil.showShortToastCenter(jsonObject.optString("reason"));
                return;
            }
            ToastUtil.showShortToastCenter("添加成功");
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(String response, int requestCode) {
    }

    @Override
    public void onWrong(String response, int requestCode) {
    }
}
