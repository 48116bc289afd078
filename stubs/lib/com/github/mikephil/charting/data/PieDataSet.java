// Stand-in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry serves: only the members this app calls; a renderer, so it keeps what it is given and draws nothing but the background.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    public enum ValuePosition { OUTSIDE_SLICE }

    private float sliceSpace;
    private float selectionShift;
    private ValuePosition yValuePosition;
    private float valueLinePart1OffsetPercentage;
    private int valueLineColor;
    private float valueLinePart1Length;
    private float valueLinePart2Length;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public void setSliceSpace(float value) {
        // This is stored raw; MPAndroidChart clamps it to 0 to 20 dp and converts it to pixels.
        sliceSpace = value;
    }

    public void setSelectionShift(float value) {
        selectionShift = value;
    }

    public void setYValuePosition(ValuePosition value) {
        yValuePosition = value;
    }

    public void setValueLinePart1OffsetPercentage(float value) {
        valueLinePart1OffsetPercentage = value;
    }

    public void setValueLineColor(int value) {
        valueLineColor = value;
    }

    public void setValueLinePart1Length(float value) {
        valueLinePart1Length = value;
    }

    public void setValueLinePart2Length(float value) {
        valueLinePart2Length = value;
    }
}
