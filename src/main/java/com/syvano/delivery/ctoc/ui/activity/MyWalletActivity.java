/*
 * Shows the "withdrawable" and "settle" amounts passed in by the caller as text, and opens either
 * the withdrawal screen or the transaction list. The withdrawable amount is kept in a field so it
 * can be forwarded to TakeMoneyActivity unchanged.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.wxkd.courier.R;

/**
 * 我的钱包：可提现金额、冻结金额，去提现、交易明细
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private String withdrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        TitleViewUtil.initTitleView(this, R.string.title_my_wallet, R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        // Kept as the raw string from the caller; a missing extra leaves it null, and the TextView
        // then shows empty text.
        withdrawable = getIntent().getStringExtra("withdrawable");
        ((TextView) findViewById(R.id.tv_wallet_withdrawable)).setText(withdrawable);
        ((TextView) findViewById(R.id.tv_wallet_settle)).setText(getIntent().getStringExtra("settle"));
        findViewById(R.id.btn_wallet_withdraw).setOnClickListener(this);
        findViewById(R.id.btn_wallet_transactions).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Only the two wallet buttons use this listener, so any view other than the withdraw
        // button is the transactions button.
        if (v.getId() == R.id.btn_wallet_withdraw) {
            intent.setClass(this, TakeMoneyActivity.class);
            intent.putExtra("withdrawable", withdrawable);
        } else {
            intent.setClass(this, TransactionDetails.class);
        }
        startActivity(intent);
    }
}
