// Stand-in for MPAndroidChart 3.0.x (not served here): the tapped point of a chart.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private float mX;
    private float mY;
    private int mDataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
