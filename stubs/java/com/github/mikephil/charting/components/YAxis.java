package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which no registry serves:
 * a y axis: label count, label position and an optional fixed maximum.
 */
public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT }

    public enum YAxisLabelPosition { OUTSIDE_CHART }

    private int labelCount = 6;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float axisMaxValue = Float.NaN;

    /** The labels are always spread evenly over the axis, so force changes nothing here. */
    public void setLabelCount(int count, boolean force) {
        // There is no upper bound here; the library caps the label count at 25.
        labelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    /** The top of the axis; NaN (the default) takes it from the data. */
    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }
}
