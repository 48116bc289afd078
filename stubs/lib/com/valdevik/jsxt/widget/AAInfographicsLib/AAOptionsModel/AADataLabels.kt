// Stand-in for the AAChartCore-Kotlin chart library kept under the app package, which no registry serves: only the members this app calls; a renderer, so it keeps what it is given and draws nothing but its background.
package com.valdevik.jsxt.widget.AAInfographicsLib.AAOptionsModel

/** How the values of a series are labelled. */
class AADataLabels {
    var enabled: Boolean? = null
    var borderWidth: Float? = null
}
