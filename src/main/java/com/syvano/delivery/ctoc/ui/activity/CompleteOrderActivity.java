/*
 * Shows a paged list of orders fetched with ewbStatus "2" for a date range, and lets the user
 * narrow that range with two date pickers. onCreate sets both ends of the range to today, builds
 * the pickers and views, then calls refreshData. refreshData resets paging and calls loadMoreData,
 * which posts the filter and page number to the order-list URL and adds the returned rows to
 * mOrderList, the list the adapter shows. Scrolling to the end of the list loads the next page,
 * and accepting a valid date in either picker restarts from the first page. A location fix is
 * passed to the adapter, and tapping a row opens OrderDetailActivity for that order's ewbNo.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.OrderBean;
import com.syvano.delivery.ctoc.model.bean.OrderBeanWrap;
import com.syvano.delivery.ctoc.ui.adapter.CompleteAdapter;
import com.syvano.delivery.ctoc.ui.widget.CustomDatePicker;
import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.OKMessageModel;
import com.syvano.delivery.ctoc.util.OKRXHttpUtil;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TimeUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 完成的已揽件订单
 */
public class CompleteOrderActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    //tv_pick_start_time
    private TextView mTvStartDate;
    //tv_pick_end_time
    private TextView mTvEndDate;

    private TextView count;
    private XListView lvComplete;
    private ImageView IvNodata;
    private CompleteAdapter adapter;
    private CustomDatePicker startDatePicker,endDatePicker;
    /**
     * startDate and endDate are the values sent as request filters, while the *Show copies are
     * what the labels display and what each picker reopens on; the pickers' callbacks always set
     * the two pairs together.
     */
    private String startDate, endDate;
    private String currentDay;

    private String startDateShow, endDateShow;
    private final int startIndex = 1;
    /**
     * Counts the pages loaded so far; each request asks for pageIndex + 1, and while it is still 0
     * a response replaces the list instead of adding to it.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * The adapter is built on this same list object, so clearing it or adding to it and then
     * calling notifyDataSetChanged is what updates the rows on screen.
     */
    private List<OrderBean> mOrderList = new ArrayList<OrderBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_order);

        ButterKnife.bind(this);

        TitleViewUtil.initTitleView(this, R.string.title_complete_order, R.color.color_008AF1, android.R.color.white,
                R.drawable.amap_navi_lbs_sou20);

        // Both ends start on today, so the first load covers only today's orders.
        currentDay = TimeUtil.getCurrentDay();
        startDate = currentDay;
        endDate = currentDay;

        startDateShow = currentDay;
        endDateShow = currentDay;

        initDatePicker();

        // initView must run before refreshData, because refreshData uses adapter and IvNodata,
        // which initView creates; reversing the two calls would throw a NullPointerException.
        initView();
        refreshData();

        // A failure while starting location is caught so that it cannot stop the screen from
        // opening; the list does not depend on it.
        try {
            obtainAMapLocationData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Goes back to page zero and empties the list at once, showing the no-data image until the
     * first response arrives.
     */
    private void refreshData() {
        pageIndex = 0;
        mOrderList.clear();
        adapter.notifyDataSetChanged();
        IvNodata.setVisibility(View.VISIBLE);
        lvComplete.setVisibility(View.GONE);
        loadMoreData();
    }

    /**
     * Builds a form from the paging state, for example pageIndex 2 gives pageNum "3" and pageSize
     * "10", and handles only the emitted result in the consumer below.
     */
    private void loadMoreData() {
        Map<String, String> map = new HashMap<>();
        map.put("ewbStatus", "2");
        map.put("pageNum", (pageIndex + 1) + "");//请求参数+1
        map.put("pageSize", pageSize + "");//每次请求10条
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        OKRXHttpUtil.getInstance().post(Constants.Url.ORDER_LIST, map)
                .subscribe(new Consumer<OKMessageModel>() {
                    @Override
                    public void accept(OKMessageModel resultMessage) throws Exception {
                        // The load-more footer is stopped whatever the result, including a failure
                        // code.
                        lvComplete.stopLoadMore();

                        if (resultMessage.resultCode == OKMessageModel.RES_CODE_OK) {
                            List list = null;
                            // A parse failure or a missing rows field is treated the same as an
                            // empty page.
                            try {
                                OrderBeanWrap orderBeanWrap = JSON.parseObject(resultMessage.realStr, OrderBeanWrap.class);
                                list = orderBeanWrap.getRows();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (list == null) {
                                list = new ArrayList();
                            }

                            // While pageIndex is still 0 the response counts as the first page, so
                            // any rows already in the list are replaced rather than added to.
                            if (pageIndex == 0) {
                                mOrderList.clear();
                            }

                            // An empty page leaves pageIndex unchanged, so the next load asks for
                            // the same page again; a non-empty page moves on, so after pages 1 and
                            // 2 have loaded the next request sends pageNum 3.
                            if (list.size() == 0) {
                                ToastUtil.showLongToast("已没有更多数据");
                            } else {
                                pageIndex++;
                            }

                            mOrderList.addAll(list);
                            if (mOrderList.size() == 0) {
                                IvNodata.setVisibility(View.VISIBLE);
                                lvComplete.setVisibility(View.GONE);
                            } else {
                                IvNodata.setVisibility(View.GONE);
                                lvComplete.setVisibility(View.VISIBLE);
                            }

                            adapter.notifyDataSetChanged();

                        } else {
                            // On a failure code, the list, the paging state and the visibility are
                            // left as they were, and the server message is shown, or a default
                            // text when it is empty.
                            ToastUtil.showLongToast(SPUtil.replaceIfEmpty(resultMessage.msg, "获取数据失败"));
                        }
                    }
                });
    }

    /**
     * Finds the views, shows today on both date labels at 15sp, and sets the list up with
     * pull-to-refresh off and load-more on.
     */
    private void initView() {
        mTvStartDate = (TextView) findViewById(R.id.tv_pick_start_time);
        mTvEndDate = (TextView) findViewById(R.id.tv_pick_end_time);
        count = (TextView) findViewById(R.id.count);
        lvComplete = (XListView) findViewById(R.id.lv_complete);
        IvNodata = (ImageView) findViewById(R.id.no_data);
        mTvEndDate.setClickable(true);
        mTvStartDate.setClickable(true);

        mTvStartDate.setText(currentDay);
        mTvStartDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvEndDate.setText(currentDay);
        mTvEndDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);

        adapter = new CompleteAdapter(this, mOrderList);
        lvComplete.setPullRefreshEnable(false);
        lvComplete.setPullLoadEnable(true);
        lvComplete.setXListViewListener(xListViewListener);
        lvComplete.setOnItemClickListener(this);
        lvComplete.setAdapter(adapter);
    }

    /**
     * onRefresh is left empty because pull-to-refresh is turned off in initView.
     */
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            loadMoreData();
            // loadMoreData only sends the request, so this call resets the footer at once; the
            // response callback stops it again when the data arrives.
            lvComplete.stopLoadMore();
        }
    };

    /**
     * Marks the tapped label as selected and the other as not, then opens that label's picker on
     * the stored value, or on today when the stored value is empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pick_start_time://设置开始时间
                LogUtil.d("点击了设置开始时间");
                mTvEndDate.setSelected(false);
                mTvEndDate.setBackgroundResource(R.drawable.btn_broadcast_detail_night);
                v.setSelected(true);
                v.setBackgroundResource(R.drawable.btn_broadcast_detail_day_selected);

                LogUtil.i("startDateShow=" + startDateShow);
                if (!TextUtils.isEmpty(startDateShow)) {
                    startDatePicker.show(startDateShow);
                } else {
                    startDatePicker.show(TimeUtil.getCurrentDay());
                }
                break;
            case R.id.tv_pick_end_time://设置结束时间
                LogUtil.d("点击了设置结束时间");
                mTvStartDate.setSelected(false);
                mTvStartDate.setBackgroundResource(R.drawable.btn_broadcast_detail_night);
                v.setSelected(true);
                v.setBackgroundResource(R.drawable.btn_broadcast_detail_day_selected);

                LogUtil.i("endDateShow=" + endDateShow);
                // endDateShow can be empty, because the end picker clears it when a date fails to
                // parse.
                if (!TextUtils.isEmpty(endDateShow)) {
                    endDatePicker.show(endDateShow);
                } else {
                    endDatePicker.show(TimeUtil.getCurrentDay());
                }
                break;
        }
    }

    /**
     * Both pickers accept dates from 1970 to 2500 with the time part hidden, and each callback
     * checks the chosen date against the other end of the range.
     */
    private void initDatePicker() {
        startDatePicker = new CustomDatePicker(this, "1970-01-01 00:00:00", "2500-12-31 23:59:59"
                , new CustomDatePicker.OnCancelListener() {
            @Override
            public void onHandle() {
                startDatePicker.doDismiss();
            }
        }, new CustomDatePicker.OnCompleteListener() {
            @Override
            public void onHandle(String date) {
                LogUtil.i("获取开始时间: 截止时间=" + endDate + ",开始时间=" + date);
                // The new start date is stored before it is checked; a rejected value is put back
                // to the last accepted one, in startDate and on screen.
                String lastStartDate = startDateShow;
                startDate = date;
                startDateShow = date;

                // 开始时间不能大于结束时间
                if (!TextUtils.isEmpty(endDateShow)) {
                    //判断开始时间和结束时间
                    try {
                        long startMS = TimeUtil.parseCurrentDateToMS(date);
                        long endMS = TimeUtil.parseCurrentDateToMS(endDateShow);
                        LogUtil.d("startMS-->" + startMS + ",endMS-->" + endMS);
                        // The check is strict: a start on the same day as the end passes, and a
                        // start one day after the end is rejected.
                        if (endMS < startMS) {
                            startDate = lastStartDate;
                            startDateShow = lastStartDate;
                            mTvStartDate.setText(startDateShow);
                            mTvStartDate.setHint("开始时间");
                            ToastUtil.toast(CompleteOrderActivity.this, "请选择正确的开始时间");
                            // Returning here skips doDismiss and the reload, so the earlier range
                            // stays in effect.
                            return;
                        }

                    } catch (ParseException e) {
                        // When the date fails to parse, the chosen value stays stored, but
                        // doDismiss is not called and the list is not reloaded.
                        mTvStartDate.setText(startDateShow);
                        mTvStartDate.setHint("开始时间");
                        e.printStackTrace();
                        return;
                    }
                    // The reload runs only after the check passes, and it uses the new startDate
                    // that is already stored.
                    refreshData();
                }

                LogUtil.i("设置开始时间为:" + startDate);
                mTvStartDate.setText(startDateShow);
                startDatePicker.doDismiss();
            }
        });
        startDatePicker.showSpecificTime(false);
        startDatePicker.setIsLoop(true);

        endDatePicker = new CustomDatePicker(this, "1970-01-01 00:00:00", "2500-12-31 23:59:59"
                , new CustomDatePicker.OnCancelListener() {
            @Override
            public void onHandle() {
                endDatePicker.doDismiss();
            }
        }, new CustomDatePicker.OnCompleteListener() {
            @Override
            public void onHandle(String date) {
                LogUtil.d("获取截止时间: 截止时间=" + date + ", 开始时间=" + startDate);
                // As with the start date, a rejected end date is put back to the last accepted one.
                String lastEndDate = endDateShow;
                endDate = date;
                endDateShow = date;
                // Mirrors the start picker: with no start date the new end is stored and shown
                // without a reload.
                if (!TextUtils.isEmpty(startDateShow)) {
                    //判断开始时间和结束时间
                    try {
                        long startMS = TimeUtil.parseCurrentDateToMS(startDateShow);
                        long endMS = TimeUtil.parseCurrentDateToMS(date);
                        LogUtil.d("startMS-->" + startMS + ",endMS-->" + endMS);
                        if (endMS < startMS) {
                            endDate = lastEndDate;
                            endDateShow = lastEndDate;
                            mTvEndDate.setText(endDateShow);
                            mTvEndDate.setHint("截止时间");
                            ToastUtil.toast(CompleteOrderActivity.this, "请选择正确的结束时间");
                            return;
                        }

                    } catch (ParseException e) {
                        // A parse failure here clears both end fields, so later requests send an
                        // empty endDate and the next start check is skipped.
                        endDate = "";
                        endDateShow = "";
                        mTvEndDate.setText(endDateShow);
                        mTvEndDate.setHint("截止时间");
                        return;
                    }
                    // Reloads from the first page with the accepted end date.
                    refreshData();
                }

                LogUtil.i("设置截止时间为:" + endDate);
                mTvEndDate.setText(endDateShow);
                endDatePicker.doDismiss();
            }
        });
        endDatePicker.showSpecificTime(false);
        endDatePicker.setIsLoop(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.i("点击的位置position =" + position);
        // 列表带有头部视图，位置需减一
        OrderBean orderBean = mOrderList.get(position - 1);
        Intent intent = new Intent();
        // The detail screen receives the name of this screen under "tag" and the order's ewbNo as
        // the key for the order.
        intent.putExtra("tag", "CompleteOrderActivity");
        intent.putExtra("ewbNo", orderBean.getEwbNo());
        intent.setClass(this, OrderDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtil.d("onLocationChanged aMapLocation=" + aMapLocation);
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                final double latitude = aMapLocation.getLatitude();//获取纬度
                final double longitude = aMapLocation.getLongitude();//获取经度
                LogUtil.d("latitude:" + latitude + ",longitude:" + longitude);
                // Coordinates from a successful fix reach the adapter 100 ms later through a
                // Handler on the current thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setLocationLatLng(latitude, longitude);
                    }
                }, 100);
            }
        }
    }

}
