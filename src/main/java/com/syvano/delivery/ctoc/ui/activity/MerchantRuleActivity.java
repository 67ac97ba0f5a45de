/*
 * Shows the merchant promotion rules screen with a transparent status bar; its only control, the
 * back arrow, closes it.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvano.delivery.ctoc.util.StatusBarUtils;
import com.syvano.wxkd.courier.R;

/**
 *  商家推广规则页
 * */
public class MerchantRuleActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled in by ButterKnife.bind in onCreate and cleared again by the binding's unbind.
     */
    @BindView(R.id.iv_left)
    ImageView   ivLeft;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_rule);

        ButterKnife.bind(this);
        StatusBarUtils.setTransparent(this);
    }

    /**
     * The binding routes back-arrow clicks here; any other id is ignored.
     */
    @OnClick(R.id.iv_left)
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left) finish();
    }

    /**
     * Starts this screen from the given context with no extras.
     */
    public static void intentMe(Context context) {
        context.startActivity(new Intent(context, MerchantRuleActivity.class));
    }
}
