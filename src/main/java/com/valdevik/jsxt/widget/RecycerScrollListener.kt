package com.valdevik.jsxt.widget

import androidx.recyclerview.widget.RecyclerView

/**
 * Reports how far the list has scrolled, as a fraction of the threshold (pixels): 0 at the top, 1 from the threshold on.
 */
class RecycerScrollListener(
    private val recyclerView: RecyclerView,
    private val threshold: Float,
    private val listener: EventListener
) : RecyclerView.OnScrollListener() {

    interface EventListener {
        fun onOffsetChange(offset: Float)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The list given to the constructor is read, not the one passed in; the offset counts all
        // scrolling from the top.
        val scrolled = this.recyclerView.computeVerticalScrollOffset().toFloat()
        // A threshold of 0 or less reports 1 at once; e.g. 150 px against 300 gives 0.5.
        listener.onOffsetChange(if (threshold <= 0f) 1f else (scrolled / threshold).coerceIn(0f, 1f))
    }
}
