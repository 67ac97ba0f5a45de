/*
 * Reuses the company list screen to pick a city of the company passed in as "company_id". It then
 * opens SiteActivity for the chosen city and passes that screen's result straight back to whoever
 * started this one. The list, the adapter and the response parsing are inherited; only the title,
 * the request and the click handling differ.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.wxkd.courier.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择城市（与公司同为id/name的列表），再到SiteActivity选择网点，把网点id/name返回给调用者
 */
public class CityChooseActivity extends CompanyChooseActivity {
    /**
     * Request code that marks results coming back from SiteActivity.
     */
    private static final int REQ_CODE_SITE_CHOOSE = 0x00001002;

    @Override
    protected int getTitleRes() {
        return R.string.title_city_choose;
    }

    @Override
    protected void requestList() {
        Map<String, String> params = new HashMap<>();
        params.put("compId", getIntent().getStringExtra("company_id"));
        // Request code 1007 tells this request apart from the company request 1006, but the
        // inherited onSuccess ignores the code and fills the list the same way.
        HttpUtil.getInstance().postContent(Constants.Url.CITY, params, this, 1007);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SiteActivity.class);
        intent.putExtra("company_id", getIntent().getStringExtra("company_id"));
        // The inherited list holds cities here, so the clicked row's name and id are the city's.
        intent.putExtra("city_name", mListOfCompanies.get(position).getName());
        intent.putExtra("city_id", mListOfCompanies.get(position).getId());
        startActivityForResult(intent, REQ_CODE_SITE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SiteActivity返回网点的id/name，原样交给调用者
        if (requestCode == REQ_CODE_SITE_CHOOSE && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
