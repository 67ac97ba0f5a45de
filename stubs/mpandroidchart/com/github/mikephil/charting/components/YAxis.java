// Stand-in for MPAndroidChart 3.0.x (not served here): a vertical axis.
package com.github.mikephil.charting.components;

/**
 * Has no axis dependency here, unlike the library's YAxis.
 */
public class YAxis extends AxisBase {
}
