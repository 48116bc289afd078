// Stand-in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry serves: only the members this app calls; a renderer, so it keeps what it is given and draws nothing but the background.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public enum Mode { CUBIC_BEZIER }

    private float lineWidth;
    private int circleColor;
    private int circleColorHole;
    private boolean drawCircles = true;
    private boolean drawFilled;
    private int fillColor;
    private Drawable fillDrawable;
    private Mode mode;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /**
     * This stub stores the width unchanged, while MPAndroidChart clamps it to at most 10 and
     * converts it from dp to pixels.
     */
    public void setLineWidth(float value) {
        lineWidth = value;
    }

    public void setCircleColor(int value) {
        circleColor = value;
    }

    public void setCircleColorHole(int value) {
        circleColorHole = value;
    }

    public void setDrawCircles(boolean value) {
        drawCircles = value;
    }

    public void setDrawFilled(boolean value) {
        drawFilled = value;
    }

    public void setFillColor(int value) {
        fillColor = value;
    }

    public void setFillDrawable(Drawable value) {
        fillDrawable = value;
    }

    public void setMode(Mode value) {
        mode = value;
    }

    public void setAxisDependency(YAxis.AxisDependency value) {
        axisDependency = value;
    }
}
