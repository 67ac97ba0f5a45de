/*
 * Shows a paged list of frozen-money records, filtered by a settle type picked from a drop-down
 * popup and by a start and end date picked from two date pickers. onCreate sets both dates to
 * today, wires the list, builds the popup and the pickers, then sends the first query. Each filter
 * change sets pageIndex back to 1 and calls getFrozenInfo, whose ETAG_FIRST reply replaces the
 * list; a pull-up load raises pageIndex and sends ETAG_MORE, whose reply is appended. The fields
 * type, pageIndex, startDate and endDate feed both request builders, and onFailed rolls pageIndex
 * back after a failed load-more. Tapping a row opens the detail screen with that item's id.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.syvano.delivery.ctoc.model.bean.FrozenBean;
import com.syvano.delivery.ctoc.ui.adapter.FrozenListAdapter;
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
 * 冻结金详情页面
 *
 */

public class FrozenMoneyActivity extends BaseActivity implements HttpUtil.HttpCallback, View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * 请求码---首次加载
     */
    private static final int ETAG_FIRST = 1023;

    /**
     * 请求码---加载更多
     */
    private static final int ETAG_MORE = 2001;

    /**
     * Hosts the record rows; only load-more is switched on, and its callbacks come back to this
     * activity.
     */
    @BindView(R.id.xlv_frozen_money)
    XListView mXLVFrozenMoney;

    @BindView(R.id.tv_frozen_money)
    TextView mTVFrozenMoney;

    @BindView(R.id.tv_no_date)
    TextView mTVNoDate;

    @BindView(R.id.include_picker) //筛选条件所在布局
    View mVPicker;

    //起始时间
    @BindView(R.id.tv_pick_start_time)
    TextView mTvStartDate;


    //终止时间
    @BindView(R.id.tv_pick_end_time)
    TextView mTvEndDate;

    /**
     * Value sent as settleType; "0" to "4" match radio positions 0 to 4, which are also the
     * indexes of the labels in mArrayType.
     */
    private String type = "0";//筛选条件对应的数值

    @BindView(R.id.v_shadow)//阴影
    View mVShadow;

    /**
     * Labels for the five filter options; setPickerItem reads indexes 0 to 4, so the array must
     * hold at least five entries.
     */
    @BindArray(R.array.picker_type) //筛选条件数据
    String[] mArrayType;
    /**
     * Rows asked for per request, in both the first-page and load-more requests.
     */
    private static int page_size = 10;

    /**
     * picker filter view
     */
    private TextView sTVType;
    /**
     * Arrow beside the filter label; its image is swapped each time the popup opens or closes.
     */
    private ImageView sIVArrow;


    /**
     * sPWFilter：筛选条件弹窗
     * sRGType：状态参数
     */
    private PopupWindow sPWFilter;

    /**
     * Inflated from view_pop_normal and used as the popup's content; its five buttons are found
     * through idsRes.
     */
    private RadioGroup sRGType;


    private List<FrozenBean.DataBean> sListOfFrozenBean = new ArrayList<>();

    private FrozenListAdapter adapter;

    /**
     * Tracks whether the filter popup is open, so showOrHidePicker knows whether to open or close
     * it.
     */
    private boolean isShowing = false;

    /**
     * One-based page number sent as "page"; filter changes set it back to 1, and onLoadMore moves
     * it forward.
     */
    private int pageIndex = 1;
    /**
     * Today's date from TimeUtil; it is the fallback when a picked range is inverted.
     */
    private String currentDay;

    /**
     * Ids of the five radio buttons; position i pairs with mArrayType[i] and with the type value
     * chosen for that button.
     */
    private int[] idsRes = {R.id.include_item1,
            R.id.include_item2,
            R.id.include_item3,
            R.id.include_item4,
            R.id.include_item5
    };
    private String settle;
    private CustomDatePicker startDatePicker;
    private CustomDatePicker endDatePicker;

    /**
     * Dates sent to the server; both are omitted from first-page queries when empty.
     */
    private String startDate;
    private String endDate;
    //不经过格式化的日期
    private String startDateShow;
    /**
     * Dates shown and passed to the pickers as their opening value; the shown code always sets
     * each to the same value as its sent twin.
     */
    private String endDateShow;


    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // views in it.
        setContentView(R.layout.activity_frozon_money);

        ButterKnife.bind(this);

        TitleViewUtil.initTitleView(this, R.string.title_frozen_money, R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);


        //获取当前日期
        currentDay = TimeUtil.getCurrentDay();
        // Both dates start as today; initPicker writes them to the date views, so this must run
        // before it.
        startDate = currentDay;
        endDate = currentDay;
        startDateShow = currentDay;
        endDateShow = currentDay;

        //1.初始化xlistView
        mXLVFrozenMoney.setPullRefreshEnable(false);
        mXLVFrozenMoney.setPullLoadEnable(true);
        mXLVFrozenMoney.setFooterDividersEnabled(false);
        mXLVFrozenMoney.setDividerHeight(1);
        mXLVFrozenMoney.setXListViewListener(this);
        mXLVFrozenMoney.setOnItemClickListener(this);

        adapter = new FrozenListAdapter(this, sListOfFrozenBean);
        mXLVFrozenMoney.setAdapter(adapter);

        //2.设置阴影
        mVShadow.setOnClickListener(this);


        settle = getIntent().getStringExtra("settle");

        // The total passed in by the caller under "settle" is shown as is.
        mTVFrozenMoney.setText(settle);

        //3.筛选条件初始化
        initPicker();
        //4.初始化时间
        initDatePicker();
        //5.查询冻结金详情列表
        getFrozenInfo();


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // XListView positions count header rows, so subtracting them gives the list index; with
        // one header, the first data row arrives as 1 and maps to 0.
        position = position - mXLVFrozenMoney.getHeaderViewsCount();
        Intent intent = new Intent(FrozenMoneyActivity.this, FrozenDetailActivity.class);
        intent.putExtra("id", sListOfFrozenBean.get(position).getId());
        startActivity(intent);
    }

    @OnClick({R.id.tv_pick_start_time, R.id.tv_pick_end_time, R.id.include_picker, R.id.iv_picker_arrow})
    @Override
    public void onClick(View v) {
        // The date views, the picker bar and the arrow arrive through the @OnClick binding; the
        // shadow arrives through the listener set in onCreate.
        switch (v.getId()) {
            case R.id.tv_pick_start_time:
                LogUtil.d("点击了设置开始时间");
                // Only one date view is highlighted at a time: the other loses its selected state
                // and background.
                mTvEndDate.setSelected(false);
                mTvEndDate.setBackgroundResource(R.drawable.btn_broadcast_detail_night);
                v.setSelected(true);
                v.setBackgroundResource(R.drawable.btn_broadcast_detail_day_selected);

                LogUtil.i("startDateShow=" + startDateShow);
                // Opens at the last chosen date, or at today when the value is empty.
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
                //显示时间
                LogUtil.i("endDateShow=" + endDateShow);
                // endDateShow is cleared when its date cannot be parsed, which makes the picker
                // fall back to today.
                if (!TextUtils.isEmpty(endDateShow)) {
                    endDatePicker.show(endDateShow);
                } else {
                    endDatePicker.show(TimeUtil.getCurrentDay());
                }

                break;

            case R.id.include_picker:
            case R.id.iv_picker_arrow://筛选条件
                showOrHidePicker();

                break;


            case R.id.v_shadow://阴影
                hidePopupWindow();
                break;
        }
    }

    /**
     * 初始化时间选择器
     */
    private void initDatePicker() {
        //初始化开始时间
        startDatePicker = new CustomDatePicker(FrozenMoneyActivity.this, "1970-01-01 00:00:00", "2500-12-31 23:59:59", new CustomDatePicker.OnCancelListener() {
            // Cancelling only closes the picker; the stored dates stay as they were.
            @Override
            public void onHandle() {
                startDatePicker.doDismiss();
            }
        }, new CustomDatePicker.OnCompleteListener() {
            @Override
            public void onHandle(String data) {
                LogUtil.i("获取开始时间: 截止时间=" + endDateShow + ",开始时间=" + data);
                // A new start date restarts paging, so the next reply replaces the list rather
                // than adding to it.
                pageIndex = 1;
                startDate = data;//用于发送的日期
                startDateShow = data;//用于显示的日期
                //根据所设置的截止日期判断，如果开始日期在截止日期后，则将开始日期设置为当天
                if (!TextUtils.isEmpty(endDateShow)) {

                    try {
                        long startMS = TimeUtil.parseCurrentDateToMS(data);//开始日期--毫秒数
                        long endMS = TimeUtil.parseCurrentDateToMS(endDateShow);//结束日期--毫秒数
                        LogUtil.d("startMS-->" + startMS + ",endMS-->" + endMS);
                        // An inverted range puts the start back to today and shows a toast; the
                        // early return leaves the picker open and sends no query. For example,
                        // startMS 200 with endMS 100 takes this branch.
                        if (endMS < startMS) {
                            startDate = currentDay;
                            startDateShow = currentDay;
                            mTvStartDate.setText(startDateShow);
                            ToastUtil.toast(FrozenMoneyActivity.this, "请选择正确的开始时间");
                            return;
                        }
                    } catch (ParseException e) {
                        // A start date that cannot be parsed is only logged; the handler still
                        // goes on to query with it.
                        e.printStackTrace();
                    }

                    // A query runs only when an end date is set; otherwise the choice is stored
                    // and shown without reloading.
                    getFrozenInfo();
                }
                LogUtil.i("设置开始时间为:" + startDate);
                mTvStartDate.setText(startDateShow);
                startDatePicker.doDismiss();

            }
        });
        startDatePicker.showSpecificTime(false); // 精确到时间日
        startDatePicker.setIsLoop(true); // 允许循环滚动

        //初始化截止时间
        endDatePicker = new CustomDatePicker(FrozenMoneyActivity.this, "1970-01-01 00:00:00", "2500-12-31 23:59:59", new CustomDatePicker.OnCancelListener() {
            @Override
            public void onHandle() {
                endDatePicker.doDismiss();
            }
        }, new CustomDatePicker.OnCompleteListener() {
            @Override
            public void onHandle(String data) {
                LogUtil.d("获取截止时间: 截止时间=" + data + ", 开始时间=" + startDateShow);
                // Same flow as the start picker, but here the end date is checked against the
                // stored start date.
                pageIndex = 1;
                endDate = data;//用于发送的日期
                endDateShow = data;//用于显示的日期
                //根据所设置的开始时间判断，如果截止日期在开始日期前则设置为当天，无法解析则置为空
                if (!TextUtils.isEmpty(startDateShow)) {
                    try {
                        long startMS = TimeUtil.parseCurrentDateToMS(startDateShow);//开始日期--毫秒数
                        long endMS = TimeUtil.parseCurrentDateToMS(data);//结束日期--毫秒数
                        LogUtil.d("startMS-->" + startMS + ",endMS-->" + endMS);
                        if (endMS < startMS) {//截止时间早于开始时间
                            endDate = currentDay;
                            endDateShow = currentDay;
                            mTvEndDate.setText(endDateShow);
                            ToastUtil.toast(FrozenMoneyActivity.this, "请选择正确的结束时间");
                            return;
                        }
                    } catch (ParseException e) {
                        // An end date that cannot be parsed is cleared, and the view shows its
                        // hint; getFrozenInfo then leaves endDate out of the request. The return
                        // skips the query and leaves the picker open.
                        endDate = "";
                        endDateShow = "";
                        mTvEndDate.setText(endDateShow);
                        mTvEndDate.setHint("截止时间");
                        return;
                    }

                    getFrozenInfo();
                }
                LogUtil.i("设置截止时间为:" + endDate);
                mTvEndDate.setText(endDateShow);
                endDatePicker.doDismiss();
            }
        });
        endDatePicker.showSpecificTime(false);// 精确到时间日
        endDatePicker.setIsLoop(true); // 允许循环滚动
    }

    private void showOrHidePicker() {

        // Closing here is immediate, unlike hidePopupWindow, which waits 80 ms; both restore the
        // shadow, the arrow and the flag together.
        if (isShowing) {
            sPWFilter.dismiss();

            mVShadow.setVisibility(View.GONE);
            sIVArrow.setImageResource(R.drawable.amap_navi_lbs_sou18);
            isShowing = false;
            LogUtil.d("popup window dismiss,isShowing=false");

        } else {
            // Drops the popup below the filter bar and shows the shadow, so a tap outside the list
            // hits the shadow and closes it.
            sPWFilter.showAsDropDown(mVPicker);
            mVShadow.setVisibility(View.VISIBLE);
            sIVArrow.setImageResource(R.drawable.amap_navi_lbs_sou15);
            isShowing = true;
            LogUtil.d("popup window show,isShowing=true");

        }

    }

    /**
     * 获取冻结金详情列表
     */
    private void getFrozenInfo() {
        //创建一个Map
        Map<String, String> map = new HashMap<String, String>();
        // Callers set pageIndex to 1 before calling; the request uses ETAG_FIRST, so onSuccess
        // replaces the list with the reply.
        map.put("settleType", type);//类型
        map.put("page", String.valueOf(pageIndex));//页码
        map.put("rows", String.valueOf(page_size));//分页大小
        // Empty dates are left out rather than sent blank; the end date is emptied when it cannot
        // be parsed.
        if (!TextUtils.isEmpty(startDate)) {
            map.put("startDate", "" + startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            map.put("endDate", "" + endDate);
        }
        HttpUtil.getInstance().postContent(Constants.Url.FROZEN_LIST, map, FrozenMoneyActivity.this, ETAG_FIRST);
    }

    private void initPicker() {
        mTvStartDate.setText(startDate);//开始时间
        mTvEndDate.setText(endDate);//截止时间


        sTVType = (TextView) mVPicker.findViewById(R.id.tv_picker_type); //筛选条件对应的文字
        sIVArrow = (ImageView) mVPicker.findViewById(R.id.iv_picker_arrow);//字体旁边的箭头

        // The label starts on option 0, matching the initial type "0" and the first radio button,
        // which setPickerItem checks.
        sTVType.setText(mArrayType[0]);

        // The layout root must be a RadioGroup for this cast; inflating with no parent leaves it
        // free to become the popup's content.
        sRGType = (RadioGroup) LayoutInflater.from(this).inflate(R.layout.view_pop_normal, null);

        // The popup has to exist before the arrow listener is set, since a click would open it.
        initFilterPopWindow();

        sIVArrow.setOnClickListener(this);
    }

    private void initFilterPopWindow() {

        sPWFilter = new PopupWindow(this);

        sPWFilter.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        sPWFilter.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        setPickerItem();

        // A background is set so outside touches are delivered to the popup and can dismiss it.
        sPWFilter.setBackgroundDrawable(new ColorDrawable());

        // Not focusable, so the activity keeps key and touch focus while the popup is open.
        sPWFilter.setFocusable(false);
        sPWFilter.setTouchable(true);
        sPWFilter.setOutsideTouchable(true);
    }

    private void setPickerItem() {

        // Fills all five buttons from idsRes and the labels; a missing id or a label array shorter
        // than five entries throws here.
        for (int i = 0; i < idsRes.length; i++) {

            RadioButton radioButton = (RadioButton) sRGType.findViewById(idsRes[i]);

            radioButton.setVisibility(View.VISIBLE);

            radioButton.setText(mArrayType[i]);

            if (i == 0) {

                radioButton.setChecked(true);
            }
            sPWFilter.setContentView(sRGType);

            // Each button closes the popup, records its type and label, then reloads from page 1.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int id = v.getId();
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

                        case R.id.include_item4:
                            type = "3";
                            sTVType.setText(mArrayType[3]);
                            break;

                        case R.id.include_item5:
                            type = "4";
                            sTVType.setText(mArrayType[4]);
                            break;

                        default://默认
                            type = "0";
                            break;


                    }
                    // Any filter change restarts paging, so the ETAG_FIRST reply replaces the
                    // current rows.
                    pageIndex = 1;
                    getFrozenInfo();

                }
            });


        }
    }


    private void hidePopupWindow() {

        // The Handler is created on the UI thread, so the close runs there 80 ms later; isShowing
        // stays true until then.
        new Handler().postDelayed(new Runnable() {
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
    public void onSuccess(String response, int requestCode) {
        LogUtil.json(response);
        FrozenBean bean;
        try {
            // A reply that cannot be parsed is handled as a failure, which also rolls back a
            // load-more page.
            bean = new Gson().fromJson(response, FrozenBean.class);
        } catch (Exception e) {
            // 回复不是JSON（如错误页）时按请求失败处理
            e.printStackTrace();
            ToastUtil.showShortToastCenter("服务器出错");
            onFailed(response, requestCode);
            return;
        }
        String result = bean.getResult();
        // Boolean.valueOf is true only for "true", in any letter case; null or any other text
        // counts as failure and shows the server's reason.
        boolean booleanResult = Boolean.valueOf(result);
        if (booleanResult) {
            switch (requestCode) {
                case ETAG_FIRST:
                    // For a first page, the old rows are always cleared; an empty or null page
                    // empties the list and shows the no-data text.
                    List<FrozenBean.DataBean> temp = bean.getData();
                    if (temp == null || temp.size() == 0) {
                        ToastUtil.showShortToastCenter("没有更多数据");
                        mXLVFrozenMoney.stopLoadMore();
                    }
                    sListOfFrozenBean.clear();
                    if (temp != null) {
                        sListOfFrozenBean.addAll(temp);
                    }
                    if (sListOfFrozenBean.size() == 0) {
                        mXLVFrozenMoney.setVisibility(View.GONE);
                        mTVNoDate.setVisibility(View.VISIBLE);
                    } else {
                        mXLVFrozenMoney.setVisibility(View.VISIBLE);
                        mTVNoDate.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    break;

                case ETAG_MORE:
                    // Load-more appends rows; an empty page only shows a toast and stops the
                    // footer, keeping the raised pageIndex.
                    List<FrozenBean.DataBean> list = bean.getData();
                    if (list == null || list.size() == 0) {
                        ToastUtil.showShortToastCenter("没有更多数据");
                        //关闭上拉加载效果
                        mXLVFrozenMoney.stopLoadMore();
                    } else {
                        sListOfFrozenBean.addAll(list);
                        mXLVFrozenMoney.stopLoadMore();
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }

        } else {
            ToastUtil.showShortToastCenter(bean.getReason());
            onFailed(response, requestCode);
        }
    }

    /**
     * Runs for transport errors, replies that cannot be parsed and replies the server marks as
     * failed. After a failed load-more, pageIndex goes back by one, so 3 becomes 2 and the next
     * pull asks for page 3 again.
     */
    @Override
    public void onFailed(String msg, int requestCode) {
        // 加载更多失败时退回页码，下次上拉重新请求这一页
        if (requestCode == ETAG_MORE) pageIndex--;
        mXLVFrozenMoney.stopLoadMore();
    }

    @Override
    public void onWrong(String msg, int requestCode) {
        // Treated the same as a failure, so the page rollback and footer stop apply here too.
        onFailed(msg, requestCode);
    }

    /**
     * Left empty; pull refresh is switched off in onCreate, and the first page is only reloaded by
     * filter changes.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, so it asks for the next page; onFailed undoes
        // this if the request fails.
        pageIndex++;

        //创建一个Map
        Map<String, String> map = new HashMap<String, String>();
        map.put("settleType", type);//类型
        map.put("page", String.valueOf(pageIndex));//页码
        map.put("rows", String.valueOf(page_size));//分页大小
        // Both date keys are sent as they stand here, while getFrozenInfo leaves empty ones out.
        map.put("startDate",""+startDate);//开始日期
        map.put("endDate",""+endDate);//截止日期
        HttpUtil.getInstance().postContent(Constants.Url.FROZEN_LIST, map, FrozenMoneyActivity.this, ETAG_MORE);
    }
}
