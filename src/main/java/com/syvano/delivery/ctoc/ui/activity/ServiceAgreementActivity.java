package com.syvano.delivery.ctoc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.wxkd.courier.R;

/**
 * 服务协议
 */
public class ServiceAgreementActivity extends BaseActivity {

    public static void intentMe(Context context) {
        Intent intent = new Intent(context, ServiceAgreementActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        TitleViewUtil.initTitleView(this, R.string.title_service_agreement, R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        ((TextView) findViewById(R.id.tv_document)).setText(R.string.text_service_agreement);
    }
}
