// Stand-in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry serves: only the members this app calls; a renderer, so it keeps what it is given and draws nothing but the background.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean pinchZoom;
    private boolean dragEnabled = true;
    private float visibleXRangeMaximum;

    public LineChart(Context context) {
        super(context);
    }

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

    public void setPinchZoom(boolean value) {
        pinchZoom = value;
    }

    public void setDragEnabled(boolean value) {
        dragEnabled = value;
    }

    public void setVisibleXRangeMaximum(float value) {
        // This is only stored here; MPAndroidChart turns it into a zoom limit from the current x
        // range.
        visibleXRangeMaximum = value;
    }
}
