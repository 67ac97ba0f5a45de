// Stand-in for MPAndroidChart 3.0.x (not served here): what both axes have (range, labels, grid).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {

    private IAxisValueFormatter mAxisValueFormatter;
    private boolean mDrawGridLines = true;
    private int mLabelCount = 6;
    private float mGranularity = 0f;
    private Float mAxisMinimum;
    private Float mAxisMaximum;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    /** 标签个数，限制在 2 到 25 之间 */
    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /** 相邻标签之间的最小间隔 */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    /** 没有设置时返回 null，由数据决定 */
    public Float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public Float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setValueFormatter(IAxisValueFormatter f) {
        mAxisValueFormatter = f;
    }

    /** 没有设置时按数字显示，最多两位小数 */
    public IAxisValueFormatter getValueFormatter() {
        // With no formatter set, this stub always uses a fixed 0.## pattern; MPAndroidChart's
        // default formatter picks its decimal places from the axis interval.
        if (mAxisValueFormatter == null)
            mAxisValueFormatter = new IAxisValueFormatter() {
                private final DecimalFormat mFormat = new DecimalFormat("0.##");

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return mFormat.format(value);
                }
            };
        return mAxisValueFormatter;
    }
}
