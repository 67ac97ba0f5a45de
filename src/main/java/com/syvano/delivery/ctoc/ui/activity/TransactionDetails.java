/*
 * Shows a paged list of the user's transactions, filtered by trade type and by a start and end
 * date. onCreate binds the views, sets both dates to today, builds the type popup and the two date
 * pickers, then requests page 1. Every filter change resets pageIndex to 1 and calls
 * getTransactionInfo, whose reply (tag 1024) replaces the list; onLoadMore raises pageIndex and
 * posts the same parameters with EXTRATAG_TRADE_MORE, whose reply is appended. The fields type,
 * startDate, endDate and pageIndex are shared by both request builders. sListOfTransactionBean is
 * shared with the adapter, so every change to it is followed by notifyDataSetChanged.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.TransactionBean;
import com.syvano.delivery.ctoc.ui.adapter.TransactionAdapter;
import com.syvano.delivery.ctoc.ui.widget.CustomDatePicker;
import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TimeUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the HTTP callback for both list requests, the click handler for the filter bar, the
 * XListView load listener and the row click handler.
 */
public class TransactionDetails extends BaseActivity implements HttpUtil.HttpCallback, View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Tag for load-more requests: onSuccess appends replies carrying it, and onFailed steps
     * pageIndex back for it; first-page requests use the literal 1024 instead.
     */
    private static final int EXTRATAG_TRADE_MORE = 2000;
    /**
     * Sent as "rows" in both the first-page and the load-more request.
     */
    private static int page_size = 10;//每页显示10条数据

    @BindView(R.id.xlv_frozen_money)
    XListView mXLVFrozenMoney;

    @BindView(R.id.tv_frozen_money)
    TextView mTVFrozenMoney;

    @BindView(R.id.tv_no_date)
    TextView mTVNoDate;

    @BindView(R.id.tv_pick_start_time)
    TextView mTvStartDate;
    @BindView(R.id.tv_pick_end_time)
    TextView mTvEndDate;
    @BindView(R.id.include_picker)
    View mVPicker;
    @BindView(R.id.v_shadow)
    View mVShadow;
    @BindArray(R.array.picker_trade)
    String[] mArrayType;

    private TextView sTVType;
    private ImageView sIVArrow;
    private PopupWindow sPWFilter;
    private RadioGroup sRGType;
    /**
     * Trade type code sent as tradeType; it only takes "0", "1" or "2", set by the popup buttons
     * that show mArrayType[0], [1] and [2].
     */
    private String type = "0";
    private CustomDatePicker startDatePicker, endDatePicker;
    /**
     * startDate and endDate are what the requests send, while the Show copies are what the pickers
     * reopen at and what the range check compares.
     */
    private String endDate;//更新选择结束时间
    private String startDate;//开始选择时间
    private String startDateShow;
    private String endDateShow;
    private TransactionAdapter adapter;
    private List<TransactionBean.DataBean> sListOfTransactionBean = new ArrayList<>();

    private boolean isShowing = false;
    /**
     * One-based page number: reset to 1 on every filter change and raised by onLoadMore.
     */
    private int pageIndex = 1;
    /**
     * Radio buttons in the popup; button i gets label mArrayType[i] and type code i, so this order
     * must match the array and the codes.
     */
    private int[] idsRes = {R.id.include_item1, R.id.include_item2, R.id.include_item3
    };
    private String currentDay;//当前日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_transaction_detail,
                R.color.color_008AF1, android.R.color.white,
                R.drawable.amap_navi_lbs_sou20);
        currentDay = TimeUtil.getCurrentDay();
        // Both ends of the range start as today, so the first request asks for today's
        // transactions only.
        startDate = endDate = startDateShow = endDateShow = currentDay;
        // 设置下拉刷新和上拉加载
        mXLVFrozenMoney.setPullRefreshEnable(false);
        mXLVFrozenMoney.setPullLoadEnable(true);
        mXLVFrozenMoney.setFooterDividersEnabled(false);

        mXLVFrozenMoney.setDividerHeight(1); //分割条的高度
        mXLVFrozenMoney.setXListViewListener(this);  //设置下拉刷新的监听
        mXLVFrozenMoney.setOnItemClickListener(this); //设置条目的点击的监听
        // The adapter gets the same list instance that onSuccess clears and fills, so edits show
        // up once notifyDataSetChanged runs.
        adapter = new TransactionAdapter(this, sListOfTransactionBean);
        mXLVFrozenMoney.setAdapter(adapter);
        // Runs after the dates are set because initPicker writes startDate and endDate into the
        // date fields.
        initPicker();
        initDatePicker();
        //默认的类型：交易类型(0=全部，1=收入，2=支出)
        getTransactionInfo();

    }

    /**
     * Clicks on these five views arrive here through the binding class; the arrow is later given
     * this activity as its listener directly in initPicker.
     */
    @OnClick({R.id.tv_pick_start_time, R.id.tv_pick_end_time, R.id.include_picker, R.id.iv_picker_arrow, R.id.v_shadow})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pick_start_time:
                LogUtil.d("点击了设置开始时间");
                // Only one date field at a time is shown as selected: the other one is reset
                // before the tapped one is highlighted.
                mTvEndDate.setSelected(false);
                mTvEndDate.setBackgroundResource(R.drawable.btn_broadcast_detail_night);
                v.setSelected(true);
                v.setBackgroundResource(R.drawable.btn_broadcast_detail_day_selected);
                LogUtil.i("startDateShow=" + startDateShow);
                // Reopens at the last picked start date, or at today when it was cleared by a
                // parse failure.
                if (!TextUtils.isEmpty(startDateShow)) {
                    startDatePicker.show(startDateShow);
                } else {
                    startDatePicker.show(TimeUtil.getCurrentDay());
                }
                break;
            case R.id.tv_pick_end_time:
                LogUtil.d("点击了设置结束时间");
                mTvStartDate.setSelected(false);
                mTvStartDate.setBackgroundResource(R.drawable.btn_broadcast_detail_night);
                v.setSelected(true);
                v.setBackgroundResource(R.drawable.btn_broadcast_detail_day_selected);
                LogUtil.i("endDateShow=" + endDateShow);
                if (!TextUtils.isEmpty(endDateShow)) {
                    endDatePicker.show(endDateShow);
                } else {
                    endDatePicker.show(TimeUtil.getCurrentDay());
                }

                break;
            // Tapping the filter panel or its arrow both toggle the popup.
            case R.id.include_picker:
            case R.id.iv_picker_arrow:
                showOrHidePicker();
                break;
            case R.id.v_shadow:
                // Tapping the dimmed shadow closes the popup after a short delay.
                hidePopupWindow();
                break;
        }
    }

    private void initDatePicker() {
        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm:ss
        startDatePicker = new CustomDatePicker(this, "1970-01-01 00:00:00", "2500-12-31 23:59:59", new CustomDatePicker.OnCancelListener() {
            @Override
            public void onHandle() {
                startDatePicker.doDismiss();
            }
        }, new CustomDatePicker.OnCompleteListener() {
            @Override
            public void onHandle(String time) {

                LogUtil.i("获取开始时间: 截止时间="
                        + endDateShow + ",开始时间=" + time);

                // Any pick restarts paging at page 1 so the reply replaces the list.
                pageIndex = 1;
                startDate = time;
                startDateShow = time;
                // The range is checked and the list reloaded only when an end date exists; with no
                // end date the field is updated and the picker closed without a request.
                if (!TextUtils.isEmpty(endDateShow)) {
                    try {
                        long startMS = TimeUtil.parseCurrentDateToMS(time);
                        long endMS = TimeUtil.parseCurrentDateToMS(endDateShow);
                        LogUtil.d("startMS-->" + startMS + ",endMS-->" + endMS);
                        // A start later than the end shows a toast, leaves the picker open and
                        // sends no request; equal start and end pass, since only endMS < startMS
                        // is rejected.
                        if (endMS < startMS) {
                            mTvStartDate.setText(startDateShow);
                            mTvStartDate.setHint("开始时间");
                            ToastUtil.toast(TransactionDetails.this, "请选择正确的开始时间");
                            return;
                        } else {
                            getTransactionInfo();
                        }

                    } catch (ParseException e) {
                        // On a parse failure the start date is cleared, so later requests omit
                        // startDate and the picker reopens at today.
                        startDate = "";
                        startDateShow = "";
                        mTvStartDate.setText(startDateShow);
                        mTvStartDate.setHint("开始时间");
                        e.printStackTrace();
                        return;
                    }
                }
                LogUtil.i("设置开始时间为:" + startDate);
                // Reached after a valid range has been requested, or when no end date is set.
                mTvStartDate.setText(startDateShow);
                startDatePicker.doDismiss();

            }
        });

        startDatePicker.showSpecificTime(false);
        startDatePicker.setIsLoop(true);

        endDatePicker = new CustomDatePicker(this, "1970-01-01 00:00:00", "2500-12-31 23:59:59", new CustomDatePicker.OnCancelListener() {
            @Override
            public void onHandle() {
                endDatePicker.doDismiss();
            }
        }, new CustomDatePicker.OnCompleteListener() {

            @Override
            public void onHandle(String time) {
                LogUtil.d("获取截止时间: 截止时间=" + time + ", 开始时间=" + startDateShow);

                // Mirrors the start handler: page reset, range check against startDateShow, and a
                // reload only when the range is valid.
                pageIndex = 1;
                endDate = time;
                endDateShow = time;

                if (!TextUtils.isEmpty(startDateShow)) {
                    try {
                        long startMS = TimeUtil.parseCurrentDateToMS(startDateShow);
                        long endMS = TimeUtil.parseCurrentDateToMS(time);
                        LogUtil.d("startMS-->" + startMS + ",endMS-->" + endMS);
                        // An end before the start shows a toast, keeps the picker open and sends
                        // no request.
                        if (endMS < startMS) {
                            mTvEndDate.setText(endDateShow);
                            ToastUtil.toast(TransactionDetails.this, "请选择正确的结束时间");
                            return;
                        } else {
                            getTransactionInfo();
                        }

                    } catch (ParseException e) {
                        // On a parse failure the field shows the picked text and the picker stays
                        // open; unlike the start handler, nothing is cleared here.
                        mTvEndDate.setText(endDateShow);
                        mTvEndDate.setHint("截止时间");
                        return;
                    }
                }
                LogUtil.i("设置截止时间为:" + endDate);
                mTvEndDate.setText(endDateShow);
                endDatePicker.doDismiss();
            }
        });

        endDatePicker.showSpecificTime(false);
        endDatePicker.setIsLoop(true);
    }

    /**
     * 显示或隐藏pop
     */
    private void showOrHidePicker() {
        // isShowing records whether the popup is open, so this one method both opens and closes
        // it; hidePopupWindow also resets it.
        if (isShowing) {
            sPWFilter.dismiss();
            mVShadow.setVisibility(View.GONE);
            sIVArrow.setImageResource(R.drawable.amap_navi_lbs_sou18);
            isShowing = false;
            LogUtil.d("popup window dismiss,isShowing=false");
        } else {
            // The popup drops below the filter panel, and the shadow view becomes visible so that
            // a tap outside it reaches v_shadow.
            sPWFilter.showAsDropDown(mVPicker);
            mVShadow.setVisibility(View.VISIBLE);
            sIVArrow.setImageResource(R.drawable.amap_navi_lbs_sou15);
            isShowing = true;
            LogUtil.d("popup window show,isShowing=true");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // XListView positions count header views, so they are subtracted to index the list: with
        // one header, position 1 maps to item 0.
        position = position - mXLVFrozenMoney.getHeaderViewsCount();
        Intent intent = new Intent(this, TransDetailActivity.class);
        intent.putExtra("id", sListOfTransactionBean.get(position).getId());
        // The whole bean travels in the Intent, so it must be Serializable or Parcelable for
        // putExtra to accept it.
        intent.putExtra("bean", sListOfTransactionBean.get(position));

        startActivity(intent);
    }

    /**
     * description:交易信息
     */
    private void getTransactionInfo() {
        // Builds the first-page request for the current filters; tag 1024 makes onSuccess replace
        // the list, and empty dates are left out of the request.
        Map<String, String> params = new HashMap<>();
        params.put("tradeType", type);//交易类型(0=全部，1=入账，2=出账)
        params.put("page", String.valueOf(pageIndex));
        params.put("rows", String.valueOf(page_size));
        if (!TextUtils.isEmpty(startDate)) {
            params.put("startDate", "" + startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.put("endDate", "" + endDate);
        }
        HttpUtil.getInstance().postContent(Constants.Url.TRADE_LIST, params, this,
                1024);
    }

    /**
     * 初始化类型拾取控件
     */
    private void initPicker() {
        // Fills the date fields and type label with the defaults; mArrayType[0] matches the
        // initial type "0".
        mTvStartDate.setText(startDate);
        mTvEndDate.setText(endDate);
        sTVType = (TextView) mVPicker.findViewById(R.id.tv_picker_type);
        sIVArrow = (ImageView) mVPicker.findViewById(R.id.iv_picker_arrow);
        sTVType.setText(mArrayType[0]);

        // Inflated without a parent; setPickerItem installs it as the popup content, so this must
        // happen before initFilterPopWindow.
        sRGType = (RadioGroup) LayoutInflater.from(this).inflate(R.layout.view_pop_normal, null);

        initFilterPopWindow();
        sIVArrow.setOnClickListener(this);
    }

    /**
     * 初始化pop
     */
    private void initFilterPopWindow() {
        sPWFilter = new PopupWindow(this);
        sPWFilter.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sPWFilter.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Needs sPWFilter to exist already, because it sets the popup's content view.
        setPickerItem();
        sPWFilter.setBackgroundDrawable(new ColorDrawable());
        sPWFilter.setFocusable(false);
        sPWFilter.setTouchable(true);  // 可触摸
        sPWFilter.setOutsideTouchable(true);  //设置外部可点击
    }

    private void setPickerItem() {
        // Walks the three button ids; mArrayType needs at least three entries or the label lookup
        // fails.
        for (int i = 0; i < idsRes.length; i++) {
            RadioButton button = (RadioButton) sRGType.findViewById(idsRes[i]);
            button.setVisibility(View.VISIBLE);
            button.setText(mArrayType[i]);
            // The first button is checked to match the default type "0".
            if (i == 0) {
                button.setChecked(true);
            }
            sPWFilter.setContentView(sRGType);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A button click closes the popup, sets the type code and label, restarts at
                    // page 1 and reloads.
                    int id = view.getId();
                    hidePopupWindow();
                    switch (id) {
                        case R.id.include_item1:
                            type = "0";
                            sTVType.setText(mArrayType[0]);
                            break;
                        case R.id.include_item2:
                            type = "1";
                            sTVType.setText(mArrayType[1]);
                            break;
                        case R.id.include_item3:
                            type = "2";
                            sTVType.setText(mArrayType[2]);
                            break;
                        default:
                            // Not reached by the shown code, since the listener is only set on the
                            // three idsRes buttons.
                            type = "0";
                            break;
                    }
                    pageIndex = 1;
                    getTransactionInfo();
                }
            });
        }
    }

    private void hidePopupWindow() {
        // Closing is deferred by 80 ms on the UI thread's looper; isShowing stays true until the
        // runnable runs, so a toggle within that window still treats the popup as open.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sPWFilter.dismiss();
                mVShadow.setVisibility(View.GONE);
                sIVArrow.setImageResource(R.drawable.amap_navi_lbs_sou18);
                isShowing = false;
                LogUtil.d("popup window dismiss,isShowing=false");
            }
        }, 80);
    }

    @Override
    public void onSuccess(String jsonData, int tag) {
        LogUtil.json(jsonData);
        Gson gson = new Gson();
        TransactionBean transactionBean;
        try {
            // A reply that Gson cannot parse is handled like a failed request.
            transactionBean = gson.fromJson(jsonData, TransactionBean.class);
        } catch (Exception e) {
            // 回复不是JSON（如错误页）时按请求失败处理
            e.printStackTrace();
            ToastUtil.showShortToastCenter("服务器出错");
            onFailed(jsonData, tag);
            return;
        }
        Boolean value = Boolean.valueOf(transactionBean.getResult());
        // A false result shows the server's reason and goes through onFailed like any other
        // failure.
        if (value) {
            switch (tag) {
                // Tag 1024 is a first-page reply and replaces the list; EXTRATAG_TRADE_MORE
                // appends to it.
                case 1024:
                    List<TransactionBean.DataBean> data = transactionBean.getData();
                    // An empty first page still stops the footer's loading state, then leads to
                    // the no-data text below.
                    if (data == null || data.size() == 0) {
                        ToastUtil.showShortToastCenter("没有更多数据");
                        mXLVFrozenMoney.stopLoadMore();
                    }
                    // Cleared before adding so that a new filter's first page replaces what was
                    // loaded before.
                    sListOfTransactionBean.clear();
                    if (data != null) {
                        sListOfTransactionBean.addAll(data);
                    }
                    // With no rows the list is hidden and the no-data text shown instead.
                    if (sListOfTransactionBean.size() == 0) {
                        mXLVFrozenMoney.setVisibility(View.GONE);
                        mTVNoDate.setVisibility(View.VISIBLE);
                    } else {
                        mXLVFrozenMoney.setVisibility(View.VISIBLE);
                        mTVNoDate.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case EXTRATAG_TRADE_MORE:
                    List<TransactionBean.DataBean> data_more = transactionBean.getData();
                    // An empty next page only shows a toast; in both branches the footer's loading
                    // state is stopped.
                    if (data_more == null || data_more.size() == 0) {
                        ToastUtil.showShortToastCenter("没有更多数据");
                        mXLVFrozenMoney.stopLoadMore();
                    } else {
                        sListOfTransactionBean.addAll(data_more);
                        mXLVFrozenMoney.stopLoadMore();
                    }

                    adapter.notifyDataSetChanged();
                    break;
            }
        } else {
            ToastUtil.showShortToastCenter(transactionBean.getReason());
            onFailed(jsonData, tag);
        }
    }

    @Override
    public void onFailed(String jsonData, int tag) {
        // 加载更多失败时退回页码，下次上拉重新请求这一页
        if (tag == EXTRATAG_TRADE_MORE) pageIndex--;
        mXLVFrozenMoney.stopLoadMore();
    }

    @Override
    public void onWrong(String jsonData, int tag) {
        // Treated exactly like a failure.
        onFailed(jsonData, tag);
    }

    /**
     * Left empty, since pull-to-refresh is turned off in onCreate.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * pageIndex is advanced before the request, so the first pull-up asks for page 2. The
     * parameters match getTransactionInfo, but the reply is appended.
     */
    @Override
    public void onLoadMore() {
        /**
         * 加载更多
         */
        pageIndex++;
        Map<String, String> params = new HashMap<>();
        params.put("tradeType", type);//交易类型(0=全部，1=入账，2=出账)
        params.put("page", String.valueOf(pageIndex));
        params.put("rows", String.valueOf(page_size));

        if (!TextUtils.isEmpty(startDate)) {
            params.put("startDate", "" + startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.put("endDate", "" + endDate);
        }
        // The load-more tag makes the reply append to the list and makes a failure roll pageIndex
        // back.
        HttpUtil.getInstance().postContent(Constants.Url.TRADE_LIST, params, this,
                EXTRATAG_TRADE_MORE);
    }

}
