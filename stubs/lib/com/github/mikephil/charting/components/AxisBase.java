// Stand-in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry serves: only the members this app calls; a renderer, so it keeps what it is given and draws nothing but the background.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private float granularity;
    private float axisLineWidth;
    private int axisLineColor;
    private Float axisMinimum;
    private IAxisValueFormatter valueFormatter;

    public void setDrawGridLines(boolean value) {
        drawGridLines = value;
    }

    public void setDrawLabels(boolean value) {
        drawLabels = value;
    }

    public void setGranularity(float value) {
        granularity = value;
    }

    public void setAxisLineWidth(float value) {
        axisLineWidth = value;
    }

    public void setAxisLineColor(int value) {
        axisLineColor = value;
    }

    public void setAxisMinimum(float value) {
        axisMinimum = value;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        // A null formatter stays null in this stub; MPAndroidChart puts in its default formatter.
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
