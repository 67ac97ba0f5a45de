/*
 * A chart marker that looks up the highlighted point in the chart's data list by its x value and
 * shows that entry's x and y, with the unit label. refreshContent sets the text before the base
 * class measures the view, and getOffset then uses that size to place the marker above the point.
 */
package com.syvano.delivery.ctoc.ui.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.syvano.delivery.ctoc.model.bean.StatisticDataBean;
import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 统计图表点击时显示的标记：所选点的 x（日期）和 y（数值），y 前加上 unit（图表标题）
 */
public class StatisticMarkerView extends MarkerView {

    private TextView mTVContent;
    private List<StatisticDataBean.Data> mList;
    private String mUnit;

    /**
     * @param list 图表的数据，Entry 的 x 是它在 list 中的下标
     */
    public StatisticMarkerView(Context context, List<StatisticDataBean.Data> list, String unit) {
        super(context, R.layout.widgets_marker_view);
        mTVContent = (TextView) findViewById(R.id.wg_tv_marker);
        mList = list;
        mUnit = unit;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The x value is the list index stored as a float, so 3.0 becomes index 3; an index
        // outside the list leaves the previous text showing.
        int index = (int) e.getX();
        if (index >= 0 && index < mList.size()) {
            mTVContent.setText(mList.get(index).x + "\n" + mUnit + "：" + mList.get(index).y);
        }
        // Called last because the base class re-measures and lays out the view, so the size then
        // reflects the new text.
        super.refreshContent(e, highlight);
    }

    /**
     * 显示在点的正上方
     */
    @Override
    public MPPointF getOffset() {
        // Shifts left by half the width and up by the full height: a 200 by 80 px marker gets
        // offset (-100, -80), which centres it over the point with its bottom edge on the point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
