/*
 * Binds each row to a name label, a count label and an editable field, and copies what the user
 * types back into the row's item as input_content. bindInput builds one watcher per bind and
 * stores it in the field's tag, so the next bind of a recycled view can detach it. The watcher is
 * added and removed by a focus listener, so typing only reaches the item the field was last bound
 * to.
 */
package com.valdevik.jsxt.main.adapter

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.ErrorExamBean

class ErrorExamNumAdapter : BaseQuickAdapter<ErrorExamBean.Data, BaseViewHolder>(R.layout.item_error_exam_num){
    override fun convert(helper: BaseViewHolder, item: ErrorExamBean.Data) {

        helper.setText(R.id.tv_name, item.c_name)
            .setText(R.id.ll_dtk, item.num.toString())
        helper.getView<EditText>(R.id.et_num).apply {
            bindInput(this,item)
        }
    }
    private fun bindInput(editText: EditText, data: ErrorExamBean.Data) {
        with(editText) {
            // A recycled field that kept its focus still holds its last item's watcher: it goes first.
            (tag as? TextWatcher)?.let { removeTextChangedListener(it) }
            // Both setText calls run before the new watcher is attached, so filling the field from
            // the item never writes back into the item.
            setText("")
            setText(data.input_content)
            // the watcher is only attached while the field has focus, so recycled views don't write into other items
            val watcher = createWatcher(data)
            // The tag is what the removal step above reads on the next bind; overwriting it here
            // keeps exactly one watcher known per field.
            tag = watcher
            if (hasFocus()) addTextChangedListener(watcher)
            // The focus listener is replaced on every bind, so it only ever adds or removes the
            // current item's watcher.
            onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        addTextChangedListener(watcher)
                    } else {
                        removeTextChangedListener(watcher)
                    }
                }

            }
        }

    }
    private fun createWatcher(data: ErrorExamBean.Data): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Whitespace-only text passes this check but trims to an empty string, so both
                // branches can store "".
                if (!TextUtils.isEmpty(p0.toString())) {
                    data.input_content = p0.toString().trim()
                } else {
                    data.input_content = ""
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        }
    }
}
