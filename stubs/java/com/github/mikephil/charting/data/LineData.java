// Stand-in for the chart library's line data (MPAndroidChart is served by no registry here).
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The x labels of a chart and the series drawn over them.
 */
public class LineData {

    private final List<String> xVals;
    private final List<LineDataSet> dataSets;

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
