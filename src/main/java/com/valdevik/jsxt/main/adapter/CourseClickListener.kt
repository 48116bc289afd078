/*
 * Opens VideoActivity for one course card, reading the course id and image from the course group's
 * list at the card's index when clicked, with the adapter's context.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View
import com.valdevik.jsxt.bean.HomeCourseBean
import com.valdevik.jsxt.main.activity.VideoActivity

internal class CourseClickListener(
    private val position: Int,
    private val adapter: HomeAdapter,
    private val courseData: HomeCourseBean.Data
) : View.OnClickListener {
    override fun onClick(v: View) {
        VideoActivity.launch(
            context = adapter.context,
            courseId = courseData.list[position].course_id,
            videoImg = courseData.list[position].course_image
        )
    }
}
