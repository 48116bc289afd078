/*
 * Binds each string row to a layout whose label is always set to "10"; the item string itself is
 * not read.
 */
package com.valdevik.jsxt.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R

class ExamBottomSubAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_exam_bottomsheet_sub) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<TextView>(R.id.ll_dtk).text = "10"
    }
}
