/*
 * Collects a feedback form, checks its fields in a fixed order and submits them through UserApi
 * with launchNet, closing the screen once the request succeeds. Radio button clicks write
 * feedbackType, which the submit step reads at send time. initView pre-fills the name field from
 * the session user name.
 */
package com.valdevik.jsxt.main.activity

import com.blankj.utilcode.util.ToastUtils
import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.UserApi
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.extension.checkNotEmpty
import com.valdevik.jsxt.core.extension.launchNet
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_feedback
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    // Each radio click overwrites feedbackType, so the last one tapped wins; if none is tapped,
    // the value from the field's declaration is sent.
    override fun setListener() {
        btConfirm.setOnClickListener {
            submitFeedback()
        }
        rb_1.setOnClickListener {
            feedbackType = "错别字"
        }
        rb_2.setOnClickListener {
            feedbackType = "无法观看视频"
        }
        rb_3.setOnClickListener {
            feedbackType = "无法查看PDF/PPT资源文件"
        }
        rb_4.setOnClickListener {
            feedbackType = "其他"
        }
    }

    override fun initView() {
        setToolbar("意见反馈", true)
        et_name.setText(AppSession.UserSession.userName)
    }

    private fun submitFeedback() {
        // The checks run top to bottom and return at the first one that yields null, so one tap
        // reports at most one problem.
        if (et_email.text.toString().checkNotEmpty("请输入电子邮箱") == null) return
        if (et_address.text.toString().checkNotEmpty("请输入所在单位") == null) return
        if (et_phone.text.toString().checkNotEmpty("请输入联系电话") == null) return
        if (et_content.text.toString().checkNotEmpty("请输入描述信息") == null) return
        // Emptiness was already checked above, so this only enforces length in characters: 9
        // characters are rejected and 10 pass.
        if (et_content.text.length < 10) {
            ToastUtils.showShort("描述信息最少10个字")
            return
        }
        // The sender name comes from the session, not from et_name, so edits to that field are not
        // sent; et_feedback is sent without any check.
        launchNet(api.feedbackAsync(AppSession.UserSession.userName, feedbackType, et_content.text.toString(),
                et_feedback.text.toString(), et_email.text.toString(), "2",
                et_address.text.toString(), et_phone.text.toString()), object : ToastDialogCallback<String>(dialog = dialog(this.getString(R.string.in_the_submission))) {
            // Only success is overridden here, so any other outcome is left to
            // ToastDialogCallback.
            override fun onSuccess(result: String) {
                ToastUtils.showShort(this@FeedbackActivity.getString(R.string.tips_feedback_success))
                finish()
            }
        })

    }

    private var feedbackType = "错别字"


    // Built on first access, so no service is created until the first submit.
    private val api: UserApi by lazy { RetrofitClient.getInstance().create(UserApi::class.java) }

}
