/*
 * Lists the courier's orders fetched with ewbStatus "1", reloaded on every resume, and lets the
 * user filter them by typing in the search box. getDeliveryList refills sListOfData in place and
 * clears the search text, whose watcher calls searchResult to choose between the full list and
 * searchList. isSearching records which of the two the adapter shows. Row callbacks from the
 * adapter use that same flag to find the order, then pick one of its category-1 routes to navigate
 * to in AMap or to hand over in SignActivity. Location fixes are passed on to the adapter as they
 * arrive.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.DeliveryBean;
import com.syvano.delivery.ctoc.model.bean.OrderBean;
import com.syvano.delivery.ctoc.model.bean.OrderBeanRouteBean;
import com.syvano.delivery.ctoc.model.bean.OrderBeanWrap;
import com.syvano.delivery.ctoc.myinterface.ClickDelegate;
import com.syvano.delivery.ctoc.ui.adapter.LocationDeliveryAdapter;
import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.OKMessageModel;
import com.syvano.delivery.ctoc.util.OKRXHttpUtil;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LocationDeliveryActivity extends BaseActivity implements View.OnClickListener, HttpUtil.HttpCallback, ClickDelegate {

    /**
     * Receives whichever of sListOfData or searchList is current through setmList, plus the latest
     * location fix through setLatLng.
     */
    private LocationDeliveryAdapter adapter;
    /**
     * Holds the rows of the latest fetch; it is cleared and refilled, never reassigned, so the
     * adapter's reference to it stays valid.
     */
    private List<OrderBean> sListOfData = new LinkedList<OrderBean>();
    /**
     * Must match the list handed to the adapter, because onClick(int, int, String) picks the order
     * from the list this flag selects.
     */
    private boolean isSearching;//是否搜索标志
    private List<OrderBean> searchList = new LinkedList<OrderBean>();//搜索的条目列表
    @BindView(R.id.xlv_location_order)
    XListView mXLVOrder;
    @BindView(R.id.no_data)
    ImageView NoData;
    @BindView(R.id.et_search)
    EditText etSearch;

    /**
     * Both start at 0.0 and are overwritten only by a fix with error code 0.
     */
    private double latitude;//定位当前纬度
    private double longitude;//定位当前经度


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife.bind has to run after setContentView so the @BindView fields find their
        // views; everything below them uses those fields.
        setContentView(R.layout.activity_location_delivery);
        ButterKnife.bind(this);
        // This activity is passed twice as a click listener; onClick(View) handles the iv_left and
        // iv_right ids.
        TitleViewUtil.initTitleView(this,
                R.string.title_locate_delivery,
                R.color.color_008AF1,
                android.R.color.white,
                R.drawable.amap_navi_lbs_sou20,
                this,
                R.drawable.amap_navi_preference_avoid_highway_press,
                this);

        // A failure here is only printed, so the list still loads with whatever coordinates the
        // fields hold at this point.
        try {
            obtainAMapLocationData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 加载数据，显示
        adapter = new LocationDeliveryAdapter(this, sListOfData, latitude, longitude);
        // The adapter's row actions call back into onClick(int, int, String) through this
        // delegate.
        adapter.setClickDelegate(this);


        // Pull-to-refresh and load-more are both off, so the list reloads only from onResume.
        mXLVOrder.setPullRefreshEnable(false);
        mXLVOrder.setPullLoadEnable(false);
        mXLVOrder.setAdapter(adapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Trimming makes a query of only spaces count as empty, which restores the full
                // list.
                String s = charSequence.toString().trim();
                searchResult(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Example: with orders whose ewbNo are "A123" and "B456", typing "12" leaves only the first in
     * searchList; the match is a case-sensitive substring test on ewbNo or startAddress. When the
     * source list is empty, the flag is still set but the adapter keeps the list it already has.
     */
    private void searchResult(String s) {
        if (TextUtils.isEmpty(s)) {
            isSearching = false;
            adapter.setmList(sListOfData);
            adapter.notifyDataSetChanged();

        } else {
            isSearching = true;
            if (sListOfData.size() > 0) {//源列表中大于0个时才进行下面步骤
                searchList.clear();//多次搜索时，防止列表中残余数据

                for (OrderBean item : sListOfData) {
                    if (item.getEwbNo().contains(s) || item.getStartAddress().contains(s)) {//单号或者起始地址包含搜索关键字就可
                        searchList.add(item);
                    }
                }
                adapter.setmList(searchList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list each time the user comes back,
        // for instance after a handover in SignActivity.
        getDeliveryList();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        LogUtil.i("id=" + i);
        Intent intent = new Intent();
        switch (i) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                // 启动扫码页面
                intent.setClass(this, ScanActivity.class);
                intent.putExtra("tag", true);
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
        }
    }

    /**
     * Fetches ewbStatus "1" orders. Only resultCode 0 updates the list and visibility; any other
     * code, or a reply that cannot be read, only shows a toast.
     */
    public void getDeliveryList() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ewbStatus", "1");

        OKRXHttpUtil.getInstance()
                .post(Constants.Url.ORDER_LIST, paramMap)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        OKMessageModel model = (OKMessageModel) o;
                        if (model.resultCode == OKMessageModel.RES_CODE_OK) {
                            // Rows come from the reply's realStr, parsed by fastjson; an empty
                            // list hides the list view and shows the NoData image instead.
                            List<OrderBean> rows = JSON.parseObject(model.realStr, OrderBeanWrap.class).getRows();
                            if (rows.size() == 0) {
                                mXLVOrder.setVisibility(View.GONE);
                                NoData.setVisibility(View.VISIBLE);
                            } else {
                                mXLVOrder.setVisibility(View.VISIBLE);
                                NoData.setVisibility(View.GONE);
                            }
                            // Refilling in place keeps sListOfData the same object that the
                            // adapter and searchResult work on.
                            sListOfData.clear();
                            sListOfData.addAll(rows);

                            LogUtil.e("---------------- data.size() = " + rows.size());

                            adapter.setmList(sListOfData);
                            adapter.notifyDataSetChanged();

                            // Clearing the text fires onTextChanged with "", which resets isSearching and
                            // shows the full list, so an old query cannot hide the fresh rows.
                            etSearch.setText("");
                            // With the text now empty, 0 is the only valid cursor position.
                            etSearch.setSelection(0);
                        } else {
                            ToastUtil.showLongToast(SPUtil.replaceIfEmpty(model.msg, "获取数据失败"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ToastUtil.showLongToast("获取数据失败");
                    }
                });
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtil.d("onLocationChanged aMapLocation=" + aMapLocation);
        if (aMapLocation != null) {
            // Only error code 0 counts as a fix; a null location or any other code leaves the old
            // coordinates in place.
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析AMapLocation获取相应内容。
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();

                // 设置lat和lng
                adapter.setLatLng(latitude, longitude);

                LogUtil.d("latitude:" + latitude + ",longitude:" + longitude);
            }
        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        LogUtil.json(result);
        Gson gson = new Gson();
        try {
            JSONObject jb = new JSONObject(result);
            String success = jb.optString("result");
            // Boolean.valueOf is true only for the text "true" in any letter case, so a missing or
            // different "result" shows the reply's "reason" instead.
            if (TextUtils.isEmpty(success) || !Boolean.valueOf(success)) {
                ToastUtil.showShortToastCenter(jb.optString("reason"));
            } else {
                // A reply that Gson maps to null ends here without touching the list.
                DeliveryBean deliveryBean = gson.fromJson(result, DeliveryBean.class);
                if (deliveryBean == null)
                    return;

                List<OrderBean> data = new LinkedList<OrderBean>();
                data.add(new OrderBean());

                // <editor-fold des="刷新数据">
                if (data.size() == 0) {
                    mXLVOrder.setVisibility(View.GONE);
                    NoData.setVisibility(View.VISIBLE);
                } else {
                    mXLVOrder.setVisibility(View.VISIBLE);
                    NoData.setVisibility(View.GONE);
                }
                sListOfData.clear();
                sListOfData.addAll(data);

                LogUtil.e("---------------- data.size() = " + data.size());

                adapter.setmList(sListOfData);
                adapter.notifyDataSetChanged();

                // Clearing the search box drops any active filter, the same way getDeliveryList
                // does.
                etSearch.setText("");
                etSearch.setSelection(0);
                // </editor-fold>
            }
        } catch (Exception e) {
            // A JSON or Gson parse error lands here and is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Neither this method nor onWrong shows anything to the user.
     */
    @Override
    public void onFailed(String result, int flag) {
    }

    @Override
    public void onWrong(String result, int flag) {
    }

    /**
     * 列表条目操作回调：交接或导航
     */
    @Override
    public void onClick(int section, int row, String operation) {
        LogUtil.d("---------------------- section = " + section + ", row = " + row + ", operation = " + operation);

        // Any other operation string is ignored.
        if (operation.equals("handover") || operation.equals("navigate")) {
            // section indexes the list the adapter currently shows, so while a filter is active it
            // has to be read from searchList; reading the other list would return a different
            // order.
            OrderBean orderBean = (isSearching ? searchList : sListOfData).get(section);
            // A null route list leaves routeBeans empty, so any row then throws
            // IndexOutOfBoundsException.
            List<OrderBeanRouteBean> routeBeans = new ArrayList<>();
            if (orderBean.getRouteList() != null) {
                for (OrderBeanRouteBean routeBean : orderBean.getRouteList()) {
                    // row counts only category-1 routes: with routes of categories 1, 2 and 1, row
                    // 1 picks the third route.
                    if (routeBean.getCategory() == 1)
                        routeBeans.add(routeBean);
                }
            }
            OrderBeanRouteBean routeBean = routeBeans.get(row);
            if (operation.equals("navigate")) {
                // 导航
                jump2AMap(routeBean.getStartAddress(), "" + routeBean.getStartLat(), "" + routeBean.getStartLng());
                // Navigation returns here, so only a handover reaches SignActivity.
                return;
            }
            // 交接
            Intent intent = new Intent();
            intent.setClass(this, SignActivity.class);
            intent.putExtra("ewbRouteId", "" + routeBean.getId());
            startActivity(intent);
        }
    }

}
