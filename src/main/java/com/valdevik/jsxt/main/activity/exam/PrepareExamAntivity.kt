/*
 * Loads one paper's details by the id the screen was started with, fills in the title, type, time
 * limit and total score, and keeps the reply in exam. The favourite and start buttons act only
 * through exam, so taps before the reply arrives do nothing. A failed load moves the page to its
 * error state through showError. The favourite button sends an add or a delete request, chosen by
 * the current flag, and on success flips the flag and relabels itself.
 */
package com.valdevik.jsxt.main.activity.exam

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.ExamApi
import com.valdevik.jsxt.bean.ExamListBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet

/**
 * 考试准备: the paper's name, type, time limit and score; favourite it, or start it.
 */
class PrepareExamAntivity : BaseActivity() {
    companion object {
        /**
         * The id goes under "examId", the same key that examId reads back below.
         */
        fun start(context: Context, examId: String) {
            val intent = Intent(context, PrepareExamAntivity::class.java)
            intent.putExtra("examId", examId)
            context.startActivity(intent)
        }
    }

    private val api by lazy { RetrofitClient.getInstance().create(ExamApi::class.java) }
    /**
     * A missing extra becomes an empty id, and that id is still sent to getExamDetailsAsync.
     */
    private val examId by lazy { intent.getStringExtra("examId") ?: "" }
    /**
     * Null until the details load; setListener's handlers check it first.
     */
    private var exam: ExamListBean? = null

    override fun getContentView() = R.layout.activity_prepare_exam

    override fun hasToolbar() = true

    override fun initView() {
        setToolbar("考试准备", true)
        registerLoadingLoadsir()
    }

    override fun initData() {
        // On success the reply is stored before showCollect runs, because showCollect reads the
        // favourite flag from exam.
        launchNet(api.getExamDetailsAsync(examId), object : ToastDialogCallback<ExamListBean>() {
            override fun onSuccess(t: ExamListBean) {
                exam = t
                findViewById<TextView>(R.id.tv_exam_title).text = t.exam_name
                findViewById<TextView>(R.id.tv_type).text = String.format("试卷类型：%s", t.type_name)
                // A limit of "0" is shown as 180 minutes; any other text, e.g. "90", is shown as
                // given.
                findViewById<TextView>(R.id.tv_time).text = String.format("考试时长：%s分钟", t.temlExamtimeLimit.takeIf { it != "0" } ?: "180")
                findViewById<TextView>(R.id.tv_num).text = String.format("试卷总分：%s分", t.tmplExamScore)
                showCollect()
                showSuccess()
            }

            override fun onError(e: RequestException) {
                // The callback's own error handling runs first, then the page switches to its
                // error state.
                super.onError(e)
                showError()
            }
        }, scope)
    }

    override fun setListener() {
        findViewById<View>(R.id.tv_collect).setOnClickListener { exam?.let { collect(it) } }
        findViewById<View>(R.id.bt_start).setOnClickListener {
            // The exam screen gets exam_id from the reply, not the examId extra, and 1 as its
            // third argument.
            exam?.let { ExamActivity.start(activity, it.exam_id, 1) }
        }
    }

    private fun showCollect() {
        // Any value other than 1, including a null exam, gives the not-yet-favourited label.
        findViewById<TextView>(R.id.tv_collect).text = if (exam?.is_collection == 1) "已收藏" else "收藏试卷"
    }

    /** Both requests post to one address, which turns the favourite over; the flag follows the reply. */
    private fun collect(item: ExamListBean) {
        // The choice is fixed from the flag before the request. E.g. is_collection 1 gives adding
        // false, so the delete request is sent and a success sets the flag to 0.
        val adding = item.is_collection != 1
        val loading = dialog(if (adding) "收藏中" else "取消中")
        val request = if (adding) api.addCollectAsync(examId = item.exam_id) else api.deleteCollectAsync(examId = item.exam_id)
        launchNet(request, object : ToastDialogCallback<String>(true, loading) {
            override fun onSuccess(t: String) {
                ToastUtils.showShort(if (adding) "收藏成功" else "取消收藏成功")
                // item is the object held in exam, so showCollect sees the new flag.
                item.is_collection = if (adding) 1 else 0
                showCollect()
            }
        }, scope)
    }
}
