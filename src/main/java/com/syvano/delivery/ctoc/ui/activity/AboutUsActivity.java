/*
 * Screen that shows the app version and opens the privacy policy or service agreement pages.
 * ButterKnife fills the views and the version text, and routes clicks on the two links to onClick.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.VersionUtil;
import com.syvano.wxkd.courier.R;

/**
 * des : 关于我们页面
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_version)
    TextView mTvVersion;

    @BindString(R.string.text_version)
    String mStrVersion;
    @BindView(R.id.tv_privacy_policy_disclaimer)
    TextView tvPrivacyPolicyDisclaimer;
    @BindView(R.id.tv_service_agreement)
    TextView tvServiceAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Binding must follow setContentView so the views exist, and must come before mTvVersion
        // and mStrVersion are used below.
        ButterKnife.bind(this);

        TitleViewUtil.initTitleView(this, R.string.title_about_us, R.color.color_008AF1, android.R.color.white,
                R.drawable.amap_navi_lbs_sou20);
        // mStrVersion starts as the text_version resource and the version name is appended with no
        // separator, so the shown text is the resource text followed directly by the name.
        mStrVersion += VersionUtil.getVersionName();
        mTvVersion.setText(mStrVersion);

    }

    @OnClick({R.id.tv_privacy_policy_disclaimer, R.id.tv_service_agreement})
    @Override
    public void onClick(View view) {
        // Clicks on views other than these two links do nothing.
        if (view.getId() == R.id.tv_privacy_policy_disclaimer) {
            PrivacyPolicyDisclaimerActivity.intentMe(this);
        } else if (view.getId() == R.id.tv_service_agreement) {
            ServiceAgreementActivity.intentMe(this);
        }
    }
}
