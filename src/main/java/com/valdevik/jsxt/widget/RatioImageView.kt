package com.valdevik.jsxt.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image whose height follows its width by the ratio set (none set: measured as usual).
 */
class RatioImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private var ratioWidth = 0
    private var ratioHeight = 0

    fun setDimensionRatio(width: Int, height: Int) {
        ratioWidth = width
        ratioHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A ratio part of 0 or less keeps the usual measurement.
        if (ratioWidth > 0 && ratioHeight > 0) {
            // Height comes from the measured width with integer division and ignores the height
            // spec: width 1080 at 16:9 gives 607.
            setMeasuredDimension(measuredWidth, measuredWidth * ratioHeight / ratioWidth)
        }
    }
}
