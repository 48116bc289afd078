/*
 * Shows the daily practice screen: a header card for the newest exam above a paged list of earlier
 * exams. Setup starts the header request and attaches the lazily inflated header. After that,
 * loadData fetches each page, clears the adapter on refresh, appends otherwise and reports the
 * result to loadFinished.
 */
package com.valdevik.jsxt.main.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.bean.ExamListBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListActivity
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.activity.exam.ExamActivity
import com.valdevik.jsxt.main.adapter.DailyPraticeAdapter

class DailyPracticeActivity : BaseListActivity() {
    private val homeApi by lazy { RetrofitClient.getInstance().create(HomeApi::class.java) }
    /**
     * The header is inflated without a parent so it can be handed to the adapter as a header. This
     * lazy instance is the same view that loadExamInfo fills later.
     */
    private val headView by lazy { View.inflate(activity, R.layout.head_daily_practice,null) }
    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar("每日一练",true)
        // This only starts the request. Its result may arrive after the header is attached, which
        // works because both steps use the same lazy view.
        loadExamInfo()
        mAdapter.addHeaderView(headView)
        setGrayBackground() //设置浅灰色背景
        set12ItemDecoration()   //设置间隔
    }

    override fun loadData(isRefresh: Boolean) {
        launchNet(homeApi.getDailyPracticeListAsync(page = currentPage), object :ToastDialogCallback<List<ExamListBean>>(){
            override fun onSuccess(data: List<ExamListBean>) {
                if(isRefresh){
                    mAdapter.setList(null)
                }
                mAdapter.addData(data)
                loadFinished(true)
            }

            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }
        },scope)
    }

    private fun loadExamInfo(){
        // There is no onError override here, so a failed request leaves the header showing its
        // layout defaults and does not affect the list request.
        launchNet(homeApi.getDailyPracticeNewAsync(), object : ToastDialogCallback<ExamListBean>(){
            override fun onSuccess(data: ExamListBean) {
                headView.findViewById<TextView>(R.id.tv_title).text = data.exam_name
                headView.findViewById<TextView>(R.id.tv_time).text = String.format("上线日期：%s", data.exam_date)
                // The click listener is set only after a successful response, so the header card
                // does nothing when tapped until the newest exam is known.
                headView.findViewById<LinearLayout>(R.id.layout).setOnClickListener{
                    ExamActivity.start(activity, data.exam_id,0)
                }

            }
        },scope)
    }

    override val mAdapter = DailyPraticeAdapter()

    override fun layoutManager() = LinearLayoutManager(activity)
    override fun hasToolbar()= true
}
