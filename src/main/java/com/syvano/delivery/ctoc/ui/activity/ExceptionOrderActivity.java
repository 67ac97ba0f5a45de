/*
 * Hosts two list fragments, one for exception orders and one for appeal orders. It loads both
 * lists over OKRXHttpUtil and hands the results to the fragments as EventBus events. Each event
 * carries a tag constant that says which list it is and whether to replace or append. The
 * exception list pages through pageIndex, while appeal pages are given by the caller. Pending
 * requests are held in a CompositeDisposable and cleared when the screen is destroyed.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.OrderBean;
import com.syvano.delivery.ctoc.model.bean.OrderBeanWrap;
import com.syvano.delivery.ctoc.model.bean.ShenSuBean;
import com.syvano.delivery.ctoc.model.event.ExceptionOrderEvent;
import com.syvano.delivery.ctoc.model.event.ShenSuMessageEvent;
import com.syvano.delivery.ctoc.ui.fragment.JuQianFragment;
import com.syvano.delivery.ctoc.ui.fragment.ShenSuFragment;
import com.syvano.delivery.ctoc.util.OKMessageModel;
import com.syvano.delivery.ctoc.util.OKRXHttpUtil;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragments fetch nothing here; they receive data only through the posted events, so the tag
 * values must match what they subscribe to.
 */
public class ExceptionOrderActivity extends BaseTabActivity {

    public static final int TAG_EVENT_EXCEPTION_JUQIAN_MORE = 3008;
    public static final int TAG_EVENT_EXCEPTION_JU_QIAN = 3006;
    public static final int TAG_EVENT_EXCEPTION_SHENSU = 3003;
    public static final int TAG_EVENT_EXCEPTION_SHENSU_MORE = 3005;
    private static final int ETAG_EXCEPTION_SHENSU_MORE = 3004;
    public static final int TAG_EXCEPTION_JUQIAN_MORE = 3007;
    private final int startIndex = 1;
    /**
     * Number of exception-list pages loaded so far; the next request asks for page pageIndex + 1.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleViewUtil.initTitleView(this, R.string.title_exception_order, R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        // The tab strip is hidden even though two fragments and titles are supplied.
        mTabTop.setVisibility(View.GONE);

    }

    private int pageSize = 10;
    private HashMap<String, String> parasMap;
    // The list requests still on their way, dropped with the screen.
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected List<Fragment> getFragments() {

        List<Fragment> fragments = new ArrayList<>();

        // Fragment order must match the titles list, the exception list first and appeals second.
        fragments.add(new JuQianFragment());
        fragments.add(new ShenSuFragment());
        return fragments;
    }

    @Override
    protected List<String> getTitles() {

        List<String> titles = new ArrayList<>();

        titles.add("异常件");
        titles.add("申诉件");
        return titles;
    }

    /**
     * Holds every exception-list page loaded so far; the same list object is posted with each
     * event.
     */
    private List<OrderBean> mOrderList = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists reload from the first page each time the screen comes back into view.
        refreshData();
        getShenSuDataMore(1);
    }

    public void refreshData() {
        // Going back to zero makes the next reply replace the list instead of appending to it.
        pageIndex = 0;
        mOrderList.clear();
        loadMoreData();
    }

    public void loadMoreData() {
        Map<String, String> map = new HashMap<>();
        map.put("ewbStatus", "8");//异常件
        // With pageIndex 0 this asks for page 1; after a non-empty page, pageIndex becomes 1 and
        // the next call asks for page 2.
        map.put("pageNum", (pageIndex + 1) + "");
        map.put("pageSize", pageSize + "");
        mDisposables.add(OKRXHttpUtil.getInstance().post(Constants.Url.ORDER_LIST, map).subscribe(new Consumer<OKMessageModel>() {
            @Override
            public void accept(OKMessageModel baseModel) throws Exception {
                if (baseModel.resultCode == OKMessageModel.RES_CODE_OK) {
                    List<OrderBean> orderBeanResultRows = null;
                    try {
                        OrderBeanWrap wrap = JSON.parseObject(baseModel.realStr, OrderBeanWrap.class);
                        orderBeanResultRows = wrap.getRows();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Cleared again on reply, so a page-1 result never lands after rows kept from
                    // before the refresh.
                    if (pageIndex == 0) {
                        mOrderList.clear();
                    }
                    // A failed parse is treated as an empty page.
                    if (orderBeanResultRows == null) {
                        orderBeanResultRows = new ArrayList<>();
                    }
                    // An empty page does not advance pageIndex, so the next load asks for the same
                    // page again.
                    if (orderBeanResultRows.size() == 0) {
                        ToastUtil.showLongToast("已没有更多数据");
                    } else {
                        pageIndex += 1;
                    }
                    mOrderList.addAll(orderBeanResultRows);
                    ExceptionOrderEvent event = new ExceptionOrderEvent();
                    event.setTag(TAG_EVENT_EXCEPTION_JU_QIAN);
                    // The event carries the whole accumulated list, not just the new page, tagged
                    // 3006.
                    event.setList(mOrderList);
                    EventBus.getDefault().post(event);
                } else {
                    // Uses the server message when there is one, otherwise a generic failure text.
                    ToastUtil.showLongToast(SPUtil.replaceIfEmpty(baseModel.msg, "获取数据失败"));
                }
            }
        }));
    }

    /**
     * Page 1 replaces the appeal list (3003), later pages are appended to it (3005).
     */
    public void getShenSuDataMore(final int index) {
        // The page number is sent as given; only index 1 changes the event tag.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", index + "");
        map.put("pageSize", pageSize + "");
        mDisposables.add(OKRXHttpUtil.getInstance().post(Constants.Url.APPEAL_LIST, map).subscribe(new Consumer<OKMessageModel>() {
            @Override
            public void accept(OKMessageModel baseModel) throws Exception {
                if (baseModel.resultCode == OKMessageModel.RES_CODE_OK) {
                    ShenSuMessageEvent event = new ShenSuMessageEvent();
                    event.setTag(index == 1 ? TAG_EVENT_EXCEPTION_SHENSU : TAG_EVENT_EXCEPTION_SHENSU_MORE);
                    event.setList(new Gson().fromJson(baseModel.realStr, ShenSuBean.class).getData());
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtil.showLongToast(SPUtil.replaceIfEmpty(baseModel.msg, "获取数据失败"));
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending requests keeps their callbacks from posting events after the
        // screen is gone.
        mDisposables.clear();
        super.onDestroy();
    }

}
