// Stand-in for MPAndroidChart 3.0.x (not served here): the chart's corner description (not drawn).
package com.github.mikephil.charting.components;

/**
 * Has no text here, unlike the library's Description, which carries a text set by setText.
 */
public class Description extends ComponentBase {
}
