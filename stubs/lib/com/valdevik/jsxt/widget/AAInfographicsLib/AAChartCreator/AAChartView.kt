// Stand-in for the AAChartCore-Kotlin chart library kept under the app package, which no registry serves: only the members this app calls; a renderer, so it keeps what it is given and draws nothing but its background.
package com.valdevik.jsxt.widget.AAInfographicsLib.AAChartCreator

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** A chart view: it keeps the last model it is told to draw. */
class AAChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var chartModel: AAChartModel? = null
        private set

    fun aa_drawChartWithChartModel(chartModel: AAChartModel) {
        this.chartModel = chartModel
        invalidate()
    }
}
