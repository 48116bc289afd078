/*
 * Lists exams with their name and date and opens PrepareExamAntivity with the tapped exam's
 * exam_id. The adapter registers itself as the item click listener in init, so every tap on a row
 * goes to onItemClick.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.ExamListBean
import com.valdevik.jsxt.core.extension.getStringRes
import com.valdevik.jsxt.main.activity.exam.PrepareExamAntivity

class TestCenterAdapter :BaseQuickAdapter<ExamListBean,BaseViewHolder>(R.layout.item_test_center),
    OnItemClickListener {

    init {
        setOnItemClickListener(this)
    }

    override fun convert(helper: BaseViewHolder, item: ExamListBean) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text=item.exam_name
        // exam_date is inserted whole into the updated_date format string, with no trimming at a
        // space.
        helper.itemView.findViewById<TextView>(R.id.tv_time).text=String.format((getStringRes(R.string.updated_date)),item.exam_date)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The exam is read from data by position when the tap happens, so it matches the current
        // list contents.
        PrepareExamAntivity.start(context, data[position].exam_id)
    }
}
