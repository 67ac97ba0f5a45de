/*
 * Runs the withdrawal screen. The amount to withdraw arrives as a string extra and is shown as is.
 * Each resume fetches the bound payout account, so the display and the commit button's enabled
 * state reflect it. The account lookup and the withdrawal request share one HttpCallback and are
 * told apart by request code, 1047 for the account and 1049 for the application. A successful
 * withdrawal opens TxSuccessActivity and closes this screen, while tapping the account row opens
 * AccountActivity.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.AccountBean;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提现界面
 */
public class TakeMoneyActivity extends BaseActivity {

    @BindView(R.id.iv_account_type)
    ImageView mIVAccountType;
    @BindView(R.id.tv_account_info)
    TextView mTVAccountInfo;
    @BindView(R.id.tv_money_value)
    TextView mTVMoney;
    @BindView(R.id.et_remarks)
    EditText mETRemarks;
    @BindView(R.id.btn_commit)
    Button mBtnCommit;
    @BindView(R.id.rl_add_account)
    RelativeLayout mRLAddAccount;

    /**
     * Last account returned by the server; replaced on each successful lookup.
     */
    private AccountBean.DataBean data;

    /**
     * Amount in yuan as received, not re-read from the text view; it is converted to fen only when
     * committing.
     */
    private String withdrawable;
    /**
     * Rebuilt on every commit tap, so remarks from an earlier attempt are not carried over.
     */
    private HashMap<String, String> parasMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_money);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_apply_money, R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        withdrawable = getIntent().getStringExtra("withdrawable");
        mTVMoney.setText(withdrawable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate picks up an account added in AccountActivity
        // once the user comes back.
        initData();
    }

    private void initData() {
        getAccount();
    }

    private void getAccount() {
        //获取绑定账户
        HttpUtil.getInstance().postContent(Constants.Url.MY_ACCOUNT, hcb, 1047);
    }


    private HttpUtil.HttpCallback hcb = new HttpUtil.HttpCallback() {
        @Override
        public void onSuccess(String response, int requestCode) {
            LogUtil.i(response);
            LogUtil.json(response);
            Gson gson = new Gson();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                String result = jsonObject.optString("result");
                // Boolean.valueOf accepts "true" in any letter case. Anything else, including a
                // missing result, shows the server's reason and stops before the request code is
                // examined.
                if (TextUtils.isEmpty(result) || !Boolean.valueOf(result)) {
                    ToastUtil.showShortToastCenter(jsonObject.optString("reason"));
                    return;
                }
                switch (requestCode) {
                    case 1047:
                        AccountBean accountBean = gson.fromJson(response, AccountBean.class);
                        data = accountBean.getData();
                        String bankCard = data.getBankCard();
                        String cardType = data.getCardType();
                        // An empty card number means no account is bound; the else branch then
                        // hides the icon and disables commit.
                        if (!TextUtils.isEmpty(bankCard)) {
                            mBtnCommit.setClickable(true);
                            mBtnCommit.setEnabled(true);
                            mIVAccountType.setVisibility(View.VISIBLE);
                            // Card type "0" shows a bank name with the last four digits and "1" a
                            // masked Alipay account. Any other type makes the icon visible but
                            // leaves its image and the account text as they were.
                            switch (cardType) {
                                case "0":
                                    mIVAccountType.setImageDrawable(getResources().getDrawable(R.drawable.amap_navi_hud_sou4));
                                    // For example, a card ending in 6789 shows as the bank name
                                    // followed by (6789).
                                    mTVAccountInfo.setText(data.getBank() + "(" + bankCard.substring(bankCard.length() - 4, bankCard.length()) + ")");
                                    break;
                                case "1":
                                    mIVAccountType.setImageDrawable(getResources().getDrawable(R.drawable.car_around_search_lesstime));
                                    // Short accounts keep the first half and whatever follows the
                                    // middle character. For "abcdefgh" (length 8), substring(0,4)
                                    // gives "abcd" and substring(5,8) gives "fgh", so the text
                                    // reads abcd****fgh.
                                    if (bankCard.length() <= 8) {
                                        mTVAccountInfo.setText("支付宝(" + bankCard.substring(0, bankCard.length() / 2) + "****"
                                                + bankCard.substring(bankCard.length() / 2 + 1, bankCard.length()) + ")");
                                    } else {
                                        // Longer accounts keep the first three and last four
                                        // characters, so a 12-character value shows three
                                        // characters, four asterisks, then four characters.
                                        mTVAccountInfo.setText("支付宝(" + bankCard.substring(0, 3) + "****"
                                                + bankCard.substring(bankCard.length() - 4, bankCard.length()) + ")");
                                    }
                                    break;
                            }
                        } else {
                            mIVAccountType.setVisibility(View.GONE);
                            mTVAccountInfo.setText("暂无账户（点击添加）");
                            //禁用按钮
                            mBtnCommit.setClickable(false);
                            mBtnCommit.setEnabled(false);
                        }
                        break;
                    case 1049:
                        startActivity(new Intent(TakeMoneyActivity.this, TxSuccessActivity.class));
                        TakeMoneyActivity.this.finish();
                        break;
                }
            } catch (Exception e) {
                // Any exception while parsing or updating the views is only printed, and the
                // screen keeps its previous state.
                e.printStackTrace();
            }
        }

        // Failed and wrong responses give no feedback and leave the screen unchanged.
        @Override
        public void onFailed(String response, int requestCode) {
        }

        @Override
        public void onWrong(String response, int requestCode) {
        }

    };

    @OnClick({R.id.rl_add_account, R.id.btn_commit})
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_add_account:
                intent.setClass(this, AccountActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_commit:
                String remarks = mETRemarks.getText().toString();
                parasMap = new HashMap<>();
                // The memo parameter is sent only when remarks are non-empty.
                if (!TextUtils.isEmpty(remarks)) {
                    parasMap.put("memo", remarks);
                }
                // Converts yuan to fen. Rounding rather than casting absorbs floating error: 0.57
                // * 100 is 56.99999999999999 as a double and rounds to 57. Parsing assumes the
                // extra holds a number.
                int count = (int) Math.round(Double.parseDouble(withdrawable) * 100);
                parasMap.put("count", "" + count);//单位为分
                HttpUtil.getInstance().postContent(Constants.Url.APPLY, parasMap, hcb, 1049);
                break;
        }
    }
}
