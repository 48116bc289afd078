/*
 * Sets up MPAndroidChart line and pie charts with a fixed style and loads them with data.
 * setLineChart wraps a single series and hands it to setLinesChart, which styles the axes, legend
 * and marker. setLinesChart then calls setLinesChartData to build new data sets or refresh the
 * existing ones. Points use their list index as x, and x labels come from a string list at the
 * same indices. setPieChart styles the pie and legend and has setPieChartData turn each map entry
 * into a slice, while generateLineData builds a standalone single-series LineData without touching
 * any chart.
 */
package com.valdevik.jsxt.widget.chart;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.valdevik.jsxt.AppContext;
import com.valdevik.jsxt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: mp图表绘制帮助类
 */

public class MPChartHelper {

    /**
     * Slice colors, applied in order and reused from the start once a pie has more than 15 slices.
     */
    public final static int[] PIE_COLORS = {
            Color.rgb(118, 144, 241), Color.rgb(254, 179, 207), Color.rgb(107, 222, 255), Color.rgb(247, 47, 72), Color.rgb(78, 205, 196),
            Color.rgb(255, 107, 107), Color.rgb(255, 230, 109), Color.rgb(181, 194, 202), Color.rgb(129, 216, 200), Color.rgb(241, 214, 145),
            Color.rgb(108, 176, 223), Color.rgb(195, 221, 155), Color.rgb(251, 215, 191), Color.rgb(237, 189, 189), Color.rgb(172, 217, 243)
    };

    /**
     * Default line color when no color array is given; having one entry, it is shared by every
     * such series.
     */
    public final static int[] LINE_COLORS = {
            Color.rgb(254, 191, 131)
    };

    /**
     * Colors for the area under a line, used only when the chart has exactly one series.
     */
    public final static int[] LINE_FILL_COLORS = {
            Color.rgb(222, 239, 228), Color.rgb(246, 234, 208), Color.rgb(235, 228, 248)
    };

    /**
     * Each value becomes a point whose x is its index, so [3.2, 5.0] yields (0, 3.2) and (1, 5.0).
     * The set is tied to the right axis and its values are hidden, so the two-decimal formatter
     * only shows if value drawing is switched on later.
     */
    public static LineData generateLineData(List<Float> list, String title) {
        LineData d = null;
        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int j = 0, size = list.size(); j < size; j++) {
            entries.add(new Entry(j, list.get(j)));
        }

        LineDataSet set1;
        set1 = new LineDataSet(entries, title);
        set1.setColor(Color.rgb(233, 196, 21));
        set1.setLineWidth(2.5f);
        set1.setCircleColor(Color.rgb(244, 219, 100));
        set1.setCircleColorHole(Color.WHITE);
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set1.setDrawValues(false);


