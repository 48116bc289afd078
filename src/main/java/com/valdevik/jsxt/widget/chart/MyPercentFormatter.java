/*
 * Formats chart numbers as text with digit grouping, one decimal place and a trailing " %", both
 * for value labels and for axis labels. The number is shown as given and is never multiplied by
 * 100.
 */
package com.valdevik.jsxt.widget.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class MyPercentFormatter implements IValueFormatter, IAxisValueFormatter {

    protected DecimalFormat mFormat;

    public MyPercentFormatter() {
        // With this pattern 1234.56 becomes "1,234.6" and 0 becomes "0.0".
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    public MyPercentFormatter(DecimalFormat format) {
        this.mFormat = format;
    }

    // IValueFormatter
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {
        PieEntry pieEntry = (PieEntry) entry;
        // Uses mFormat, as the axis labels do: 12.5f gives "12.5 %".
        return mFormat.format(value) + " %";
    }

    // IAxisValueFormatter

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value) + " %";
    }

    /**
     * Fixed at 1 to match the default pattern, even when a different DecimalFormat was passed in.
     */
    public int getDecimalDigits() {
        return 1;
    }
}
