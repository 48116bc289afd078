/*
 * Binds a list of course entries by showing only each item's course_name in the title view, with
 * no click handling of its own.
 */
package com.valdevik.jsxt.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.ZxkVideoBean

class CourseXlAdapter : BaseQuickAdapter<ZxkVideoBean.Object, BaseViewHolder>(R.layout.item_course_xl) {
    override fun convert(helper: BaseViewHolder, item: ZxkVideoBean.Object) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.course_name

    }

}
