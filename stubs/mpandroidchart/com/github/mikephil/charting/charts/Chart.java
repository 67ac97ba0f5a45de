// Stand-in for MPAndroidChart 3.0.x (not served here): the base type of charts, as markers see it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * This Chart is a plain View, whereas MPAndroidChart's Chart extends ViewGroup.
 */
public abstract class Chart extends View {

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
