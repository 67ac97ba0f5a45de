/*
 * Shows the details of one frozen amount. onCreate inflates the layout and sets the title,
 * initView reads the record id from the launching intent and looks up the text views, and initData
 * posts that id to the freeze-detail endpoint. The reply arrives in the callback hcb, which parses
 * the JSON, turns coded status and type values into display labels and fills the views. When the
 * result is not "true", hcb instead shows the server's reason in a toast. initView has to run
 * before initData because the request sends the id that initView stores.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.FreezeDetailResponse;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.HashMap;

public class FrozenDetailActivity extends BaseActivity {

    /**
     * Passed as the request tag; the callback does not read it, since hcb is used only for this
     * one request.
     */
    private int DETAIL_TAG = 1;
    private HashMap<String, String> params;
    /**
     * Read from the intent extra "id"; it is null if the extra is absent, and is then put into the
     * request parameters as null.
     */
    private String id;
    private TextView tvFreezeMoney;
    private TextView tvFreezeStatus;
    private TextView tvFreezeTime;
    private TextView tvFreezeType;
    private LinearLayout llAb;
    private TextView tvAbReason;
    private TextView tvExpressCode;
    private TextView tvExpressStatus;
    private TextView tvSendTime;
    private TextView tvSignTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frozen_detail);
        TitleViewUtil.initTitleView(this, R.string.title_frozen_money, R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        initView();
        initData();
    }

    private void initData() {
        getDetail();

    }

    private void getDetail() {
        params = new HashMap<>();
        params.put("id", id);
        HttpUtil.getInstance().postContent(Constants.Url.FREEZE_DETAIL, params, hcb, DETAIL_TAG);
    }

    private void initView() {
        id = getIntent().getStringExtra("id");
        llAb = (LinearLayout) findViewById(R.id.ll_ab);
        // The block holding tvAbReason starts hidden.
        llAb.setVisibility(View.GONE);
        tvFreezeMoney = (TextView) findViewById(R.id.tv_freeze_money);
        tvFreezeStatus = (TextView) findViewById(R.id.tv_freeze_status);
        tvFreezeTime = (TextView) findViewById(R.id.tv_freeze_time);
        // tvFreezeType is bound to the tv_jiedong_time view, so the settlement type label appears
        // in that slot.
        tvFreezeType = (TextView) findViewById(R.id.tv_jiedong_time);
        tvAbReason = (TextView) findViewById(R.id.tv_ab_reason);
        tvExpressCode = (TextView) findViewById(R.id.tv_express_code);
        tvExpressStatus = (TextView) findViewById(R.id.tv_express_status);
        tvSendTime = (TextView) findViewById(R.id.tv_send_time);
        tvSignTime = (TextView) findViewById(R.id.tv_sign_time);

    }

    /**
     * Created during field initialisation, so it already exists when onCreate issues the request.
     */
    private HttpUtil.HttpCallback hcb = new HttpUtil.HttpCallback() {
        @Override
        public void onSuccess(String result, int tag) {
            LogUtil.i(result);
            FreezeDetailResponse response;
            try {
                response = JSON.parseObject(result, FreezeDetailResponse.class);
            } catch (Exception e) {
                // 回复不是JSON（如错误页）时提示出错
                e.printStackTrace();
                ToastUtil.showShortToastCenter("服务器出错");
                return;
            }
            // Only the exact string "true" counts as success; anything else goes to the toast
            // branch.
            if (response.getResult().equals("true")) {
                FreezeDetailResponse.DataBean data = response.getData();
                // price arrives in cents
                double cents = Double.parseDouble(data.getSettlePrice());
                // The parsed cents are divided by 100 as a double and concatenated into a string,
                // so "1250" shows as "12.5" and "1200" as "12.0", with no fixed two-decimal
                // formatting.
                tvFreezeMoney.setText(cents / 100 + "");
                String status = data.getSettleStatus();
                // Codes 0, 1 and 2 map to frozen, unfrozen and abnormal; any other code blanks the
                // label rather than keeping the layout's default text.
                switch (status) {
                    case "0":
                        tvFreezeStatus.setText("冻结中");
                        break;
                    case "1":
                        tvFreezeStatus.setText("已解冻");
                        break;
                    case "2":
                        tvFreezeStatus.setText("异常状态");
                        break;
                    default:
                        tvFreezeStatus.setText("");
                        break;
                }
                tvFreezeTime.setText(data.getSettleTime());
                String type = data.getSettleType();
                // The settlement type also sets the express status. A pickup commission (1) shows
                // delivered to station, delivery (2) and reward (3) commissions show signed, and
                // an account freeze (4) clears it. With no default branch, an unmatched type
                // leaves both views as they were.
                switch (type) {
                    case "1":
                        tvFreezeType.setText("揽件提成");
                        tvExpressStatus.setText("已送达站点");
                        break;
                    case "2":
                        tvFreezeType.setText("派件提成");
                        tvExpressStatus.setText("已签收");
                        break;
                    case "3":
                        tvFreezeType.setText("奖励提成");
                        tvExpressStatus.setText("已签收");
                        break;
                    case "4":
                        tvFreezeType.setText("账号冻结");
                        tvExpressStatus.setText("");
                        break;
                }
                // The order fields are filled whatever the type, including for account freezes.
                tvExpressCode.setText(data.getOrderNumber());
                tvSendTime.setText(data.getOrderTime());
                tvSignTime.setText(data.getCompleteTime());
            } else {
                ToastUtil.toast(FrozenDetailActivity.this, response.getReason());
            }
        }

        @Override
        public void onFailed(String result, int tag) {
        }

        @Override
        public void onWrong(String result, int tag) {
        }
    };
}
