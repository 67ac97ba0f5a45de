// Stand-in for MPAndroidChart 3.0.x (not served here): one line, its points and its style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {

    public enum Mode {
        LINEAR
    }

    private List<Entry> mValues;
    private String mLabel;
    private int mColor = Color.rgb(140, 234, 255);
    private float mLineWidth = 2.5f;
    private boolean mDrawCircles = true;
    private boolean mDrawFilled = false;
    private Mode mMode = Mode.LINEAR;

    public LineDataSet(List<Entry> values, String label) {
        mValues = values;
        mLabel = label;
    }

    public List<Entry> getValues() {
        return mValues;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    /** 线宽，单位 dp */
    public void setLineWidth(float width) {
        // Stored as given here, while the library caps the width at 10 and converts it to pixels.
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }
}
