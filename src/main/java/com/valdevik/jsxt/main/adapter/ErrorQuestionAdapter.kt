/*
 * Shows a list of answered questions, each as rich text built from the question content and its
 * optional picture, plus a labelled answer date. The adapter registers itself as its own item
 * click listener in init.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.ErrorQuestionBean
import com.valdevik.jsxt.getRichString
import com.valdevik.jsxt.widget.QuestionTextView

class ErrorQuestionAdapter :
    BaseQuickAdapter<ErrorQuestionBean.Data, BaseViewHolder>(R.layout.item_error_questions),
    OnItemClickListener {
    init {
        setOnItemClickListener(this)
    }

    override fun convert(helper: BaseViewHolder, item: ErrorQuestionBean.Data) {
        // A null picture is passed as an empty string, so getRichString always receives non-null
        // text.
        helper.getView<QuestionTextView>(R.id.tv_title).text =
            getRichString(
                item.ques_content,
                item.prim_pic ?: ""
            )
        helper.getView<TextView>(R.id.tv_time).text =
            "答题日期：" + item.save_date.split(".")[0]
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }
}
