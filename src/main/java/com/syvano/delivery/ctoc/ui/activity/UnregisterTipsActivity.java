/*
 * Shows a static page of unregistration tips that UnregisterActivity opens; it only sets the
 * layout, binds views and sets up the title bar the same way as that screen.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.wxkd.courier.R;

public class UnregisterTipsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unregister_tips);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_unregister_tips, R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
    }
}
