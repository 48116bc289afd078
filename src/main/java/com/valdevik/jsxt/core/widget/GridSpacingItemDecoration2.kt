package com.valdevik.jsxt.core.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * GridSpacingItemDecoration for lists that carry a header view: the header gets no spacing, the rows are spaced as
 * a grid of spanCount columns.
 */
class GridSpacingItemDecoration2(spanCount: Int, spacing: Int, includeEdge: Boolean) :
    GridSpacingItemDecoration(spanCount, spacing, includeEdge) {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Header rows get a zeroed rect and return early, so the spanCount grid spacing only ever
        // applies to the other rows.
        if (parent.getChildViewHolder(view).itemViewType == BaseQuickAdapter.HEADER_VIEW) {
            outRect.set(0, 0, 0, 0)
            return
        }
        super.getItemOffsets(outRect, view, parent, state)
    }
}
