/*
 * Shows one row per error-question type with its name and question count, and on tap opens
 * ErrorExamNumActivity for that type's type_code. The adapter is its own click listener, set in
 * init.
 */
package com.valdevik.jsxt.main.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.ErrorExamBean
import com.valdevik.jsxt.main.activity.ErrorExamNumActivity

class ErrorExamAdapter : BaseQuickAdapter<ErrorExamBean.Data, BaseViewHolder>(R.layout.item_error_exam), OnItemClickListener {

    init {
        setOnItemClickListener(this)
    }

    override fun convert(helper: BaseViewHolder, item: ErrorExamBean.Data) {
        // setText returns the holder, so both views are filled in one chain; the count goes into
        // the view with id ll_dtk.
        helper.setText(R.id.tv_title, item.type_name).setText(R.id.ll_dtk, String.format("试题数量：%s", item.num))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        ErrorExamNumActivity.start(context, data[position].type_code)
    }
}
