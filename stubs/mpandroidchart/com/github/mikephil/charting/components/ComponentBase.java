// Stand-in for MPAndroidChart 3.0.x (not served here): what every chart component has (enabled, text size).
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected float mTextSize = 10f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** 字号，单位 dp，限制在 6 到 24 之间 */
    public void setTextSize(float size) {
        // Stays in dp here, while the library converts the clamped size to pixels, so getTextSize
        // returns pixels there.
        mTextSize = Math.max(6f, Math.min(24f, size));
    }

    public float getTextSize() {
        return mTextSize;
    }
}
