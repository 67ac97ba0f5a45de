/*
 * Bank card management screen. Each onResume posts an account request with code 1047. The shared
 * callback hcb parses the reply into data and either shows the add-card row or calls setCardInfo
 * to show part of the card number. Tapping either unbind icon opens a confirmation dialog. The
 * right button posts a delete with code 1048, and when that succeeds the screen shows a toast and
 * requests the account again. The request code is the only thing that tells hcb which reply it is
 * handling.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.AccountBean;
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import org.json.JSONObject;

/**
 * 银行卡管理
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener, DialogUtil.OnDialogButtonClickListener {


    @BindView(R.id.iv_add)
    ImageView mIVAdd;
    @BindView(R.id.rl_add_account)
    RelativeLayout mRLAddAccount;
    /**
     * These views are looked up by hand in initView, not bound by ButterKnife.
     */
    private TextView tel1, card, card2, tel3;
    private ImageView tvUnbind, tvUnbind2;
    /**
     * Holds the account data from the last successful 1047 reply. It stays null until then, and
     * setCardInfo reads it.
     */
    private AccountBean.DataBean data;
    /**
     * Holds the confirmation dialog last opened from onClick.
     */
    private Dialog tipsDialog;
    private RelativeLayout rlCard;
    private RelativeLayout rlCard2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Binding has to happen before initView, because initView sets a listener on mIVAdd.
        ButterKnife.bind(this);

        TitleViewUtil.initTitleView(this, R.string.title_my_account, R.color.color_008AF1, android.R.color.white,
                R.drawable.amap_navi_lbs_sou20);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again when the user comes back from AddAccountActivity, so a newly added
        // card appears without a manual refresh.
        initData();

    }

    // 初始化view
    private void initView() {
        rlCard = (RelativeLayout) findViewById(R.id.rl_card);
        rlCard2 = (RelativeLayout) findViewById(R.id.rl_card2);
        tel1 = (TextView) findViewById(R.id.tel1);
        card = (TextView) findViewById(R.id.card);
        card2 = (TextView) findViewById(R.id.card2);
        tel3 = (TextView) findViewById(R.id.tel3);
        tvUnbind = (ImageView) findViewById(R.id.tv_unbind);
        tvUnbind2 = (ImageView) findViewById(R.id.tv_unbind2);

        mIVAdd.setOnClickListener(this);
        // 解绑卡
        tvUnbind.setOnClickListener(this);
        tvUnbind2.setOnClickListener(this);



    }

    // 初始化请求参数
    private void initData() {
        // Request code 1047 sends the reply to the account-info branch in hcb.
        HttpUtil.getInstance().postContent(Constants.Url.MY_ACCOUNT, hcb, 1047);
    }


    // 填充账户信息
    private void setCardInfo() {
        // hcb only calls this method when the bank card is non-empty, so bankCard is not empty
        // here.
        String cardType = data.getCardType();
        String bankCard = data.getBankCard();
        int length = bankCard.length();

        // Card type "1" shows the first three and last four digits in rlCard. Any other type shows
        // the bank name and the last four digits in rlCard2.
        switch (cardType) {
            case "1":
                rlCard.setVisibility(View.VISIBLE);
                rlCard2.setVisibility(View.GONE);
                // When the number has four or fewer characters, rlCard is shown but its digit
                // texts are not updated.
                if (length <= 4) {
                    break;
                }
                // Example: for "6222021234567890" (length 16), tel1 shows "622" and tel3 shows
                // substring(12, 16), which is "7890".
                String tel1Str = bankCard.substring(0, 3);
                String tel3Str = bankCard.substring(length - 4, length);

                tel1.setText(tel1Str);
                tel3.setText(tel3Str);


                break;
            default:
                rlCard.setVisibility(View.GONE);
                rlCard2.setVisibility(View.VISIBLE);
                String bank = data.getBank();
                card.setText(bank);
                // Example: for a length of 16, substring(12, 16) gives the last four characters.
                String str = bankCard.substring(length - 4, length);
                card2.setText(str);

                break;
        }



    }

    /**
     * This one callback serves both the 1047 account request and the 1048 delete request, and
     * requestCode picks the branch.
     */
    private HttpUtil.HttpCallback hcb = new HttpUtil.HttpCallback() {
        @Override
        public void onSuccess(String response, int requestCode) {
            LogUtil.json(response);
            Gson gson = new Gson();
            try {
                JSONObject json = new JSONObject(response);
                String result = json.optString("result");
                // Boolean.valueOf is true only for "true" in any letter case. Any other value,
                // including an empty or missing result, shows the server's reason and stops.
                if(!Boolean.valueOf(result) ||  TextUtils.isEmpty(result)) {
                    ToastUtil.showShortToastCenter(json.optString("reason"));
                    return;
                }

                switch (requestCode) {
                    case 1047:
                        // The whole response is parsed into AccountBean, and its data object
                        // replaces the stored data.
                        AccountBean account = gson.fromJson(response, AccountBean.class);
                        data = account.getData();
                        // With no card on record, only the add-card row is visible and both card
                        // layouts are hidden.
                        if (TextUtils.isEmpty(data.getBankCard())) {
                            mRLAddAccount.setVisibility(View.VISIBLE);
                            rlCard.setVisibility(View.GONE);
                            rlCard2.setVisibility(View.GONE);
                        } else {
                            mRLAddAccount.setVisibility(View.GONE);
                            setCardInfo();
                        }
                        break;
                    case 1048:

                        ToastUtil.showLongToast("删除成功");
                        // Requesting the account again after the delete makes the screen switch to
                        // the add-card row.
                        initData();


                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Failed and wrong responses are ignored, and the screen keeps its current content.
        @Override
        public void onFailed(String response, int requestCode) {

        }

        @Override
        public void onWrong(String response, int requestCode) {

        }

    };



    @Override
    public void onClick(View v) {

        switch (v.getId()){
            // 添加银行卡
            case R.id.iv_add:
                startActivity(new Intent(this, AddAccountActivity.class));
                break;

            case R.id.tv_unbind:
            // Both unbind icons open the same dialog, whichever card layout is visible.
            case R.id.tv_unbind2:
                // This activity listens to both buttons, but only the right-hand (confirm) button
                // is acted on.
                tipsDialog = DialogUtil.showCustomDialog(this,
                        R.string.text_tips_title, R.string.text_unbind, R.color.color_FF6600,
                        R.string.tv_cancel, this, R.string.text_confirm, this);
                break;
        }
    }

    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object... extras) {
        if (position == DialogUtil.DialogButtonPosition.BUTTON_RIGHT) {
            // Request code 1048 sends the reply to the delete-success branch in hcb.
            HttpUtil.getInstance().postContent(Constants.Url.DEL_ACCOUNT, hcb, 1048);

        }
    }
}
