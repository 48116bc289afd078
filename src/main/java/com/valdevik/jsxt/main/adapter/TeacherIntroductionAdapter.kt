/*
 * Fills teacher profile rows from TeacherBean. Each row gets an avatar loaded from the first photo
 * field, the name, and three text blocks for position, introduction and research results.
 */
package com.valdevik.jsxt.main.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.TeacherBean
import com.valdevik.jsxt.getTeacherImgUrl
import com.valdevik.jsxt.loadAvatar
import com.valdevik.jsxt.orDefault

class TeacherIntroductionAdapter :BaseQuickAdapter<TeacherBean,BaseViewHolder>(R.layout.item_teacher_introduction) {
    override fun convert(helper: BaseViewHolder, item: TeacherBean) {
        helper.itemView.findViewById<ImageView>(R.id.img_avatar).loadAvatar(getTeacherImgUrl(this, item.speaker_introdufirstphoto))
        helper.itemView.findViewById<TextView>(R.id.tv_name).text=item.speaker_name
        // Each text block is prefixed with two tab characters, which indents its first line.
        helper.itemView.findViewById<TextView>(R.id.tv_desc).text=String.format("\t\t%s",item.position_title)
        helper.itemView.findViewById<TextView>(R.id.tv_desc2).text=String.format("\t\t%s",item.speaker_introdufirst)
        // Unlike the other two blocks, research_results passes through orDefault with a fixed
        // placeholder text before it is formatted.
        helper.itemView.findViewById<TextView>(R.id.tv_desc3).text=String.format("\t\t%s",orDefault( item.research_results,"暂无信息"))
    }
}
