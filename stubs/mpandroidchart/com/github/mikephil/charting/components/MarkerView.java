// Stand-in for MPAndroidChart 3.0.x (not served here): a layout drawn over the chart at the tapped point.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {

    private MPPointF mOffset = new MPPointF(0f, 0f);
    /**
     * Held directly here, while the library keeps the chart in a WeakReference.
     */
    private Chart mChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    public void setChartView(Chart chart) {
        mChart = chart;
    }

    public Chart getChartView() {
        return mChart;
    }

    /** 相对于点的偏移，子类可重写，如 (-宽/2, -高) 显示在点的正上方 */
    public MPPointF getOffset() {
        return mOffset;
    }

    /** 子类在这里设置内容后调用 super，重新测量 */
    public void refreshContent(Entry e, Highlight highlight) {
        measureAndLayout();
    }

    /** 在 (posX, posY) 加偏移处画出自己，不超出图表边界 */
    public void draw(Canvas canvas, float posX, float posY) {
        float x = posX + getOffset().x;
        float y = posY + getOffset().y;
        // Without a chart this stub does no clamping at all, while the library still keeps the
        // marker from going past the left and top edges.
        if (mChart != null) {
            x = Math.max(0f, Math.min(x, mChart.getWidth() - getWidth()));
            y = Math.max(0f, Math.min(y, mChart.getHeight() - getHeight()));
        }
        int saveId = canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    private void measureAndLayout() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
