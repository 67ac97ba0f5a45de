/*
 * Shows a list of companies fetched from the server and returns the tapped one's name and id as
 * the result. onCreate binds an adapter to mListOfCompanies and then calls requestList; onSuccess
 * refills that same list in place and notifies the adapter. Subclasses change the title and the
 * request through getTitleRes and requestList, and read the shared list in their own click
 * handling.
 */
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
import java.util.List;

import org.json.JSONObject;

/**
 * 选择所在公司，返回company_name/company_id；CityChooseActivity沿用这个列表选择城市
 */
public class CompanyChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener, HttpUtil.HttpCallback {
    private CompanyListAdapter adapter;
    /**
     * The adapter is built on this exact list object, so it must be changed in place, never
     * reassigned, or the adapter would keep showing the old list.
     */
    protected List<CompanyBean.DataBean> mListOfCompanies = new ArrayList<>();
    private String company_name;
    private String company_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_choose);
        // Starting values from the caller; they are only overwritten when a row is tapped.
        company_name = getIntent().getStringExtra("company_name");
        company_id = getIntent().getStringExtra("company_id");
        TitleViewUtil.initTitleView(this, getTitleRes(), R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        ListView lvCompanies = (ListView) findViewById(R.id.lv_company_list);
        adapter = new CompanyListAdapter(this, mListOfCompanies);
        lvCompanies.setAdapter(adapter);
        lvCompanies.setOnItemClickListener(this);
        // Called after the adapter is set, so any response has an adapter to notify.
        requestList();
    }

    protected int getTitleRes() {
        return R.string.title_company_choose;
    }

    /**
     * Hook for subclasses; request code 1006 marks the company list.
     */
    protected void requestList() {
        HttpUtil.getInstance().postContent(Constants.Url.COMPANY, this, 1006);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter shows, so the tapped row's data is read
        // directly from it.
        company_name = mListOfCompanies.get(position).getName();
        company_id = mListOfCompanies.get(position).getId();
        LogUtil.i("company_name=" + company_name + ",company_id=" + company_id);
        Intent intent = new Intent();
        intent.putExtra("company_name", company_name);
        intent.putExtra("company_id", company_id);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSuccess(String json, int requestCode) {
        LogUtil.json(json);
        try {
            JSONObject object = new JSONObject(json);
            String result = object.optString("result");
            // Boolean.valueOf is true only for the text "true", in any letter case, so "false",
            // "1" or a missing field all lead to the toast with the server's "reason".
            if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                CompanyBean companyBean = new Gson().fromJson(json, CompanyBean.class);
                // Each successful response replaces all old rows; a null data field leaves the
                // list empty.
                mListOfCompanies.clear();
                if (companyBean.getData() != null) {
                    mListOfCompanies.addAll(companyBean.getData());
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
