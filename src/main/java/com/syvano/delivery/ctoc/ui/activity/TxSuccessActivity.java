/*
 * Confirmation screen after a withdrawal request: it only sets the layout and the title bar, and
 * its done button closes the screen, which returns to whatever activity started it.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.wxkd.courier.R;

/**
 * 提现申请成功
 */
public class TxSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx_success);
        TitleViewUtil.initTitleView(this, R.string.title_tx_success, R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        findViewById(R.id.btn_tx_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
