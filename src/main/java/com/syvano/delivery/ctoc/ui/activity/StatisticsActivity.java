/*
 * Fetches statistics for the last week or the last month and shows each returned series as a
 * titled line chart. getData sends type "0" or "1" through Retrofit on an IO thread and handles
 * the reply on the main thread. onNext fills the text view and chart pairs in the order the series
 * arrive, and at most three are used. isRecentWeek and switchStyle keep the two tab buttons styled
 * to match the selection, and tapping the tab that is already selected does nothing. Every
 * subscription goes into sDisposables, which onDestroy disposes before closing the loading dialog.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.syvano.delivery.ctoc.http.ApiService;
import com.syvano.delivery.ctoc.model.bean.StatisticDataBean;
import com.syvano.delivery.ctoc.ui.widget.CustomProgressBar;
import com.syvano.delivery.ctoc.ui.widget.StatisticMarkerView;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.RetrofitUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.wxkd.courier.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据统计界面
 */
public class StatisticsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_recent_week)
    TextView tvRecentWeek;
    @BindView(R.id.tv_recent_month)
    TextView tvRecentMonth;
    /**
     * Index-aligned with lineChartList: series i writes its title to textViewList[i] and its
     * points to lineChartList[i]. Each list has three entries.
     */
    @BindViews({R.id.tv_order_quantity, R.id.tv_income, R.id.tv_incoming_commission})
    List<TextView> textViewList;
    @BindViews({R.id.line_chart_order_quantity, R.id.line_chart_income, R.id.line_chart_incoming_commission})
    List<LineChart> lineChartList;

    /**
     * Starts true to match the getData("0") call in onCreate. switchStyle is not called there, so
     * the layout's own styling shows the week tab as selected at first.
     */
    private boolean isRecentWeek = true;// 标志位，判断是否在点击最近一周
    private CustomProgressBar sPBLoading; // 自定义loading样式
    /**
     * After dispose, RxJava's CompositeDisposable immediately disposes anything added later, so a
     * late onSubscribe cannot outlive the activity.
     */
    private CompositeDisposable sDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);

        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_statistics,
                R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        sPBLoading = new CustomProgressBar(this);

        getData("0"); // 默认获取最近一周数据
    }

    @Override
    protected void onDestroy() {
        // 页面销毁时取消仍在进行的请求
        sDisposables.dispose();
        // Dismissing the dialog before super.onDestroy keeps it from outliving its window.
        if (sPBLoading.isShowing())
            sPBLoading.dismiss();
        super.onDestroy();
    }

    @OnClick({R.id.tv_recent_week, R.id.tv_recent_month})
    @Override
    public void onClick(View v) {

        // Each branch runs only when it changes the selection, so repeated taps on the active tab
        // send no new request.
        if (v.getId() == R.id.tv_recent_week) {
            if (!isRecentWeek) {
                isRecentWeek = true; // 设置标志位
                switchStyle();// 切换按钮风格
                getData("0");// 获取最近一周数据
            }
        } else if (v.getId() == R.id.tv_recent_month) {
            if (isRecentWeek) {
                isRecentWeek = false; // 设置标志位
                switchStyle();// 切换按钮风格
                getData("1");// 获取最近一月数据
            }
        }
    }

    /**
     * Configures one chart and plots a single line. Each point's x is its position in list and its
     * y is the parsed y string. For example, y values "3", "abc" and "7.5" give points (0,3),
     * (1,0) and (2,7.5).
     */
    private void setLineChart(LineChart mLineChart, final String tag, final List<StatisticDataBean.Data> list) {
        // 设置边框
        mLineChart.setDrawBorders(false);
        // 无数据时显示
        mLineChart.setNoDataText("暂无数据");
        // 隐藏右下角描述
        mLineChart.getDescription().setEnabled(false);
        //关闭按住拖动效果
        mLineChart.setHighlightPerDragEnabled(false);

        List<Entry> entries = new ArrayList<>();
        // 获取数据
        for (int i = 0; i < list.size(); i++) {
            // y 轴的数据是 y
            entries.add(new Entry(i, getFloat(list.get(i).y)));
        }
        // 一个LineDataSet就是一条线
        LineDataSet mLineDataSet = new LineDataSet(entries, "");
        //设置曲线颜色
        mLineDataSet.setColor(getResources().getColor(R.color.color_5AADF9));
        //设置曲线宽度
        mLineDataSet.setLineWidth(1.6f);
        //绘制曲线上的点
        mLineDataSet.setDrawCircles(true);
        //线模式为折线
        mLineDataSet.setMode(LineDataSet.Mode.LINEAR);
        // 设置是否显示区域 数据在折线图和X轴之间的区域要用颜色填充
        mLineDataSet.setDrawFilled(true);
        LineData mLineData = new LineData(mLineDataSet);
        // 不显示数值
        mLineData.setDrawValues(false);

        XAxis xAxis = mLineChart.getXAxis();
        // 设置X轴的位置 这里是下面
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // x轴上的标签数
        xAxis.setLabelCount(list.size() - 1);
        //设置x轴的最小间隔
        xAxis.setGranularity(1f);
        //X轴坐标最小值
        xAxis.setAxisMinimum(0f);
        //X轴坐标最大值
        xAxis.setAxisMaximum(list.size() - 1);
        // 不画X轴上的竖线
        xAxis.setDrawGridLines(false);
        //标签旋转角度
        xAxis.setLabelRotationAngle(0f);
        //字体大小
        xAxis.setTextSize(6f);
        //设置X轴显示的内容
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis value is truncated to an index into list. Granularity 1 and the range 0
                // to size-1 keep it a valid index, so value 2.0 shows list.get(2).x.
                return list.get((int) value).x;
            }
        });

        // 获取Y轴 左边Y轴
        YAxis mYAxis = mLineChart.getAxisLeft();
        //设置图表右边的y轴禁用
        mLineChart.getAxisRight().setEnabled(false);
        // 画Y轴坐标上的横线
        mYAxis.setDrawGridLines(true);
        // 设置Y轴坐标之间的最小间隔
        mYAxis.setGranularity(20f);
        // 设置Y轴上标签个数
        mYAxis.setLabelCount(6);
        //y轴数值从0开始
        mYAxis.setAxisMinimum(0f);

        // 取消图例显示
        Legend legend = mLineChart.getLegend();
        legend.setEnabled(false);

        //点击图表时显示对应数值
        StatisticMarkerView mv = new StatisticMarkerView(this, list, tag);
        mv.setChartView(mLineChart);
        mLineChart.setMarker(mv);

        // 设置曲线
        mLineChart.setData(mLineData);
        //刷新
        mLineChart.invalidate();
    }

    /**
     * 改变textview状态
     */
    private void changeTextView(TextView tv, @DrawableRes int drawable_id, @ColorRes int textColor_id) {
        tv.setBackground(getResources().getDrawable(drawable_id));
        tv.setTextColor(getResources().getColor(textColor_id));
    }

    /**
     * 切换按钮风格
     */
    private void switchStyle() {

        if (isRecentWeek) {
            changeTextView(tvRecentWeek, R.drawable.bubble_midd1, R.color.white);
            changeTextView(tvRecentMonth, R.drawable.bubble_midd, R.color.black);
        } else {
            changeTextView(tvRecentWeek, R.drawable.bubble_midd, R.color.black);
            changeTextView(tvRecentMonth, R.drawable.bubble_midd1, R.color.white);
        }
    }

    /**
     * 获取数据并设置图表
     *
     * @param type 0:最近一周，1：最近一月
     */
    private void getData(String type) {

        // The same map is used to compute the sign header and is sent as the query, so the
        // signature covers exactly the parameters that are sent.
        Map<String, String> query = new HashMap<>();
        query.put("type", type);

        RetrofitUtil.getInstance()
                .getRetrofit()
                .create(ApiService.class)
                .getStatisticData(HttpUtil.getInstance().getHeaderSign(query), HttpUtil.getInstance().getHeaderAuthorization(), query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StatisticDataBean>() {

                    @Override
                    public void onSubscribe(Disposable p0) {
                        // The subscription is registered before anything else so onDestroy can
                        // cancel it. The isShowing check keeps overlapping requests from showing
                        // the dialog twice.
                        sDisposables.add(p0);
                        if (sPBLoading != null && !sPBLoading.isShowing())
                            sPBLoading.show();
                    }

                    @Override
                    public void onNext(StatisticDataBean sDB) {

                        try {
                            // Only the exact string "true" counts as success. An exception here,
                            // including a null result, is caught below and shown as a toast.
                            if (sDB.result.equals("true")) {
                                if (sDB.data != null && sDB.data.size() > 0) {
                                    // The loop stops when i reaches the chart count, so extra
                                    // series are dropped. With fewer series than charts, the
                                    // remaining charts keep whatever they showed before.
                                    for (int i = 0; i < sDB.data.size(); ++i)
                                        if (i == lineChartList.size())
                                            break;
                                        else {
                                            textViewList.get(i).setText(sDB.data.get(i).info.title);
                                            // Each series is sorted in place by its natural
                                            // ordering before plotting, so the x positions and
                                            // labels follow that order, not the response order.
                                            Collections.sort(sDB.data.get(i).data);
                                            setLineChart(lineChartList.get(i), sDB.data.get(i).info.title, sDB.data.get(i).data);
                                        }
                                }
                            } else {
                                if (!TextUtils.isEmpty(sDB.reason))
                                    Toast.makeText(StatisticsActivity.this, sDB.reason, Toast.LENGTH_LONG).show();
                                else
                                    Toast.makeText(StatisticsActivity.this, "暂无数据", Toast.LENGTH_LONG).show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The exception message is shown to the user as a long toast.
                            Toast.makeText(StatisticsActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable p0) {
                        // Both onError and onComplete close the dialog. onError shows no message
                        // and leaves the charts unchanged.
                        if (sPBLoading != null && sPBLoading.isShowing())
                            sPBLoading.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        if (sPBLoading != null && sPBLoading.isShowing())
                            sPBLoading.dismiss();
                    }
                });
    }

    /**
     * 获取float，解析失败时返回0
     */
    private float getFloat(String floatNumber) {
        // "12.5" gives 12.5f. null, "" and "abc" all throw inside parseFloat and give 0f, so a bad
        // value plots at the baseline instead of breaking the chart.
        try {
            return Float.parseFloat(floatNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0f;
    }
}
