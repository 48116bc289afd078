/*
 * Opens VideoActivity for a hot-recommendation slot, reading the course id and image from the
 * item's new list at the slot index when clicked, with the adapter's context.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View
import com.valdevik.jsxt.bean.HomeBean
import com.valdevik.jsxt.main.activity.VideoActivity

internal class HotCourseClickListener(
    private val position: Int,
    private val adapter: HomeAdapter,
    private val item: HomeBean

) : View.OnClickListener {
    override fun onClick(v: View) {
        VideoActivity.launch(
            adapter.context, item.new!![position].course_id, item.new!![position].course_image
        )
    }
}
