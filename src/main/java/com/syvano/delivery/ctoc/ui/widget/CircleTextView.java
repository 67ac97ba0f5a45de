/*
 * A TextView that paints a filled, anti-aliased circle centred in its bounds and then draws its
 * text on top.
 */
package com.syvano.delivery.ctoc.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字背后画一个实心圆的TextView，如"取""送"图标
 */
public class CircleTextView extends TextView {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    {
        mPaint.setColor(Color.TRANSPARENT); // 未设置颜色时不画圆
    }

    public CircleTextView(Context context) {
        super(context);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置圆的颜色
     */
    public void setBackColor(int color) {
        mPaint.setColor(color);
        // invalidate makes the view redraw with the new colour straight away.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a 40x30 view gets a circle of radius 15 centred
        // at (20, 15).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        // super is called after the circle is drawn, so the text lands above it.
        super.onDraw(canvas);
    }
}
