// Stand-in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry serves: only the members this app calls; a renderer, so it keeps what it is given and draws nothing but the background.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART }

    private final AxisDependency axisDependency;
    private YAxisLabelPosition position;
    private boolean drawZeroLine;
    private int zeroLineColor;
    private float zeroLineWidth;

    public YAxis(AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public void setPosition(YAxisLabelPosition value) {
        position = value;
    }

    public void setDrawZeroLine(boolean value) {
        drawZeroLine = value;
    }

    public void setZeroLineColor(int value) {
        zeroLineColor = value;
    }

    public void setZeroLineWidth(float value) {
        // This stub stores the width as given; MPAndroidChart converts it from dp to pixels.
        zeroLineWidth = value;
    }
}