        d = new LineData(set1);
        //数值大小
        d.setValueTextSize(10f);
        //数值格式
        d.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return StringUtils.double2String(value, 2);
            }
        });
        return d;
    }

    /**
     * 绘制折线统计图
     *
     * @param chart
     * @param strList
     * @param dataList
     * @param chartLabel
     */
    public static void setLineChart(LineChart chart, List<String> strList, List<Float> dataList, List<String> chartLabel, boolean leftHide) {
        // Wraps the one series so it takes the multi-series path; null colors select LINE_COLORS,
        // and with a single series the area under the line is filled.
        List<List<Float>> dataSets = new ArrayList<>();
        dataSets.add(dataList);
        setLinesChart(chart, strList, dataSets, chartLabel, leftHide, null);
    }

    /**
     * 绘制多条折线
     *
     * @param chart
     * @param strList
     * @param dataList
     * @param label
     * @param color
     */
    public static void setLinesChart(LineChart chart, List<String> strList, List<List<Float>> dataList, List<String> label, boolean leftHide, int[] color) {
        // no description text
        Description description = chart.getDescription();
        description.setEnabled(false);

        chart.setPinchZoom(false);//设置x轴和y轴的比例缩放是否统一
        chart.setDragEnabled(true);//是否可以拖拽移动
        chart.setNoDataText("暂无数据");

        //-----------xAixs----------
        StringAxisValueFormatter formatter = new StringAxisValueFormatter(strList);
        // Points use x = 0, 1, 2, ..., so strList item i labels point i, and granularity 1 keeps
        // labels on whole indices.
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置grid线
        xAxis.setDrawGridLines(true);
        //设置横坐标最小间隔
        xAxis.setGranularity(1f);
        //设置横坐标自定义值
        xAxis.setValueFormatter(formatter);
        //显示坐标轴的宽度
        xAxis.setAxisLineWidth(1f);
        //设置坐标轴颜色
        xAxis.setAxisLineColor(Color.GRAY);
        //------------leftAxis--------------
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);//设置坐标显示在里面还是外面
        leftAxis.setDrawGridLines(true);
        //是否隐藏左侧轴标签
        if (leftHide) {
            leftAxis.setDrawLabels(false);
        }
        //是否绘制0所在的坐标线
        leftAxis.setDrawZeroLine(true);
        //设置Y轴最小值为0
        leftAxis.setAxisMinimum(0f);
        //设置0轴颜色
        leftAxis.setZeroLineColor(Color.GRAY);
        //设置0轴宽度
        leftAxis.setZeroLineWidth(1f);
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setAxisLineColor(Color.GRAY);

        //--------------rightAxis------------
        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setEnabled(false);//隐藏右侧

        //---------------legend-------------
        Legend mChartLegend = chart.getLegend();
        mChartLegend.setEnabled(false);

        //---------marker-------------
        MarkerView mv = new LineChartMarkView(chart.getContext(), label);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        chart.invalidate();
        // leftHide is passed on as drawValues, so hiding the left-axis labels also turns on value
        // text at the points, formatted to one decimal place.
        setLinesChartData(chart, dataList, label, leftHide, color);

        //最多显示6个X坐标轴个数
        chart.setVisibleXRangeMaximum(6);//6杆以上再缩放
        //X轴左 右留空offset距离
        chart.setExtraOffsets(10f, 0f, 10f, 10f);
        //动画
        chart.animateX(500);
    }


    /**
     * 为LineChart填充数据
     *
     * @param chart
     * @param dataList
     * @param legendList
     */
    private static void setLinesChartData(LineChart chart, List<List<Float>> dataList, List<String> legendList, boolean drawValues, int[] color) {
        //封装数据
        List<List<Entry>> entries = new ArrayList<>();
        // Converts each series to entries with x equal to the value's index; series may differ in
        // length.
        for (int i = 0; i < dataList.size(); i++) {
            List<Entry> temp = new ArrayList<>();
            for (int j = 0, size = dataList.get(i).size(); j < size; j++) {
                temp.add(new Entry(j, dataList.get(i).get(j)));
            }
            entries.add(temp);
        }

        // Existing data sets are reused: their values and labels are replaced by position and
        // their styling is kept. dataList and legendList must then have at least as many items as
        // there are sets, and any extra series are ignored.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            for (int i = 0; i < chart.getData().getDataSetCount(); i++) {
                LineDataSet lineDataSet = (LineDataSet) chart.getData().getDataSetByIndex(i);
                lineDataSet.setValues(entries.get(i));
                lineDataSet.setLabel(legendList.get(i));
            }

            // The data recalculates its minimum and maximum first, then the chart recalculates its
            // axes and offsets from it.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();

        } else {
            List<ILineDataSet> dataSets = new ArrayList<>();

            //组装数据
            for (int i = 0; i < entries.size(); i++) {
                // legendList needs one label per series.
                LineDataSet lineDataSet = new LineDataSet(entries.get(i), legendList.get(i));

                //线条颜色
                if (null != color) {
                    // Colors are chosen by series index modulo the number of series; with 2 series
                    // and colors {a, b}, series 0 gets a and series 1 gets b.
                    lineDataSet.setColor(color[i % entries.size()]);
                    lineDataSet.setCircleColor(color[i % entries.size()]);
                    lineDataSet.setCircleColorHole(Color.WHITE);
                } else {
                    lineDataSet.setColor(LINE_COLORS[i % LINE_COLORS.length]);
                    lineDataSet.setCircleColor(LINE_COLORS[i % LINE_COLORS.length]);
                    lineDataSet.setCircleColorHole(Color.WHITE);
                }
                if (entries.size() == 1) {
                    lineDataSet.setDrawFilled(true);
                    lineDataSet.setFillColor(LINE_FILL_COLORS[i % LINE_FILL_COLORS.length]);//设置线下方填充的颜色
                }
                lineDataSet.setDrawFilled(true);
                //渐变色填充线下方阴影
                chart.getContext().getResources().getDrawable(R.drawable.gradient_yellow);
                lineDataSet.setFillDrawable(ContextCompat.getDrawable(AppContext.Companion.instance(), R.drawable.gradient_yellow));
                //曲线展示
                lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                //是否绘制圆圈
                lineDataSet.setDrawCircles(false);
                //折线的粗细
                lineDataSet.setLineWidth(2f);
                dataSets.add(lineDataSet);
            }

            //创建LineData对象 属于LineChart折线图的数据集合
            LineData data = new LineData(dataSets);
            if (drawValues) {
                data.setValueTextSize(10f);
                data.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return StringUtils.double2String(value, 1);
                    }
                });

            } else {
                //不显示y数据值
                data.setDrawValues(false);
            }

            // 添加到图表中
            chart.setData(data);
            //默认选中x为1处的值
            chart.highlightValue(1, 0);
        }
    }

    /**
     * 饼图
     *
     * @param centerText 中心文字
     * @param showLegend 是否显示图例
     */
    public static void setPieChart(PieChart chart, Map<String, Float> dataMap, String centerText, boolean showLegend) {
        // Slices take the map values as given, and MyPercentFormatter only appends " %", so a map
        // value of 25 is labelled "25.0 %".
        chart.setUsePercentValues(false);//使用百分值（默认为false）
        chart.getDescription().setEnabled(false);//说明
        //图表左、上、右、下的额外偏移
        chart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);

        //--------------chart-init---------------
        //设置pieChart图表中心文本
        chart.setCenterText(centerText);
        chart.setCenterTextSize(22);
        chart.setDrawCenterText(false);//不绘制中点文本
        //设置pieChart旋转角度
        chart.setRotationAngle(120f);
        //不绘制中心圆孔
        chart.setDrawHoleEnabled(false);
        //不绘制扇形文本
        chart.setDrawSliceText(false);
        //-------------legend-----------------------
        Legend mChartLegend = chart.getLegend();
        //显示图例
        if (showLegend) {
            mChartLegend.setEnabled(true);

            mChartLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);

            mChartLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);

            mChartLegend.setOrientation(Legend.LegendOrientation.VERTICAL);//布局方向

            mChartLegend.setDrawInside(false);//所有图例是否都绘制在内部

            mChartLegend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);

        } else {
            mChartLegend.setEnabled(false);
        }

        mChartLegend.setWordWrapEnabled(true);


        //为pieChart填充数据
        setPieChartData(chart, dataMap);

        //立即执行的动画、x轴
        chart.animateX(000, Easing.EasingOption.EaseInOutQuad);
    }


    /**
     * 为pieChart填充数据
     */
    private static void setPieChartData(PieChart chart, Map<String, Float> dataMap) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // Slices follow the map's iteration order, which decides which PIE_COLORS entry each key
        // gets; a null value throws a NullPointerException at toString.
        for (Map.Entry<String, Float> stringIntegerEntry : dataMap.entrySet()) {

            entries.add(new PieEntry(Float.valueOf(stringIntegerEntry.getValue().toString()), stringIntegerEntry.getKey().toString()));
        }

        //创建PieDataSet对象 属于PieChart饼状图的数据集合
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(0f);//设置个饼状快之间的距离
        // 选中态多出的长度
        dataSet.setSelectionShift(5f);
        //设置扇形颜色
        dataSet.setColors(PIE_COLORS);

        //位置
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        //数据连接线距图形片内部边界的距离，为百分数
        dataSet.setValueLinePart1OffsetPercentage(80.f);

        //设置连接线的颜色
        dataSet.setValueLineColor(Color.DKGRAY);
        dataSet.setValueLinePart1Length(0.4f);
        dataSet.setValueLinePart2Length(0.8f);

        PieData data = new PieData(dataSet);

        data.setValueFormatter(new MyPercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.DKGRAY);
        chart.setData(data);

        // undo all highlights
        chart.highlightValues(null);
        chart.invalidate();

    }
}
