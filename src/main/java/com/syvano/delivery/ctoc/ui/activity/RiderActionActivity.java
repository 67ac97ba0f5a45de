/*
 * A PromotingEventActivity variant that supplies its own title resource; callMe forwards the name,
 * account and id to the inherited start helper to launch it.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Context;

import com.syvano.wxkd.courier.R;

/**
 * 骑士行动
 */
public class RiderActionActivity extends PromotingEventActivity {

    public static void callMe(Context context, String name, String account, String id) {
        start(context, RiderActionActivity.class, name, account, id);
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_rider_action;
    }
}
