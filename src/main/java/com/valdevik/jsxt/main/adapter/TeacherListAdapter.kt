/*
 * Lists teachers with their name, position, optional research areas and a round photo, and opens
 * TeacherDetailActivity for the tapped row. The click listener is an anonymous object created in
 * init. Inside it, this refers to the listener, so the qualified this@TeacherListAdapter is needed
 * to reach the adapter's context and data.
 */
package com.valdevik.jsxt.main.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.TeacherBean
import com.valdevik.jsxt.getTeacherImgUrl
import com.valdevik.jsxt.loadRound
import com.valdevik.jsxt.main.activity.TeacherDetailActivity

class TeacherListAdapter :BaseQuickAdapter<TeacherBean,BaseViewHolder>(R.layout.item_teacher_list) {

    init {
        setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
        // The teacher is identified by the speaker_code taken from data at the clicked position at
        // tap time.
        TeacherDetailActivity.launch(this@TeacherListAdapter.context, this@TeacherListAdapter.data[position].speaker_code)
            }

        })
    }
    override fun convert(helper: BaseViewHolder, item: TeacherBean) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text=item.speaker_name
        // The position title always gets a fixed label prefix and is shown even when empty, unlike
        // the research areas below.
        helper.itemView.findViewById<TextView>(R.id.tv_zhiwu).text=String.format("职务名称：%s",item.position_title)
        // With no research areas the line is hidden; with them it is shown again, as a recycled
        // view may have been hidden for another teacher.
        if (!TextUtils.isEmpty(item.research_areas)){
            helper.itemView.findViewById<TextView>(R.id.tv_yjly).text=String.format("研究领域：%s",item.research_areas)
            helper.itemView.findViewById<TextView>(R.id.tv_yjly).visibility=View.VISIBLE
        }else{
            helper.itemView.findViewById<TextView>(R.id.tv_yjly).visibility=View.GONE
        }

        // The photo URL is built from speaker_introdufirstphoto and loaded with loadRound, with
        // ic_mine_avatar passed as the second argument.
        helper.itemView.findViewById<ImageView>(R.id.img_course).loadRound(getTeacherImgUrl(item.speaker_introdufirstphoto), R.mipmap.ic_mine_avatar)
    }

}
