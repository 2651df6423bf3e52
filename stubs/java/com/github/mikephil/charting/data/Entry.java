// Stand-in for the chart library's data point (MPAndroidChart is served by no registry here).
package com.github.mikephil.charting.data;

/**
 * One point of a series: its value and the index of its x label.
 */
public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
