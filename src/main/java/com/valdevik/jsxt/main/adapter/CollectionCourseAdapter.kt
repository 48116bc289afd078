/*
 * Lists favourited courses in item_course_list, the same layout ClassicListAdapter uses for course
 * rows. Each row binds the name, the speaker, the collect date and a rounded cover image. init
 * registers the adapter as its own click listener, and a tap launches VideoActivity for that
 * course.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.getImgUrl
import com.valdevik.jsxt.loadRound
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.CourseListBean
import com.valdevik.jsxt.core.extension.getStringRes
import com.valdevik.jsxt.main.activity.VideoActivity
import com.valdevik.jsxt.widget.RatioImageView

class CollectionCourseAdapter : BaseQuickAdapter<CourseListBean.Data, BaseViewHolder>(R.layout.item_course_list), OnItemClickListener {

    override fun convert(helper: BaseViewHolder, item: CourseListBean.Data) {
        var tvTitle: TextView = helper.itemView.findViewById<TextView>(R.id.tv_title);
        tvTitle.text = item.course_name;
        var tvLength: TextView = helper.itemView.findViewById<TextView>(R.id.tv_length);
        // The speaker comes from speaker_name here, not course_speakname as in ClassicListAdapter.
        tvLength.text = String.format("主讲专家：%s", item.speaker_name);
        var tvType: TextView = helper.itemView.findViewById<TextView>(R.id.tv_type);
        // collect_date is shown in full, with no split on a space.
        tvType.text = String.format(getStringRes(R.string.updated_date), item.collect_date)

        var imgHead: RatioImageView =
            helper.itemView.findViewById<RatioImageView>(R.id.img_course);
        imgHead.loadRound(getImgUrl(item.course_image));
    }

    init {
        setOnItemClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Items are CourseListBean.Data directly, not nullable beans inside a wrapper, so no null
        // check is done before launching.
        val courseListBean = data[position]
        // course_image goes second, as ClassicListAdapter passes it.
        VideoActivity.launch(
            context,
            courseListBean.course_id,
            courseListBean.course_image
        )
    }
}
