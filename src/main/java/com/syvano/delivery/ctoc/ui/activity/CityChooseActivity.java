package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.CompanyBean;
import com.syvano.delivery.ctoc.ui.adapter.CompanyListAdapter;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择城市，再到SiteActivity选择网点，把网点id/name返回给调用者
 */
public class CityChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener, HttpUtil.HttpCallback {
    private static final int REQ_CODE_SITE_CHOOSE = 0x00001002;
    private CompanyListAdapter adapter;
    // 城市与公司同为id/name，沿用CompanyBean
    private List<CompanyBean.DataBean> mListOfCities = new ArrayList<>();
    private String company_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_choose);
        company_id = getIntent().getStringExtra("company_id");
        TitleViewUtil.initTitleView(this, R.string.title_city_choose, R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        ListView lvCities = (ListView) findViewById(R.id.lv_city_list);
        adapter = new CompanyListAdapter(this, mListOfCities);
        lvCities.setAdapter(adapter);
        lvCities.setOnItemClickListener(this);
        Map<String, String> params = new HashMap<>();
        params.put("compId", company_id);
        HttpUtil.getInstance().postContent(Constants.Url.CITY, params, this, 1007);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SiteActivity.class);
        intent.putExtra("company_id", company_id);
        intent.putExtra("city_name", mListOfCities.get(position).getName());
        intent.putExtra("city_id", mListOfCities.get(position).getId());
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

    @Override
    public void onSuccess(String json, int requestCode) {
        LogUtil.json(json);
        try {
            JSONObject object = new JSONObject(json);
            String result = object.optString("result");
            if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                CompanyBean cityBean = new Gson().fromJson(json, CompanyBean.class);
                mListOfCities.clear();
                if (cityBean.getData() != null) {
                    mListOfCities.addAll(cityBean.getData());
                }
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.showShortToastCenter(object.optString("reason"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(String data, int requestCode) {
    }

    @Override
    public void onWrong(String data, int requestCode) {
    }
}
