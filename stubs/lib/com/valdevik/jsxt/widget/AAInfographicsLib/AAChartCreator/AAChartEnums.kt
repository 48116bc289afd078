// Stand-in for the AAChartCore-Kotlin chart library kept under the app package, which no registry serves: only the members this app calls; a renderer, so it keeps what it is given and draws nothing but its background.
package com.valdevik.jsxt.widget.AAInfographicsLib.AAChartCreator

enum class AAChartType { Pie, Column, Bar }

enum class AAChartStackingType { Normal }

enum class AAChartSymbolType { Diamond }

enum class AAChartAnimationType { EaseInCubic }
