/*
 * Copies the text of one edit field into the input_content of the ErrorExamBean.Data it was built
 * for, on every change.
 */
package com.valdevik.jsxt.main.adapter

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.valdevik.jsxt.bean.ErrorExamBean

class InputTextWatcher(private val data: ErrorExamBean.Data): TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        if (!TextUtils.isEmpty(s.toString())) {
            // Stored trimmed, so "  12 " becomes "12" and a field of only spaces stores an empty
            // string.
            data.input_content = s.toString().trim()
        } else {
            data.input_content = ""
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
