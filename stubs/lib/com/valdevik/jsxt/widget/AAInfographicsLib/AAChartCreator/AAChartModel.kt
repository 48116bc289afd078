// Stand-in for the AAChartCore-Kotlin chart library kept under the app package, which no registry serves: only the members this app calls; a renderer, so it keeps what it is given and draws nothing but its background.
package com.valdevik.jsxt.widget.AAInfographicsLib.AAChartCreator

/** What a chart shows; each fluent setter keeps its value and returns the model. */
class AAChartModel {
    var chartType: AAChartType? = null
    var stacking: AAChartStackingType? = null
    var backgroundColor: String? = null
    var title: String? = null
    var subtitle: String? = null
    var colorsTheme: Array<Any>? = null
    var dataLabelsEnabled: Boolean? = null
    var legendEnabled: Boolean? = null
    var yAxisTitle: String? = null
    var polar: Boolean? = null
    var categories: Array<String>? = null
    var yAxisGridLineWidth: Float? = null
    var touchEventEnabled: Boolean? = null
    var markerSymbol: AAChartSymbolType? = null
    var animationType: AAChartAnimationType? = null
    var animationDuration: Int? = null
    var series: Array<AASeriesElement>? = null

    fun chartType(prop: AAChartType) = apply { chartType = prop }
    fun stacking(prop: AAChartStackingType) = apply { stacking = prop }
    fun backgroundColor(prop: String) = apply { backgroundColor = prop }
    fun title(prop: String) = apply { title = prop }
    fun subtitle(prop: String) = apply { subtitle = prop }
    fun colorsTheme(prop: Array<Any>) = apply { colorsTheme = prop }
    fun dataLabelsEnabled(prop: Boolean) = apply { dataLabelsEnabled = prop }
    fun legendEnabled(prop: Boolean) = apply { legendEnabled = prop }
    fun yAxisTitle(prop: String) = apply { yAxisTitle = prop }
    fun polar(prop: Boolean) = apply { polar = prop }
    fun categories(prop: Array<String>) = apply { categories = prop }
    fun yAxisGridLineWidth(prop: Float) = apply { yAxisGridLineWidth = prop }
    fun touchEventEnabled(prop: Boolean) = apply { touchEventEnabled = prop }
    fun markerSymbol(prop: AAChartSymbolType) = apply { markerSymbol = prop }
    fun animationType(prop: AAChartAnimationType) = apply { animationType = prop }
    fun animationDuration(prop: Int) = apply { animationDuration = prop }
    fun series(prop: Array<AASeriesElement>) = apply { series = prop }
}
