/*
 * Shows one transaction passed in as the serializable "bean" extra, together with an id taken from
 * a separate "id" string extra. The type code becomes a label, the amount in fen is divided by
 * 100, and all four fields are written as labelled text.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.TransactionBean;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.wxkd.courier.R;

/**
 * 交易详情：显示交易明细列表传来的一条记录
 */
public class TransDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_detail);
        TitleViewUtil.initTitleView(this, R.string.title_trans_detail, R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        TransactionBean.DataBean bean = (TransactionBean.DataBean) getIntent().getSerializableExtra("bean");
        // Without a bean the layout keeps its default texts.
        if (bean == null) {
            return;
        }
        String type = "";
        // Codes other than "1" and "2" leave the type label empty.
        if ("1".equals(bean.getTradeType())) {
            type = "入账";
        } else if ("2".equals(bean.getTradeType())) {
            type = "出账";
        }
        String money = bean.getTradePrice();
        // Integer.valueOf("1250") / 100.0 gives 12.5, shown as 12.5元; when parsing fails, the raw
        // string is shown instead.
        try {
            //单位为分
            money = String.valueOf(Integer.valueOf(money) / 100.0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_trans_id)).setText("交易编号：" + getIntent().getStringExtra("id"));
        ((TextView) findViewById(R.id.tv_trans_type)).setText("交易类型：" + type);
        ((TextView) findViewById(R.id.tv_trans_time)).setText("交易时间：" + bean.getTradeTime());
        ((TextView) findViewById(R.id.tv_trans_price)).setText("交易金额：" + money + "元");
    }
}
