/*
 * Lists exams by name and date, and opens the preparation screen for the tapped row's exam_id. The
 * adapter registers itself as the click listener in init.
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

class ExamListAdapter : BaseQuickAdapter<ExamListBean, BaseViewHolder>(R.layout.item_test_center),OnItemClickListener{
    override fun convert(helper: BaseViewHolder, item: ExamListBean) {
        // exam_name is shown when non-null, otherwise examName; the date likewise prefers
        // exam_date over test_date before being formatted into the updated_date string.
        helper.getView<TextView>(R.id.tv_title).text = item.exam_name?:item.examName
        helper.getView<TextView>(R.id.tv_time).text = String.format(getStringRes(R.string.updated_date), item.exam_date?:item.test_date)
    }

    init {
        setOnItemClickListener(this)
    }
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes data directly, so it matches only while no header or footer rows shift
        // positions.
        PrepareExamAntivity.start(context,data[position].exam_id)
    }
}
