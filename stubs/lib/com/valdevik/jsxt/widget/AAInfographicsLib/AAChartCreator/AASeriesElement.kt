// Stand-in for the AAChartCore-Kotlin chart library kept under the app package, which no registry serves: only the members this app calls; a renderer, so it keeps what it is given and draws nothing but its background.
package com.valdevik.jsxt.widget.AAInfographicsLib.AAChartCreator

import com.valdevik.jsxt.widget.AAInfographicsLib.AAOptionsModel.AADataLabels

/** One series: values (numbers, or arrayOf(label, number) pairs for a pie) and how they show. */
class AASeriesElement {
    var name: String? = null
    var type: AAChartType? = null
    var dataLabels: AADataLabels? = null
    var data: Array<Any>? = null

    fun name(prop: String) = apply { name = prop }
    fun type(prop: AAChartType) = apply { type = prop }
    fun dataLabels(prop: AADataLabels) = apply { dataLabels = prop }
    fun data(prop: Array<Any>) = apply { data = prop }
}
