/*
 * Lists practice exams with name and online date, and on tap opens ExamActivity for the exam at
 * that position with 0 as the last argument.
 */
package com.valdevik.jsxt.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.ExamListBean
import com.valdevik.jsxt.main.activity.exam.ExamActivity

class DailyPraticeAdapter : BaseQuickAdapter<ExamListBean, BaseViewHolder>(R.layout.item_daily_practice) {

    init {
        setOnItemClickListener { adapter, view, i ->
            ExamActivity.start(context, data[i].exam_id, 0)
        }

    }

    override fun convert(helper: BaseViewHolder, item: ExamListBean) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.exam_name
        // exam_date is shown whole, without trimming any time part.
        helper.itemView.findViewById<TextView>(R.id.tv_time).text = String.format("上线日期：%s", item.exam_date)
    }

}
