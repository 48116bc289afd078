// Stand-in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry serves: only the members this app calls; a renderer, so it keeps what it is given and draws nothing but the background.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A chart view: it keeps its data and settings and draws only its background. */
public abstract class Chart<T extends ChartData<?>> extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final List<Highlight> highlighted = new ArrayList<>();
    private T data;
    private String noDataText;
    private MarkerView marker;
    private final float[] extraOffsets = new float[4];
    private int animationMillis;
    private Easing.EasingOption easing;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        highlighted.clear();
        invalidate();
    }

    /** Told that the data changed; the chart is drawn again. */
    public void notifyDataSetChanged() {
        // MPAndroidChart recomputes axis ranges and offsets from the data here; this stub only
        // redraws.
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /**
     * This stub only stores the duration, while MPAndroidChart animates the drawing over it.
     */
    public void animateX(int durationMillis) {
        animationMillis = durationMillis;
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
        animationMillis = durationMillis;
        this.easing = easing;
    }

    public void highlightValue(float x, int dataSetIndex) {
        highlightValues(new Highlight[]{new Highlight(x, dataSetIndex)});
    }

    /** Selects these values; null selects none. */
    public void highlightValues(Highlight[] highs) {
        highlighted.clear();
        if (highs != null) {
            highlighted.addAll(Arrays.asList(highs));
        }
        invalidate();
    }

    public List<Highlight> getHighlighted() {
        return highlighted;
    }
}
