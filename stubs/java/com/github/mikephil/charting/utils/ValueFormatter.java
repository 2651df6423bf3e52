// Stand-in for the chart library's value formatter type (MPAndroidChart is served by no registry here).
package com.github.mikephil.charting.utils;

/**
 * Turns an axis value into its label.
 */
public interface ValueFormatter {

    String getFormattedValue(float value);
}
