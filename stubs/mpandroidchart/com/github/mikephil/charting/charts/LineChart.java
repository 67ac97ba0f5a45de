// Stand-in for MPAndroidChart 3.0.x (not served here): a small line chart that draws its LineData and shows a marker on tap.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Description, Legend and the right YAxis are only handed out for configuration, and onDraw never
 * draws any of them, unlike MPAndroidChart's LineChart, which draws all three.
 */
public class LineChart extends Chart {

    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContentRect = new RectF();
    private final float mDensity;

    private LineData mData;
    private String mNoDataText = "No chart data available.";
    private boolean mDrawBorders = false;
    private boolean mHighlightPerDragEnabled = true;
    private MarkerView mMarker;
    private Highlight mHighlight;
    private Entry mHighlightEntry;
    // 最近一次绘制时的坐标范围
    private float mXMin, mXMax, mYMin, mYMax;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    /** 换数据时清除选中点 */
    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        mHighlightEntry = null;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    private boolean hasEntries() {
        if (mData != null)
            for (LineDataSet set : mData.getDataSets())
                if (set.getValues() != null && !set.getValues().isEmpty())
                    return true;
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        if (!hasEntries()) {
            mPaint.setTextSize(12f * mDensity);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText == null ? "" : mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }

        // 数据范围，轴上设置了最小/最大值时以设置为准
        float dataXMin = Float.MAX_VALUE, dataXMax = -Float.MAX_VALUE, dataYMin = Float.MAX_VALUE, dataYMax = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets())
            for (Entry e : set.getValues()) {
                dataXMin = Math.min(dataXMin, e.getX());
                dataXMax = Math.max(dataXMax, e.getX());
                dataYMin = Math.min(dataYMin, e.getY());
                dataYMax = Math.max(dataYMax, e.getY());
            }
        mXMin = mXAxis.getAxisMinimum() != null ? mXAxis.getAxisMinimum() : dataXMin;
        mXMax = mXAxis.getAxisMaximum() != null ? mXAxis.getAxisMaximum() : dataXMax;
        if (mXMax <= mXMin)
            mXMax = mXMin + 1f;
        float xStep = step(mXAxis, mXMax - mXMin);
        mYMin = mAxisLeft.getAxisMinimum() != null ? mAxisLeft.getAxisMinimum() : dataYMin;
        float yTop = mAxisLeft.getAxisMaximum() != null ? mAxisLeft.getAxisMaximum() : dataYMax;
        if (yTop <= mYMin)
            yTop = mYMin + 1f;
        float yStep = step(mAxisLeft, yTop - mYMin);
        // 没有设置最大值时，顶部取到整格
        mYMax = mAxisLeft.getAxisMaximum() != null ? yTop : mYMin + yStep * (float) Math.ceil((yTop - mYMin) / yStep - 1e-4);

        // 内容区：左边留 Y 轴标签，下边留 X 轴标签
        float pad = 8f * mDensity;
        mPaint.setTextSize(mAxisLeft.getTextSize() * mDensity);
        float yLabelWidth = 0f;
        if (mAxisLeft.isEnabled())
            for (float v = mYMin; v <= mYMax + yStep * 1e-3f; v += yStep)
                yLabelWidth = Math.max(yLabelWidth, mPaint.measureText(label(mAxisLeft, v)));
        float yTextHeight = mPaint.getTextSize();
        mPaint.setTextSize(mXAxis.getTextSize() * mDensity);
        float xTextHeight = mXAxis.isEnabled() ? mPaint.getTextSize() + 4f * mDensity : 0f;
        // X labels always go below the content area in this stub, while MPAndroidChart's XAxis
        // defaults to the top and can be moved with setPosition.
        mContentRect.set(pad + yLabelWidth + 4f * mDensity, pad + yTextHeight / 2f,
                getWidth() - pad, getHeight() - pad - xTextHeight);
        if (mContentRect.width() <= 0f || mContentRect.height() <= 0f)
            return;

