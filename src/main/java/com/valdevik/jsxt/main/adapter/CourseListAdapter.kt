/*
 * Shows course cards with title, speaker, update date and a rounded cover image, and opens the
 * video screen for the tapped course. The adapter registers itself as its own item click listener
 * in init.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.getImgUrl
import com.valdevik.jsxt.loadRound
import com.valdevik.jsxt.bean.CourseListBean
import com.valdevik.jsxt.core.extension.getStringRes
import com.valdevik.jsxt.main.activity.VideoActivity
import com.valdevik.jsxt.widget.RatioImageView

class CourseListAdapter : BaseQuickAdapter<CourseListBean.Data, BaseViewHolder>(R.layout.item_course_list), OnItemClickListener {

    init {
        setOnItemClickListener(this)
    }

    override fun convert(helper: BaseViewHolder, item: CourseListBean.Data) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.course_name
        helper.itemView.findViewById<TextView>(R.id.tv_length).text = "主讲专家：${item.course_speakname}"
        // Keeps only the text before the first space of update_time, so a date-time value shows
        // just its date; with no space, the whole value is used.
        helper.itemView.findViewById<TextView>(R.id.tv_type).text = String.format(getStringRes(R.string.updated_date), item.update_time.split(" ")[0])
        helper.itemView.findViewById<RatioImageView>(R.id.img_course).loadRound(getImgUrl(item.course_image))

    }

    fun setSelectedPosition(position: Int) {

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads course_id and course_image from the item at the clicked position.
        VideoActivity.launch(context, data[position].course_id, data[position].course_image)
    }

}
