/*
 * Shows teacher cards with a rounded photo, a name, a job title and a research area, and opens the
 * teacher's detail screen when a card is tapped.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.getTeacherImgUrl
import com.valdevik.jsxt.loadRound
import com.valdevik.jsxt.bean.TeacherBean
import com.valdevik.jsxt.main.activity.TeacherDetailActivity

class HomeTeacherAdapter : BaseQuickAdapter<TeacherBean, BaseViewHolder>(R.layout.sub_item_home_teacher),
    OnItemClickListener {

    init {
        setOnItemClickListener(this)
    }

    override fun convert(helper: BaseViewHolder, item: TeacherBean) {
        val imageView = helper.itemView.findViewById<ImageView>(R.id.img_home_teacher)
        // The photo field goes through getTeacherImgUrl, not the general getImgUrl, before the
        // rounded load.
        val imgUrl = getTeacherImgUrl(item.speaker_introdufirstphoto)
        imageView.loadRound(imgUrl)

        helper.setText(R.id.tv_teacher_name, item.speaker_name)
        helper.setText(R.id.tv_teacher_des, "职务职称：${item.position_title}")
        helper.setText(R.id.tv_teacher_des2, "研究领域：${item.research_areas}")

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes the adapter's current data, so the tapped card's speaker_code is
        // the one passed to the detail screen.
        val code = data[position].speaker_code
        TeacherDetailActivity.launch(context, code)
    }
}
