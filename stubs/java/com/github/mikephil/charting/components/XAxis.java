// Stand-in for the chart library's x axis (MPAndroidChart is served by no registry here).
package com.github.mikephil.charting.components;

/**
 * Settings of the x axis: its label colour and how many labels it skips.
 */
public class XAxis {

    public enum XAxisPosition {
        BOTTOM
    }

    private int textColor = 0xFF000000;
    private int labelsToSkip = 0;

    public int getTextColor() {
        return textColor;
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    /**
     * Ignored here; the library moves the labels to the given side.
     */
    public void setPosition(XAxisPosition position) {
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setLabelsToSkip(int count) {
        labelsToSkip = Math.max(0, count);
    }
}
