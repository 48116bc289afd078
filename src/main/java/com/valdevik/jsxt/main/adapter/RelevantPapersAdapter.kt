/*
 * Lists exam papers, showing each ExamListBean's exam_name and its exam_date behind a fixed label.
 */
package com.valdevik.jsxt.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.ExamListBean

class RelevantPapersAdapter : BaseQuickAdapter<ExamListBean, BaseViewHolder>(R.layout.item_relevant_papers) {
    override fun convert(helper: BaseViewHolder, item: ExamListBean) {
        helper.itemView.findViewById<TextView>(R.id.tv_test_paper_title).text = item.exam_name
        // The date is inserted as given into the label text, with no parsing or reformatting.
        helper.itemView.findViewById<TextView>(R.id.tv_update_time).text = String.format("上线日期：%s",item.exam_date)
    }
}
