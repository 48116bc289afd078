// Stand-in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry serves: only the members this app calls; a renderer, so it keeps what it is given and draws nothing but the background.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

/** The data sets of a chart and how their values are labelled. */
public abstract class ChartData<T> {
    private final List<T> dataSets;
    private float valueTextSize;
    private int valueTextColor;
    private boolean drawValues = true;
    private IValueFormatter valueFormatter;

    protected ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** Told that entries changed (nothing is cached here, so nothing to recompute). */
    public void notifyDataChanged() {
    }

    public void setValueTextSize(float value) {
        // This is kept on this object; MPAndroidChart passes it on to every data set instead.
        valueTextSize = value;
    }

    public void setValueTextColor(int value) {
        valueTextColor = value;
    }

    public void setDrawValues(boolean value) {
        drawValues = value;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
