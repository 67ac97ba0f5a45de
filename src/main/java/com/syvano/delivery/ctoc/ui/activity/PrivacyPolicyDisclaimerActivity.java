/*
 * Shows a titled page of fixed text taken from string resources, here the privacy policy and
 * disclaimer.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.wxkd.courier.R;

/**
 * 隐私政策及免责声明；服务协议同样显示一篇文档
 */
public class PrivacyPolicyDisclaimerActivity extends BaseActivity {

    /**
     * Static starter; no extras are passed, because the screen needs none.
     */
    public static void intentMe(Context context) {
        Intent intent = new Intent(context, PrivacyPolicyDisclaimerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        showDocument(R.string.title_privacy_policy, R.string.text_privacy_policy);
    }

    /**
     * Requires setContentView with a layout that holds tv_document to have run first, since this
     * method looks that view up; protected so a subclass can show another title and text.
     */
    protected void showDocument(int titleRes, int textRes) {
        TitleViewUtil.initTitleView(this, titleRes, R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        ((TextView) findViewById(R.id.tv_document)).setText(textRes);
    }
}
