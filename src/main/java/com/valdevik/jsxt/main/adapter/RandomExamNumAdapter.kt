/*
 * Binds one ErrorExamBean.Data per row, showing its c_name and an edit field for a count. Typing
 * is written straight back into the item through an InputTextWatcher, so the adapter's data holds
 * the entered values.
 */
package com.valdevik.jsxt.main.adapter

import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.ErrorExamBean

class RandomExamNumAdapter : BaseQuickAdapter<ErrorExamBean.Data, BaseViewHolder>(R.layout.item_random_exam_num) {

   override fun convert(helper: BaseViewHolder, item: ErrorExamBean.Data) {
       helper.setText(R.id.tv_name, item.c_name)
       bindInput(helper.itemView.findViewById(R.id.et_num), item)
    }

    private fun bindInput(et: EditText, data: ErrorExamBean.Data) {
        // The field is filled from the item's saved input_content, so a reused row shows this
        // item's value and not the last one's.
        et.setText("")
        et.setText(data.input_content)
        // one watcher per binding, so the one added on focus is the one removed on blur
        val watcher = createWatcher(data)
        // The watcher is attached only while the field has focus. So typing updates this item, and
        // text set during binding, while the field is unfocused, does not pass through it.
        et.onFocusChangeListener = View.OnFocusChangeListener{ v, hasFocus ->
            if (hasFocus) {
                et.addTextChangedListener(watcher)
            } else {
                et.removeTextChangedListener(watcher)
            }
        }
    }

    private fun createWatcher(itemData: ErrorExamBean.Data): TextWatcher {
        return InputTextWatcher(itemData)
    }
}
