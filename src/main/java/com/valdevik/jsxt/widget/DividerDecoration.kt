/*
 * getItemOffsets reserves size pixels under each row that hasLine accepts, and onDraw paints a
 * rectangle into exactly that gap, so both go through hasLine to stay in step. Each line spans
 * from the parent's left padding plus startPadding to its width minus its right padding and
 * endPadding.
 */
package com.valdevik.jsxt.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A line of the given colour and height (pixels) under each row, inset by the paddings; the last row's is optional.
 */
class DividerDecoration(color: Int, private val size: Int, private val startPadding: Int, private val endPadding: Int) :
    RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }
    private var drawLastItem = true

    fun setDrawLastItem(drawLastItem: Boolean) {
        this.drawLastItem = drawLastItem
    }

    private fun hasLine(view: View, parent: RecyclerView): Boolean {
        // With no adapter, last is -1 and no position is below it, so drawLastItem alone decides.
        // E.g. with 5 items last is 4, and with drawLastItem false only rows 0 to 3 get a line.
        val last = (parent.adapter?.itemCount ?: 0) - 1
        return drawLastItem || parent.getChildAdapterPosition(view) < last
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasLine(view, parent)) outRect.bottom = size
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasLine(child, parent)) continue
            c.drawRect((parent.paddingLeft + startPadding).toFloat(), child.bottom.toFloat(),
                (parent.width - parent.paddingRight - endPadding).toFloat(), (child.bottom + size).toFloat(), paint)
        }
    }
}
