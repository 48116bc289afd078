/*
 * Fills the marker's single text view on each highlight, then hands over to MarkerView.
 */
package com.valdevik.jsxt.widget.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.valdevik.jsxt.R;

import java.util.List;

/**
 * The bubble over a selected point of a line chart: the label of the point's index and its value.
 */
public class LineChartMarkView extends MarkerView {

    private final List<String> labels;
    private final TextView tvContent;

    public LineChartMarkView(Context context, List<String> labels) {
        super(context, R.layout.layout_markview);
        this.labels = labels;
        tvContent = findViewById(R.id.tv_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int index = (int) e.getX();
        // The x value is truncated to an index, e.g. x 2.7 picks label 2; an index outside labels
        // gives an empty first line.
        String label = index >= 0 && index < labels.size() ? labels.get(index) : "";
        tvContent.setText(label + "\n" + StringUtils.double2String(e.getY(), 1));
        // The parent call comes after setText, so the marker is measured with the new text.
        super.refreshContent(e, highlight);
    }
}
