/*
 * Lists the sites for the city and company given in the launching intent, lets the user filter
 * them by name, and returns the chosen site's id and name as the activity result. onCreate reads
 * the extras, binds the views, attaches the adapter to sListOfSites and posts the request.
 * onSuccess refills that list and filters again with whatever is already typed. searchResult
 * switches the adapter between the full list and sListOfSearchResults. onItemClick picks which of
 * the two to index from the search box text, so both must follow the same empty-text rule. If the
 * response's result is not true, the user sees the reason and is sent to LoginActivity.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.SiteBean;
import com.syvano.delivery.ctoc.ui.adapter.SiteListAdapter;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网点Activity
 */
public class SiteActivity extends BaseActivity implements HttpUtil.HttpCallback {

    @BindView(R.id.lv_sites)
    ListView mLVSites; // 网点列表
    @BindView(R.id.et_search)
    EditText mETSearch; // 搜索栏

    /**
     * The adapter is built on this same list instance, so onSuccess clears and refills it in
     * place. Assigning a new list would leave the adapter on the old one.
     */
    private List<SiteBean.DataBean> sListOfSites = new ArrayList<>(); // 网点列表;
    /**
     * Reused across searches and cleared before each filter pass.
     */
    private List<SiteBean.DataBean> sListOfSearchResults = new ArrayList<>(); // 搜索结果列表
    private boolean isSearching; // 搜索栏输入标志
    private String company_id; // 公司id
    private String city_name; // 城市名
    private String city_id; // 城市id

    private SiteListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site);
        company_id = getIntent().getStringExtra("company_id");
        city_name = getIntent().getStringExtra("city_name");
        city_id = getIntent().getStringExtra("city_id");
        // Binding must follow setContentView so the views exist, and must come before mLVSites is
        // used below.
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_site_choose,
                R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        //设置adapter
        adapter = new SiteListAdapter(this, sListOfSites);
        mLVSites.setAdapter(adapter);
        // Request code 1008 is passed along, but onSuccess does not check it, so any successful
        // response is treated as a site list.
        getSiteInfo();
    }

    /**
     * 获取网点信息
     */
    private void getSiteInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("cityId", city_id);
        params.put("compId", company_id);
        HttpUtil.getInstance().postContent(Constants.Url.SITE, params, this, 1008);
    }

    /**
     * 网点列表点击listener，返回所选网点
     */
    @OnItemClick(R.id.lv_sites)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This intent only carries the result back through setResult. It is never started here.
        Intent intent = new Intent(SiteActivity.this, CityChooseActivity.class);
        // This uses the same trimmed-empty test as searchResult, so position indexes the list the
        // adapter is currently showing. For example, "  " counts as no search and indexes the full
        // list.
        if (TextUtils.isEmpty(mETSearch.getText().toString().trim())) {
            intent.putExtra("id", sListOfSites.get(position).getId());
            intent.putExtra("name", sListOfSites.get(position).getSiteName());
        } else {
            intent.putExtra("id", sListOfSearchResults.get(position).getId());
            intent.putExtra("name", sListOfSearchResults.get(position).getSiteName());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 搜索栏输入listener
     */
    @OnTextChanged(R.id.et_search)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.d("onTextChanged:s=" + s);
        if (s != null)
            searchResult(s.toString().trim());
    }

    /**
     * Empty text restores the full list. Otherwise it keeps sites whose name contains str,
     * case-sensitive. While the full list is still empty nothing changes; onSuccess runs this again
     * for text typed before the data arrived.
     */
    private void searchResult(String str) {
        if (TextUtils.isEmpty(str)) {
            isSearching = false;
            adapter.updateListView(sListOfSites);
            adapter.notifyDataSetChanged();
        } else {
            isSearching = true;
            if (sListOfSites.size() > 0) {
                // The list is cleared first so results don't build up across keystrokes. With
                // sites "North Gate" and "South Gate", typing "Gate" keeps both and then "North"
                // keeps one.
                sListOfSearchResults.clear();

                for (SiteBean.DataBean site : sListOfSites) {
                    if (site.getSiteName().contains(str))
                        sListOfSearchResults.add(site);
                }
                adapter.updateListView(sListOfSearchResults);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSuccess(String result, int method) {
        LogUtil.json(result);

        try {
            // The raw JSON is checked for success before Gson maps the whole body to SiteBean.
            JSONObject object = new JSONObject(result);
            String result1 = object.optString("result");
            // Boolean.valueOf accepts "true" in any letter case. Any other value, such as "1" or
            // an absent field (which optString returns as ""), takes the failure branch.
            if (!TextUtils.isEmpty(result1) && Boolean.valueOf(result1)) {
                SiteBean siteBean = new Gson().fromJson(result, SiteBean.class);
                sListOfSites.clear();
                sListOfSites.addAll(siteBean.getData());
                // The full list is refreshed first. The searchResult call below then swaps in a
                // filtered view if text was typed while the request was pending.
                adapter.notifyDataSetChanged();
                //数据到达前已输入的搜索内容，此时再筛选
                searchResult(mETSearch.getText().toString().trim());
            } else {
                ToastUtil.showShortToastCenter(object.optString("reason"));
                //登录
                Intent intent = new Intent(this, LoginActivity.class);
                // Stores login as true and an empty password before opening the login screen and
                // closing this one.
                SPUtil.put("login", true);
                SPUtil.put("password", "");
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            // A parse or mapping failure is only logged, so the list stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Network failures and error responses are ignored here. The list stays empty and no message
     * is shown.
     */
    @Override
    public void onFailed(String error, int method) {

    }

    @Override
    public void onWrong(String error, int method) {

    }
}
