// Stand-in for MPAndroidChart 3.0.x (not served here): the horizontal axis, drawn at the bottom.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * Defaults to BOTTOM here, while the library's default position is TOP.
     */
    private XAxisPosition mPosition = XAxisPosition.BOTTOM;
    private float mLabelRotationAngle = 0f;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public void setLabelRotationAngle(float angle) {
        mLabelRotationAngle = angle;
    }
}
