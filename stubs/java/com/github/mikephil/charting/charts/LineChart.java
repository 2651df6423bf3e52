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

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data = null;
    private MarkerView markerView = null;
    private boolean touchEnabled = true;
    private boolean highlightEnabled = true;
    private Entry highlighted = null;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    /**
     * This stub drops the description; MPAndroidChart draws it on the chart.
     */
    public void setDescription(String description) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    /**
     * Pinch zoom is ignored here; the library zooms both axes on a pinch.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /**
     * This stub never draws a grid background, whatever the argument, unlike the library.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    /** The stand-in draws the final frame at once. */
    public void animateX(int durationMillis, Easing.EasingOption curve) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingOption curveX, Easing.EasingOption curveY) {
        invalidate();
    }

    private int entryCount() {
        return data == null ? 0 : data.getXVals().size();
    }

    private float[] range() {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (LineDataSet series : data.getDataSets()) {
            for (Entry entry : series.getYVals()) {
                min = Math.min(min, entry.getVal());
                max = Math.max(max, entry.getVal());
            }
        }
        if (!Float.isNaN(axisLeft.getAxisMinValue())) min = axisLeft.getAxisMinValue();
        else if (axisLeft.isStartAtZero()) min = Math.min(0f, min);
        if (!Float.isNaN(axisLeft.getAxisMaxValue())) max = axisLeft.getAxisMaxValue();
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

    /**
     * Unlike MPAndroidChart, which by default draws grid lines, the right axis and point circles,
     * this stub draws none of them and ignores the right axis settings.
     */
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
        for (LineDataSet series : data.getDataSets()) {
            Path path = new Path();
            for (Entry entry : series.getYVals()) {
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
        Entry nearest = null;
        for (Entry entry : data.getDataSets().get(0).getYVals()) {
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
