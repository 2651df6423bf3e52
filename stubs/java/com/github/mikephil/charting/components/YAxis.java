// Stand-in for the chart library's y axis (MPAndroidChart is served by no registry here).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

/**
 * Settings of a y axis: range, label count and colour, formatter, and whether it is drawn.
 * A range limit that was never set is NaN and taken from the data.
 */
public class YAxis {

    private boolean enabled = true;
    private boolean startAtZero = true;
    private boolean drawAxisLine = true;
    private int textColor = 0xFF000000;
    private int labelCount = 6;
    private float maxValue = Float.NaN;
    private float minValue = Float.NaN;
    private ValueFormatter valueFormatter = null;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isStartAtZero() {
        return startAtZero;
    }

    public boolean isDrawAxisLine() {
        return drawAxisLine;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public float getAxisMaxValue() {
        return maxValue;
    }

    public float getAxisMinValue() {
        return minValue;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setAxisMaxValue(float value) {
        maxValue = value;
    }

    public void setAxisMinValue(float value) {
        minValue = value;
    }

    /**
     * Ignored here; the library draws dashed grid lines.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