        // Y 轴：横向网格线与标签
        if (mAxisLeft.isEnabled()) {
            mPaint.setTextSize(mAxisLeft.getTextSize() * mDensity);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            mPaint.setStrokeWidth(1f);
            for (float v = mYMin; v <= mYMax + yStep * 1e-3f; v += yStep) {
                float y = yPixel(v);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(mContentRect.left, y, mContentRect.right, y, mPaint);
                }
                mPaint.setColor(Color.BLACK);
                canvas.drawText(label(mAxisLeft, v), mContentRect.left - 4f * mDensity, y + yTextHeight / 3f, mPaint);
            }
        }
        // X 轴：竖向网格线与标签，标签不超出左右边
        if (mXAxis.isEnabled()) {
            mPaint.setTextSize(mXAxis.getTextSize() * mDensity);
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (float v = (float) Math.ceil(mXMin / xStep) * xStep; v <= mXMax + xStep * 1e-3f; v += xStep) {
                float x = xPixel(v);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(x, mContentRect.top, x, mContentRect.bottom, mPaint);
                }
                String text = label(mXAxis, v);
                float half = mPaint.measureText(text) / 2f;
                mPaint.setColor(Color.BLACK);
                canvas.drawText(text, Math.max(half, Math.min(getWidth() - half, x)),
                        mContentRect.bottom + 2f * mDensity + mPaint.getTextSize(), mPaint);
            }
        }
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(mContentRect.left, mContentRect.bottom, mContentRect.right, mContentRect.bottom, mPaint);
        canvas.drawLine(mContentRect.left, mContentRect.top, mContentRect.left, mContentRect.bottom, mPaint);
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(mContentRect, mPaint);
        }

        // 每个 LineDataSet 一条折线
        canvas.save();
        canvas.clipRect(mContentRect.left, mContentRect.top - pad, mContentRect.right + pad, mContentRect.bottom);
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getValues() == null || set.getValues().isEmpty())
                continue;
            Path line = new Path();
            for (Entry e : set.getValues()) {
                if (line.isEmpty())
                    line.moveTo(xPixel(e.getX()), yPixel(e.getY()));
                else
                    line.lineTo(xPixel(e.getX()), yPixel(e.getY()));
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(xPixel(set.getValues().get(set.getValues().size() - 1).getX()), mContentRect.bottom);
                fill.lineTo(xPixel(set.getValues().get(0).getX()), mContentRect.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            canvas.drawPath(line, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(9f * mDensity);
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : set.getValues()) {
                float x = xPixel(e.getX()), y = yPixel(e.getY());
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setColor(set.getColor());
                    canvas.drawCircle(x, y, 4f * mDensity, mPaint);
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, 2f * mDensity, mPaint);
                }
                if (mData.isDrawValuesEnabled()) {
                    mPaint.setColor(Color.BLACK);
                    // Value labels borrow the left axis formatter here; MPAndroidChart formats
                    // them with the data set's own value formatter.
                    canvas.drawText(label(mAxisLeft, e.getY()), x, y - 6f * mDensity, mPaint);
                }
            }
        }
        canvas.restore();
        mPaint.setStrokeWidth(1f);

        if (mMarker != null && mHighlight != null) {
            mMarker.refreshContent(mHighlightEntry, mHighlight);
            mMarker.draw(canvas, xPixel(mHighlightEntry.getX()), yPixel(mHighlightEntry.getY()));
        }
    }

    /** 点按选中最近的点（再点同一点取消），允许拖动选中时随手指移动 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasEntries() || mContentRect.isEmpty())
            return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || (action == MotionEvent.ACTION_MOVE && mHighlightPerDragEnabled)) {
            Highlight previous = mHighlight;
            highlightNearest(event.getX(), event.getY());
            if (action == MotionEvent.ACTION_UP && previous != null && mHighlight != null
                    && previous.getX() == mHighlight.getX() && previous.getDataSetIndex() == mHighlight.getDataSetIndex()) {
                mHighlight = null;
                mHighlightEntry = null;
            }
            invalidate();
            if (action == MotionEvent.ACTION_UP)
                performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void highlightNearest(float touchX, float touchY) {
        double best = Double.MAX_VALUE;
        for (int i = 0; i < mData.getDataSets().size(); i++)
            for (Entry e : mData.getDataSets().get(i).getValues()) {
                double d = Math.hypot(xPixel(e.getX()) - touchX, yPixel(e.getY()) - touchY);
                if (d < best) {
                    best = d;
                    mHighlight = new Highlight(e.getX(), e.getY(), i);
                    mHighlightEntry = e;
                }
            }
    }

    /** 标签间隔：取不小于 范围/标签数 的 1、2、5×10^n，且不小于 granularity */
    private static float step(AxisBase axis, float range) {
        double raw = range / axis.getLabelCount();
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = raw <= magnitude ? magnitude : raw <= 2 * magnitude ? 2 * magnitude
                : raw <= 5 * magnitude ? 5 * magnitude : 10 * magnitude;
        return (float) Math.max(step, axis.getGranularity());
    }

    private static String label(AxisBase axis, float value) {
        String text = axis.getValueFormatter().getFormattedValue(value, axis);
        return text == null ? "" : text;
    }

    private float xPixel(float x) {
        return mContentRect.left + (x - mXMin) / (mXMax - mXMin) * mContentRect.width();
    }

    private float yPixel(float y) {
        return mContentRect.bottom - (y - mYMin) / (mYMax - mYMin) * mContentRect.height();
    }
}
