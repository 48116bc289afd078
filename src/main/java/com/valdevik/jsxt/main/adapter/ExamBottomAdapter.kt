/*
 * Renders an answer sheet: section headers from header, and numbered cells coloured by each
 * question's state. Cells with no typed input and no chosen options get the neutral shape with
 * black text. When showAnswer is 1, the chosen option letters are compared with ref_answer (green
 * on match, red otherwise), and any other answered cell is blue. Tapping a non-header cell posts
 * the question's number on the Bus as an EventExamBean.
 */
package com.valdevik.jsxt.main.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.eightbitlab.rxbus.Bus
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.EventExamBean
import com.valdevik.jsxt.bean.ExamBean
import com.valdevik.jsxt.bean.XSectionBean

class ExamBottomAdapter :
    BaseSectionQuickAdapter<XSectionBean<ExamBean.Children>, BaseViewHolder>(
        R.layout.item_exam_sheet_type,
        R.layout.item_exam_sheet_content
    ) {
    override fun convert(holder: BaseViewHolder, item: XSectionBean<ExamBean.Children>) {
        when {
            // This branch is tested first, so an unanswered question stays neutral even when
            // showAnswer is 1.
            TextUtils.isEmpty(item.entity!!.inputContent) && item.entity!!.choosePositionList.isNullOrEmpty() -> {
                holder.getView<TextView>(R.id.ll_dtk).background =
                    ContextCompat.getDrawable(context, R.drawable.shape_90_history)
                holder.getView<TextView>(R.id.ll_dtk)
                    .setTextColor(ContextCompat.getColor(context, R.color.black))
            }
            item.entity!!.showAnswer == 1 -> {
                if (item.entity!!.choosePositionList.size > 0){
                    var optionStr = ""
                    // Letters follow the list order: [0, 2] gives "AC", which matches a ref_answer
                    // of "A，C" or "A,C" once both comma kinds are removed, while [2, 0] gives "CA"
                    // and turns red.
                    item.entity!!.choosePositionList.forEach { p ->
                        optionStr += optionLetter(p)
                    }
                    if (optionStr == (item.entity!!.ref_answer ?: "").replace("，", ",").replace(",", "")){
                        holder.getView<TextView>(R.id.ll_dtk).background =
                            ContextCompat.getDrawable(context, R.drawable.corners_90_green)
                        holder.getView<TextView>(R.id.ll_dtk)
                            .setTextColor(ContextCompat.getColor(context, R.color.white))
                    }else{
                        holder.getView<TextView>(R.id.ll_dtk).background =
                            ContextCompat.getDrawable(context, R.drawable.corners_90_red)
                        holder.getView<TextView>(R.id.ll_dtk)
                            .setTextColor(ContextCompat.getColor(context, R.color.white))
                    }
                }else{
                    holder.getView<TextView>(R.id.ll_dtk).background =
                        ContextCompat.getDrawable(context, R.drawable.corners_90_red)
                    holder.getView<TextView>(R.id.ll_dtk)
                        .setTextColor(ContextCompat.getColor(context, R.color.white))
                }
            }
            else -> {
                holder.getView<TextView>(R.id.ll_dtk).background =
                    ContextCompat.getDrawable(context, R.drawable.corners_90_blue)
                holder.getView<TextView>(R.id.ll_dtk)
                    .setTextColor(ContextCompat.getColor(context, R.color.white))
            }
        }
        // number is zero-based, so number 0 shows as "1".
        holder.getView<TextView>(R.id.ll_dtk).text = "${item.entity!!.number + 1}"
    }

    override fun convertHeader(helper: BaseViewHolder, item: XSectionBean<ExamBean.Children>) {
        helper.getView<TextView>(R.id.tv_type).text = item.header
    }

    init {
        setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Headers carry no entity, so taps on them are ignored.
                if (getItem(i).isHeader) return
                Bus.send(
                    EventExamBean(
                        getItem(i).entity!!.number
                    )
                )
            }
        })
    }
    /**
     * Indices 0 to 3 map to A to D; every other value, including 4, 5 or a negative one, maps to
     * "E".
     */
    private fun optionLetter(index: Int): String {
        return when (index) {
            0 -> {
                "A"
            }
            1 -> {
                "B"
            }
            2 -> {
                "C"
            }
            3 -> {
                "D"
            }
            else -> {
                "E"
            }
        }
    }
}
