/*
 * Sends a report against the question code the screen was started with. The checked radio button's
 * label is the error type and the edit text is the description. submit checks the type first and
 * then the content. Only after both checks pass does it show a loading dialog and post the report;
 * on success it shows a toast and closes the screen.
 */
package com.valdevik.jsxt.main.activity.exam

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.blankj.utilcode.util.ToastUtils
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.ExamApi
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.extension.checkNotEmpty
import com.valdevik.jsxt.core.extension.launchNet

/**
 * 纠错: reports what is wrong with a question (the kind of error and a description).
 */
class ReportErrorActivity : BaseActivity() {
    companion object {
        fun start(context: Context, questionCode: String) {
            val intent = Intent(context, ReportErrorActivity::class.java)
            intent.putExtra("questionCode", questionCode)
            context.startActivity(intent)
        }
    }

    private val api by lazy { RetrofitClient.getInstance().create(ExamApi::class.java) }
    /**
     * A missing extra becomes "", which is still sent with the report.
     */
    private val questionCode by lazy { intent.getStringExtra("questionCode") ?: "" }

    override fun getContentView() = R.layout.activity_report_error

    override fun hasToolbar() = true

    override fun initView() {
        setToolbar("试题纠错", true)
    }

    override fun setListener() {
        findViewById<android.view.View>(R.id.bt_commit).setOnClickListener { submit() }
    }

    private fun submit() {
        val type = findViewById<RadioGroup>(R.id.rg_type).checkedRadioButtonId
        // With no button checked the id is View.NO_ID, and findViewById(type) below would find no
        // view, so this check has to come first.
        if (type == View.NO_ID) {
            ToastUtils.showShort("请选择错误类型")
            return
        }
        // A null from checkNotEmpty ends submit before any dialog or request.
        val content = findViewById<EditText>(R.id.et_content).text.toString().checkNotEmpty("请输入纠错内容") ?: return
        // The type sent is the button's label text, not its id.
        val errType = findViewById<RadioButton>(type).text.toString()
        val loading = dialog("提交中")
        launchNet(api.errorReportAsync(errType, content, questionCode), object : ToastDialogCallback<String>(true, loading) {
            override fun onSuccess(t: String) {
                ToastUtils.showShort("提交成功")
                finish()
            }
        }, scope)
    }
}
