// Stand-in for the chart library's line data (MPAndroidChart is served by no registry here).
package data;

import java.util.List;

/**
 * The x labels of a chart and the series drawn over them.
 */
public class LineChartData {

    private final List<String> xVals;
    private final List<LineSeries> dataSets;

    public LineChartData(List<String> xVals, List<LineSeries> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<LineSeries> getDataSets() {
        return dataSets;
    }
}
