/*
 * Shows the screen that follows a successful submission and keeps no state. Its only action, the
 * submit button, hands control to PublicWay.exitToReLogin.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvano.delivery.ctoc.util.PublicWay;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.wxkd.courier.R;

/**
 * 提交成功界面
 */
public class SubmitConfirmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_confirm);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_submit_identification, R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
    }

    @OnClick(R.id.btn_submit)
    public void onClick(View v) {
        // There is no finish call here, so closing this screen is left to that helper.
        PublicWay.exitToReLogin();
    }
}
