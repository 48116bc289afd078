/*
 * Binds video progress records into the same learning-progress layout as exam records. It hides
 * the status and category lines and shows the video name as both title and content line, plus the
 * last study time. Tapping the row's layout launches the video screen with the record's
 * video_code.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.LearningProgressBean
import com.valdevik.jsxt.main.activity.VideoActivity

class LearningVideoRecordAdapter : BaseQuickAdapter<LearningProgressBean.Data, BaseViewHolder>(R.layout.item_learning_progress) {

    override fun convert(holder: BaseViewHolder, item: LearningProgressBean.Data) {
        // These settings are the inverse of the exam adapter's, which shares this layout.
        holder.itemView.findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_correct).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.tv_results).visibility = View.GONE
        try {
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.video_name
            holder.itemView.findViewById<TextView>(R.id.tv_content).text = "学习内容：${item.video_name}"
            holder.itemView.findViewById<TextView>(R.id.tv_time).text = "上次学习日期：${item.video_time}"
        } catch (e: Exception) {
            // a failing field leaves the rest of the row unfilled
        }
        // The listener is attached after the try block, so a row remains tappable if text binding
        // fails.
        holder.itemView.findViewById<LinearLayout>(R.id.layout).setOnClickListener {
            VideoActivity.launch(context, item.video_code, item.video_code)
        }
    }
}
