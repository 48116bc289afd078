/*
 * Lists favourited questions, each row showing a rich-text title and its collect date. Tapping a
 * row opens QuestionDetailActivity with exam_id and question_code. init also marks rl_show_answer
 * and rl_del as child click targets. This class itself only handles whole-row taps, so those two
 * need a child-click listener attached from outside.
 */
package com.valdevik.jsxt.main.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.getRichString
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.QuestionDetailBean
import com.valdevik.jsxt.main.activity.QuestionDetailActivity
import com.valdevik.jsxt.widget.QuestionTextView

class CollectionQuestionAdapter :
    BaseQuickAdapter<QuestionDetailBean.Data, BaseViewHolder>(R.layout.item_collection_questions),
    OnItemClickListener {
    override fun convert(helper: BaseViewHolder, item: QuestionDetailBean.Data) {
        // The title falls back from prim_question to subprim_question to the fixed label "听力".
        // TextUtils.isEmpty treats null and "" alike at each step.
        var title =
            if (!TextUtils.isEmpty(item.prim_question)) item.prim_question else if (!TextUtils.isEmpty(
                    item.subprim_question
                )
            ) item.subprim_question else "听力"

        var tvTitle: QuestionTextView = helper.itemView.findViewById(R.id.tv_title)
        // A null prim_pic is replaced with an empty string before getRichString builds the title.
        tvTitle.text = getRichString(title, item.prim_pic ?: "")
        var tvTime: TextView = helper.itemView.findViewById(R.id.tv_time)
        tvTime.text = "收藏日期：" + item.collect_date
    }

    init {
        setOnItemClickListener(this)
        addChildClickViewIds(R.id.rl_show_answer, R.id.rl_del)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        QuestionDetailActivity.start(
            context,
            data[position].exam_id,
            data[position].question_code
        )
    }


}
