/*
 * Shows a list of fixed choices and returns the tapped one to the caller. The "task" extra picks
 * the list: plate colours with ids 1–10 or power types with ids 1–12. The list is built locally
 * into the same list the CompanyListAdapter shows, and any other task leaves it empty. A tap sends
 * back the task, name and id with RESULT_OK and finishes. onSuccess can append items parsed from a
 * JSON response to that same list.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.model.bean.CompanyBean;
import com.syvano.delivery.ctoc.ui.adapter.CompanyListAdapter;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ChooseFixedItems extends BaseActivity implements HttpUtil.HttpCallback {
    @BindView(R.id.lv_companies)
    ListView mLVCompanies;
    /**
     * Selector key from the launching intent; it must be non-null, since getCompaniesList calls
     * equals on it.
     */
    private String task;
    private CompanyListAdapter adapter;
    private List<CompanyBean.DataBean> mListOfItemBean = new ArrayList<>();
    /**
     * Starts with the values from the intent and is replaced on a tap before being returned.
     */
    private String item_name;
    private String item_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_fixed_items);
        Intent intent = getIntent();
        task = intent.getStringExtra("task");
        item_name = intent.getStringExtra("item_name");
        item_id = intent.getStringExtra("item_id");
        // Binding must come before the adapter setup below, because mLVCompanies is null until
        // then.
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_company_choose,
                R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        adapter = new CompanyListAdapter(this, mListOfItemBean);
        mLVCompanies.setAdapter(adapter);
        getCompaniesList();
    }


    private void getCompaniesList() {
        // Clearing first stops repeated calls from adding duplicate entries.
        mListOfItemBean.clear();
        if (task.equals("plateColor")) {
            List<Integer> ids = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
            List<String> names = Arrays.asList("蓝色", "黄色", "黑色", "白色", "绿色", "农黄色", "农绿色", "黄绿色", "渐变绿", "其他");
            // Ids and names are paired by index, so the two lists must stay the same length. Each
            // id is its number as a string, so the third entry gets "3".
            for (int i = 0; i < ids.size(); i++) {
                CompanyBean.DataBean dataBean = new CompanyBean.DataBean();
                dataBean.setId(ids.get(i) + "");
                dataBean.setName(names.get(i));
                mListOfItemBean.add(dataBean);
            }
        } else if (task.equals("powerType")) {
            List<Integer> ids = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
            List<String> names = Arrays.asList("汽油", "柴油", "电", "混合油", "天然气", "液化石油气", "甲醇", "乙醇", "太阳能", "混合动力", "无", "其他");
            for (int i = 0; i < ids.size(); i++) {
                CompanyBean.DataBean dataBean = new CompanyBean.DataBean();
                dataBean.setId(ids.get(i) + "");
                dataBean.setName(names.get(i));
                mListOfItemBean.add(dataBean);
            }
        }
        adapter.notifyDataSetChanged();

    }

    @OnItemClick(R.id.lv_companies)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the backing list directly; this matches because the adapter was built
        // over the same list.
        CompanyBean.DataBean dataBean = mListOfItemBean.get(position);
        if (dataBean != null) {
            item_name = dataBean.getName();
            item_id = dataBean.getId();
            Intent intent = new Intent();
            intent.putExtra("task", task);
            intent.putExtra("item_name", item_name);
            intent.putExtra("item_id", item_id);
            LogUtil.i("item_name=" + item_name + ",item_id=" + item_id);
            setResult(RESULT_OK, intent);
        }
        // Finishes even when the entry is null, and in that case no result has been set.
        finish();
    }

    @Override
    public void onSuccess(String json, int reqcode) {
        LogUtil.json(json);
        Gson gson = new Gson();
        try {
            JSONObject object = new JSONObject(json);
            String result = object.optString("result");
            // Boolean.valueOf accepts "true" in any letter case; any other value, or a missing
            // result, goes to the reason branch.
            if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                CompanyBean companyBean = gson.fromJson(json, CompanyBean.class);
                List<CompanyBean.DataBean> companies = companyBean.getData();
                if (companies != null) {
                    // Appended rather than replaced, so server items follow any fixed entries
                    // already in the list.
                    mListOfItemBean.addAll(companies);
                    adapter.notifyDataSetChanged();
                }
            } else {
                String reason = object.optString("reason");
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtil.showShortToastCenter(reason);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(String data, int reqcode) {

    }

    @Override
    public void onWrong(String data, int reqcode) {

    }
}
