/*
 * Lists exam records, each with the exam name, the date part of examDate and the same paper icon,
 * and opens ExamActivity for the tapped record. The adapter registers itself as its click listener
 * in init.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.CreatExamBean
import com.valdevik.jsxt.core.extension.getStringRes
import com.valdevik.jsxt.main.activity.exam.ExamActivity

class CreatHistoryAdapter : BaseQuickAdapter<CreatExamBean.Data, BaseViewHolder>(R.layout.item_exam_list), OnItemClickListener {

    init {
        setOnItemClickListener(this)
    }

    override fun convert(helper: BaseViewHolder, item: CreatExamBean.Data) {
        helper.itemView.findViewById<TextView>(R.id.tv_exam_title).text = item.examName
        // Shows the text before the first space of examDate, so only the date of a date-time value
        // appears.
        helper.itemView.findViewById<TextView>(R.id.tv_time).text = String.format(getStringRes(R.string.updated_date), item.examDate.split(" ")[0])
        helper.itemView.findViewById<ImageView>(R.id.img_type).setImageResource(R.mipmap.ic_juan)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Passes the record's examID together with the fixed value 2.
        ExamActivity.start(context, data[position].examID, 2)
    }
}
