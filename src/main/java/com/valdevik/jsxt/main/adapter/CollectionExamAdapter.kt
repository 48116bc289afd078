/*
 * Lists favourited exams in item_exam_list, showing only the name and date. A tap opens
 * PrepareExamAntivity with the exam's exam_id. Unlike ClassicListAdapter's exam binder, img_type
 * is never set here, so each row keeps whatever image the layout provides.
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

class CollectionExamAdapter : BaseQuickAdapter<ExamListBean, BaseViewHolder>(R.layout.item_exam_list),
    OnItemClickListener {
    override fun convert(helpher: BaseViewHolder, exam: ExamListBean) {
        var tvExamTitle: TextView = helpher.itemView.findViewById<TextView>(R.id.tv_exam_title);
        tvExamTitle.text = exam.exam_name;
        var tvTime: TextView = helpher.itemView.findViewById<TextView>(R.id.tv_time);
        // Keeps only the text before the first space of exam_date. A value with no space shows
        // whole.
        tvTime.text = String.format(
            getStringRes(R.string.updated_date),
            exam.exam_date.split(" ")[0]
        )
    }

    init {
        setOnItemClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        PrepareExamAntivity.start(
            context,
            data[position].exam_id
        )
    }


}
