// Stand-in for the chart library's line chart (MPAndroidChart is served by no registry here): it
// holds the data and axis settings, draws each series as a polyline with the left axis labels and
// the x labels, and shows the marker at the touched point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import animation.EasingCurves;
import axis.HorizontalAxis;
import axis.VerticalAxis;
import com.github.mikephil.charting.components.MarkerView;
import data.ChartEntry;
import data.LineChartData;
import data.LineSeries;

public class LineChart extends View {

    private final HorizontalAxis xAxis = new HorizontalAxis();
    private final VerticalAxis axisLeft = new VerticalAxis();
    private final VerticalAxis axisRight = new VerticalAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineChartData data = null;
    private MarkerView markerView = null;
    private boolean touchEnabled = true;
    private boolean highlightEnabled = true;
    private ChartEntry highlighted = null;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalAxis getXAxis() {
        return xAxis;
    }

    public VerticalAxis getAxisLeft() {
        return axisLeft;
    }

    public VerticalAxis getAxisRight() {
        return axisRight;
    }

    public LineChartData getData() {
        return data;
    }

    public void setData(LineChartData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public void setDescription(String description) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    /** The stand-in draws the final frame at once. */
    public void animateX(int durationMillis, EasingCurves.Curve curve) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY, EasingCurves.Curve curveX, EasingCurves.Curve curveY) {
        invalidate();
    }

    private int entryCount() {
        return data == null ? 0 : data.getXVals().size();
    }

    private float[] range() {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (LineSeries series : data.getDataSets()) {
            for (ChartEntry entry : series.getEntries()) {
                min = Math.min(min, entry.getVal());
                max = Math.max(max, entry.getVal());
            }
        }
        if (!Float.isNaN(axisLeft.getMinValue())) min = axisLeft.getMinValue();
        else if (axisLeft.isStartAtZero()) min = Math.min(0f, min);
        if (!Float.isNaN(axisLeft.getMaxValue())) max = axisLeft.getMaxValue();
        return new float[] { min, max > min ? max : min + 1f };
    }

    private float xOf(int index) {
        return getWidth() * (index + 0.5f) / Math.max(1, entryCount());
    }

    private float yOf(float value, float[] range) {
        float bottom = getHeight() * 0.9f;
        return bottom - bottom * (value - range[0]) / (range[1] - range[0]);
    }

    private String label(float value) {
        return axisLeft.getValueFormatter() == null ? String.valueOf(value) : axisLeft.getValueFormatter().getFormattedValue(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || entryCount() == 0) return;
        float[] range = range();
        paint.setStyle(Paint.Style.FILL);
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            int labels = Math.max(2, axisLeft.getLabelCount());
            for (int i = 0; i < labels; i++) {
                float value = range[0] + (range[1] - range[0]) * i / (labels - 1);
                canvas.drawText(label(value), 0, Math.max(paint.getTextSize(), yOf(value, range)), paint);
            }
            if (axisLeft.isDrawAxisLine()) canvas.drawLine(0, 0, 0, yOf(range[0], range), paint);
        }
        paint.setColor(xAxis.getTextColor());
        for (int i = 0; i < entryCount(); i += xAxis.getLabelsToSkip() + 1) {
            canvas.drawText(data.getXVals().get(i), xOf(i), getHeight() - paint.descent(), paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        for (LineSeries series : data.getDataSets()) {
            Path path = new Path();
            for (ChartEntry entry : series.getEntries()) {
                float x = xOf(entry.getXIndex()), y = yOf(entry.getVal(), range);
                if (path.isEmpty()) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            paint.setColor(series.getColor());
            paint.setStrokeWidth(series.getLineWidth());
            canvas.drawPath(path, paint);
        }
        if (markerView != null && highlighted != null) {
            markerView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
            canvas.save();
            canvas.translate(xOf(highlighted.getXIndex()), yOf(highlighted.getVal(), range) - markerView.getMeasuredHeight());
            markerView.draw(canvas);
            canvas.restore();
        }
    }

    /** A touch highlights the entry of the first series nearest to it and shows it in the marker. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !highlightEnabled || entryCount() == 0 || data.getDataSets().isEmpty()) return false;
        int index = Math.round(event.getX() * entryCount() / Math.max(1, getWidth()) - 0.5f);
        ChartEntry nearest = null;
        for (ChartEntry entry : data.getDataSets().get(0).getEntries()) {
            if (nearest == null || Math.abs(entry.getXIndex() - index) < Math.abs(nearest.getXIndex() - index)) {
                nearest = entry;
            }
        }
        highlighted = nearest;
        if (markerView != null && highlighted != null) markerView.refreshContent(highlighted);
        invalidate();
        return true;
    }
}
