/*
 * Draws everything in one onDraw pass: it takes the legend and axis label space from the padded
 * bounds, works out the y range, then draws the grid, labels, axis lines and, clipped to the chart
 * area, each set's path, circles and values.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry serves:
 * a line chart drawn simply from its LineData: the grid, the left axis labels, the x labels, each
 * data set as a line (smoothed when cubic) with its circles and values, and the legend below. It
 * takes no touch input and shows the whole data at once (no zoom, no animation).
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private LineData data;
    private boolean drawGridBackground = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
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

    public Legend getLegend() {
        return legend;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    /** This chart takes no touch input; kept for the API. */
    public void setTouchEnabled(boolean enabled) {
    }

    /** This chart takes no touch input; kept for the API. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** This chart takes no touch input; kept for the API. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** The y range always spans the whole data; kept for the API. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
    }

    /** The whole y range is always shown; kept for the API. */
    public void setVisibleYRangeMaximum(float maxYRange, YAxis.AxisDependency axis) {
    }

    /** The whole y range is always shown, so there is nothing to move; kept for the API. */
    public void moveViewToY(float yValue, YAxis.AxisDependency axis) {
    }

    /** Draws the data at once: the stand-in does not animate. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + 8 * dp, top = getPaddingTop() + 8 * dp;
        float right = getWidth() - getPaddingRight() - 8 * dp, bottom = getHeight() - getPaddingBottom() - 8 * dp;
        if (data == null) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        List<String> xVals = data.getXVals() != null ? data.getXVals() : Collections.<String>emptyList();
        List<LineDataSet> sets = data.getDataSets() != null ? data.getDataSets() : Collections.<LineDataSet>emptyList();

        // Legend, under everything.
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(legend.getTextSize() * dp);
        float form = legend.getFormSize() * dp;
        bottom -= Math.max(form, paint.getTextSize()) + 6 * dp;
        float lx = left, ly = bottom + 6 * dp + Math.max(form, paint.getTextSize()) / 2;
        for (LineDataSet set : sets) {
            paint.setColor(set.getColor());
            paint.setStyle(Paint.Style.FILL);
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(lx + form / 2, ly, form / 2, paint);
            } else if (legend.getForm() == Legend.LegendForm.LINE) {
                paint.setStrokeWidth(3 * dp);
                canvas.drawLine(lx, ly, lx + form, ly, paint);
            } else {
                canvas.drawRect(lx, ly - form / 2, lx + form, ly + form / 2, paint);
            }
            paint.setColor(Color.BLACK);
            String label = String.valueOf(set.getLabel());
            canvas.drawText(label, lx + form + 4 * dp, ly + paint.getTextSize() / 3, paint);
            lx += form + 16 * dp + paint.measureText(label);
        }

        // The y range: from 0 (or below it for negative data) to the axis
        // maximum (or the data maximum with 10% room on top).
        float dataMin = Float.MAX_VALUE, dataMax = -Float.MAX_VALUE;
        for (LineDataSet set : sets) {
            for (Entry e : set.getEntries()) {
                dataMin = Math.min(dataMin, e.getVal());
                dataMax = Math.max(dataMax, e.getVal());
            }
        }
        if (dataMin > dataMax) {
            dataMin = 0;
            dataMax = 1;
        }
        float min = Math.min(0, dataMin);
        float max = Math.max(dataMax, min);
        max += (max - min) * 0.1f;
        if (!Float.isNaN(axisLeft.getAxisMaxValue())) max = axisLeft.getAxisMaxValue();
        if (max <= min) max = min + 1;

        // Room for the labels of the x axis and of the left axis.
        paint.setTextSize(xAxis.getTextSize() * dp);
        float xLabelHeight = paint.getTextSize() + 4 * dp;
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        if (xLabels && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom -= xLabelHeight;
        if (xLabels && xAxis.getPosition() == XAxis.XAxisPosition.TOP) top += xLabelHeight;
        int count = axisLeft.getLabelCount();
        String[] yLabels = new String[count];
        paint.setTextSize(axisLeft.getTextSize() * dp);
        boolean yLabelsOutside = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()
                && axisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float yLabelWidth = 0;
        for (int i = 0; i < count; i++) {
            float v = min + i * (max - min) / (count - 1);
            yLabels[i] = v == (int) v ? String.valueOf((int) v) : String.format(Locale.US, "%.1f", v);
            yLabelWidth = Math.max(yLabelWidth, paint.measureText(yLabels[i]));
        }
        if (yLabelsOutside) left += yLabelWidth + 6 * dp;
        if (right <= left || bottom <= top) return;

        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setStrokeWidth(dp);
        for (int i = 0; i < count; i++) {
            float y = bottom - i * (bottom - top) / (count - 1);
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(left, y, right, y, paint);
            }
            if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
                paint.setColor(Color.DKGRAY);
                paint.setTextAlign(yLabelsOutside ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float tx = yLabelsOutside ? left - 4 * dp : left + 4 * dp;
                canvas.drawText(yLabels[i], tx, y + paint.getTextSize() / 3, paint);
            }
        }
        int n = xVals.size();
        paint.setTextSize(xAxis.getTextSize() * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        // Skips a fixed getSpaceBetweenLabels() labels between drawn ones, so with the default 4
        // the labels at indexes 0, 5 and 10 are drawn; the library reads that value as a gap in
        // characters and works out the skip from the measured label widths.
        for (int i = 0; i < n && xAxis.isEnabled(); i += xAxis.getSpaceBetweenLabels() + 1) {
            float x = xPos(i, n, left, right);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, top, x, bottom, paint);
            }
            if (xLabels) {
                paint.setColor(Color.DKGRAY);
                float ty = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + xLabelHeight - 2 * dp : top - 6 * dp;
                canvas.drawText(String.valueOf(xVals.get(i)), x, ty, paint);
            }
        }
        paint.setColor(Color.GRAY);
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) canvas.drawLine(left, top, left, bottom, paint);
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) canvas.drawLine(right, top, right, bottom, paint);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom : top;
            canvas.drawLine(left, y, right, y, paint);
        }

        // The lines, inside the chart area.
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (LineDataSet set : sets) {
            path.reset();
            float px = 0, py = 0;
            for (int i = 0; i < set.getEntries().size(); i++) {
                Entry e = set.getEntries().get(i);
                float x = xPos(e.getXIndex(), n, left, right);
                float y = bottom - (e.getVal() - min) / (max - min) * (bottom - top);
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (set.isDrawCubicEnabled()) {
                    // Both control points sit at the horizontal midpoint, one at the previous
                    // height and one at the new height, so each step is the same S-curve; the
                    // library's cubic mode instead derives them from neighbouring points and its
                    // cubic intensity.
                    path.cubicTo((px + x) / 2, py, (px + x) / 2, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                px = x;
                py = y;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * dp);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(set.getValueTextSize() * dp);
            for (Entry e : set.getEntries()) {
                float x = xPos(e.getXIndex(), n, left, right);
                float y = bottom - (e.getVal() - min) / (max - min) * (bottom - top);
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, set.getCircleSize() * dp, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    float v = e.getVal();
                    canvas.drawText(v == (int) v ? String.valueOf((int) v) : String.valueOf(v), x, y - 6 * dp, paint);
                }
            }
        }
        canvas.restore();
    }

    private static float xPos(int index, int count, float left, float right) {
        return count > 1 ? left + index * (right - left) / (count - 1) : (left + right) / 2;
    }
}
