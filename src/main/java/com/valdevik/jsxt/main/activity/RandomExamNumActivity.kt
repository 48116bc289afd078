/*
 * Second step of building a random paper. It loads the question types for the typeCode passed by
 * start and lets the user enter how many questions of each type. On bt_start it checks the counts,
 * sends them with the exam name and time limit to getRandomExamAsync, and opens the new paper in
 * ExamActivity. The three extras are read lazily from the Intent and go into the request JSON
 * unchanged.
 */
package com.valdevik.jsxt.main.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.TestCenterApi
import com.valdevik.jsxt.bean.ErrorExamBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.activity.exam.ExamActivity
import com.valdevik.jsxt.main.adapter.RandomExamNumAdapter
import kotlinx.android.synthetic.main.activity_random_exam_num.*

/**
 * 随机组卷第二步：每个题型填写题目数量，生成试卷后进入考试。
 */
class RandomExamNumActivity : BaseActivity() {
    private val api by lazy { RetrofitClient.getInstance().create(TestCenterApi::class.java) }
    private val adapter = RandomExamNumAdapter()
    // Empty when missing; the request is sent with it anyway.
    private val typeCode by lazy { intent.getStringExtra("typeCode") ?: "" }
    private val examName by lazy { intent.getStringExtra("examName") ?: "" }
    private val examTime by lazy { intent.getStringExtra("examTime") ?: "" }

    override fun getContentView() = R.layout.activity_random_exam_num

    override fun hasToolbar() = true

    override fun initView() {
        setToolbar("随机组卷", true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun initData() {
        launchNet(api.getRandomExamTypeAsync(typeCode = typeCode), object : ToastDialogCallback<List<ErrorExamBean.Data>>() {
            override fun onSuccess(t: List<ErrorExamBean.Data>) {
                adapter.setList(t)
            }
        }, scope)
    }

    override fun setListener() {
        bt_start.setOnClickListener { createExam() }
    }

    private fun createExam() {
        // Same rules as 错题组卷: an empty row counts 0, a row above its num or not a number stops.
        var trueCount = 0
        // One "e_name_count," entry per row, and types with 0 are kept. Types 单选 with 5 and 判断
        // with 0 give "单选_5,判断_0,".
        var rankSum = ""
        adapter.data.forEach {
            if (TextUtils.isEmpty(it.input_content)) {
                // Writes "0" into the row object itself, so the adapter's data keeps the filled
                // value.
                it.input_content = "0"
            }
            val count = it.input_content.toIntOrNull()
            // A count over the type's num is rejected, such as 12 when num is 10. The first bad
            // row stops the whole build, and nothing is sent.
            if (count == null || count > it.num) {
                ToastUtils.showShort("请输入正确的题目数量")
                return
            }
            trueCount += count
            rankSum = rankSum + it.e_name + "_" + count + ","
        }
        // If every row is 0 or empty, trueCount stays 0 and no request is made.
        if (trueCount == 0) {
            ToastUtils.showShort("请输入题目数量")
            return
        }
        // The key names go to the server as written. rankSum keeps its trailing comma.
        val data = Gson().toJson(
            mapOf("ExamTypeCode" to typeCode, "ExamName" to examName, "TimeLimit" to examTime, "QuestionType" to rankSum)
        )
        launchNet(api.getRandomExamAsync(data), object : ToastDialogCallback<String>(dialog = dialog("创建中")) {
            override fun onSuccess(t: String) {
                // The reply is the new paper's id; the paper is also listed in the random history.
                ExamActivity.start(activity, t, 2)
                // This screen closes, so Back from the exam skips the count form.
                finish()
            }
        }, scope)
    }

    companion object Launcher {
        fun start(context: Context, typeCode: String, examName: String, examTime: String) {
            Intent(context, RandomExamNumActivity::class.java).apply {
                putExtra("typeCode", typeCode)
                putExtra("examName", examName)
                putExtra("examTime", examTime)
                context.startActivity(this)
            }
        }
    }
}
