/*
 * Shows the service agreement by reusing PrivacyPolicyDisclaimerActivity's screen: the parent
 * builds it in onCreate, then the agreement's title and body resources are passed to showDocument.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvano.wxkd.courier.R;

/**
 * 服务协议
 */
public class ServiceAgreementActivity extends PrivacyPolicyDisclaimerActivity {

    public static void intentMe(Context context) {
        Intent intent = new Intent(context, ServiceAgreementActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDocument(R.string.title_service_agreement, R.string.text_service_agreement);
    }
}
