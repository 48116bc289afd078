/*
 * Binds exam progress records into the shared learning-progress row layout. Each row shows the
 * exam name, its category, whether every question is answered, and the last study date. Tapping
 * the row's layout opens the exam preparation screen with the record's exam_id. The layout is
 * shared with the video record adapter, so each bind sets the visibility of the differing lines
 * itself.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.LearningProgressBean
import com.valdevik.jsxt.main.activity.exam.PrepareExamAntivity

class LearningExamRecordAdapter : BaseQuickAdapter<LearningProgressBean.Data, BaseViewHolder>(R.layout.item_learning_progress) {

    override fun convert(holder: BaseViewHolder, item: LearningProgressBean.Data) {
        // The video record adapter sets these three lines the opposite way on the same layout, so
        // setting all three here keeps an exam row from depending on the layout's defaults.
        holder.itemView.findViewById<TextView>(R.id.tv_content).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.tv_correct).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_results).visibility = View.VISIBLE
        try {
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.exam_name
            holder.itemView.findViewById<TextView>(R.id.tv_results).text = "所属学科/专题/类别：${item.ext_field1}"
            // not_answer equal to 0 (no unanswered questions) shows finished; any other value shows unfinished.
            if (item.not_answer == 0) {
                holder.itemView.findViewById<TextView>(R.id.tv_correct).text = "答题状态：已答完"
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_correct).text = "答题状态：未答完"
            }
            holder.itemView.findViewById<TextView>(R.id.tv_time).text = "上次学习日期：%s".format(item.test_date)
        } catch (e: Exception) {
            // a failing field leaves the rest of the row unfilled
        }
        // The listener is attached outside the try block, so a row stays clickable even when
        // filling its text throws.
        holder.itemView.findViewById<LinearLayout>(R.id.layout).setOnClickListener {
            PrepareExamAntivity.start(context, item.exam_id)
        }
    }
}
