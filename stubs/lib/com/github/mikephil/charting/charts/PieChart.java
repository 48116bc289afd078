// Stand-in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry serves: only the members this app calls; a renderer, so it keeps what it is given and draws nothing but the background.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private CharSequence centerText;
    private float centerTextSize;
    private boolean drawCenterText = true;
    private float rotationAngle;
    private boolean drawHoleEnabled = true;
    private boolean drawSliceText = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean value) {
        usePercentValues = value;
    }

    public void setCenterText(CharSequence value) {
        centerText = value;
    }

    public void setCenterTextSize(float value) {
        centerTextSize = value;
    }

    public void setDrawCenterText(boolean value) {
        drawCenterText = value;
    }

    public void setRotationAngle(float value) {
        // This stub keeps the angle as given; MPAndroidChart also normalizes it into 0 to 360
        // degrees.
        rotationAngle = value;
    }

    public void setDrawHoleEnabled(boolean value) {
        drawHoleEnabled = value;
    }

    public void setDrawSliceText(boolean value) {
        drawSliceText = value;
    }
}
