/*
 * Displays a rider's name, account and id, handed over as Intent extras, under a title chosen by
 * getTitleRes. callMe starts this screen; start has package visibility, so another screen that
 * uses the same layout can call it with its own class.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.wxkd.courier.R;

/**
 * 推广活动：显示传入的骑士姓名、账号和id；骑士行动同样显示
 */
public class PromotingEventActivity extends BaseActivity {

    public static void callMe(Context context, String name, String account, String id) {
        start(context, PromotingEventActivity.class, name, account, id);
    }

    /**
     * The extra keys written here are the ones onCreate reads back; changing the key on only one
     * side leaves that field blank.
     */
    static void start(Context context, Class<?> screen, String name, String account, String id) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("name", name);
        intent.putExtra("account", account);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Overridable, so a subclass can reuse the layout under a different title.
     */
    protected int getTitleRes() {
        return R.string.title_promoting_event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rider_info);
        TitleViewUtil.initTitleView(this, getTitleRes(), R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        ((TextView) findViewById(R.id.tv_rider_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_rider_account)).setText(getIntent().getStringExtra("account"));
        ((TextView) findViewById(R.id.tv_rider_id)).setText(getIntent().getStringExtra("id"));
    }
}
