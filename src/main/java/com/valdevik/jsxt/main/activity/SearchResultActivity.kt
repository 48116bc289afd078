/*
 * Runs a search set up on another screen and lists the hits page by page. start packs ten filter
 * strings into the Intent, and lazy properties read them back on first use. loadData is called by
 * the base list class and picks one of two near-identical requests based on type. Each request
 * sends the filters as one JSON string, wraps each hit in a SearchBean and appends it to the
 * adapter. It then reports success or failure through loadFinished.
 */
package com.valdevik.jsxt.main.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.valdevik.jsxt.AppSession.UserSession
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.SearchApi
import com.valdevik.jsxt.divider
import com.valdevik.jsxt.bean.CourseListBean
import com.valdevik.jsxt.bean.ExamListBean
import com.valdevik.jsxt.bean.SearchBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListActivity
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.SearchResultAdapter

class SearchResultActivity : BaseListActivity() {

    companion object {
        /**
         * Every argument travels as a String extra under a key that a lazy property below reads
         * back by the same name. Renaming a key on only one side leaves that property null.
         */
        fun start(
            context: Context,
            type: String,
            key: String,
            fields: String,
            courseType: String,
            date_type: String,
            month: String,
            start_date: String,
            end_date: String,
            matching: String
        ) {
            val intent = Intent(context, SearchResultActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("key", key)
            intent.putExtra("fields", fields)
            intent.putExtra("matching", matching)
            intent.putExtra("courseType", courseType)
            intent.putExtra("date_type", date_type)
            intent.putExtra("month", month)
            intent.putExtra("start_date", start_date)
            intent.putExtra("end_date", end_date)
            context.startActivity(intent)
        }
    }

    /**
     * Created on first use, from the shared Retrofit client.
     */
    private val api by lazy { RetrofitClient.getInstance().create(SearchApi::class.java) }
    /**
     * The type string both picks the request in loadData and is sent unchanged as "type" in the
     * request body.
     */
    private val type by lazy { intent.getStringExtra("type") }
    private val month by lazy { intent.getStringExtra("month") }
    private val start_date by lazy { intent.getStringExtra("start_date") }
    private val end_date by lazy { intent.getStringExtra("end_date") }
    private val date_type by lazy { intent.getStringExtra("date_type") }
    private val fields by lazy { intent.getStringExtra("fields") }
    private val key by lazy { intent.getStringExtra("key") }
    private val matching by lazy { intent.getStringExtra("matching") }
    private val courseType by lazy { intent.getStringExtra("courseType") }


    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar("检索结果", true)
        recyclerView.divider(getActivity(), 1.0f)
        // Without a column selection the search can't be built, so the screen shows an error toast
        // and closes.
        if (fields == null) {
            ToastUtils.showShort("数据异常")
            finish()
        }
    }

    override fun layoutManager(): LinearLayoutManager = LinearLayoutManager(this)

    override val mAdapter = SearchResultAdapter()

    override fun hasToolbar(): Boolean = true

    /**
     * Only "examSearch" and "courseSearch" start a request. Any other type leaves the list empty
     * and never calls loadFinished.
     */
    override fun loadData(refresh: Boolean) {
        if (type == "examSearch") {//试卷检索
            searchExams(refresh)
        } else if (type == "courseSearch") {//视频课程
            searchCourses(refresh)

        }
    }

    private fun searchCourses(isRefresh: Boolean) {
        // For courseType "3,5" this gives ["3", "5"], and toString below turns it into "[3, 5]",
        // which is what top_subject carries.
        val split = courseType.split(",")
        with(HashMap<String, String>()) {
            put("token", UserSession.token)
            put("account", UserSession.account)
            // The page number comes from the base list class, and the page size is fixed at 20.
            put("page", currentPage.toString())
            put("limit", "20")
            put("matched", matching)
            put("keyword", key)
            put("type", type)
            put("date_type", date_type)
            put("months", month)
            put("start_time", start_date)
            put("end_time", end_date)
            put("colum", fields)
            put("top_subject", split.toString())
            // The whole map becomes a single JSON string and is passed as one argument, not as
            // separate fields.
            val data = Gson().toJson(this)
            launchNet(api.videoSearchAsync(data), object : ToastDialogCallback<List<CourseListBean.Data>>() {
                override fun onSuccess(result: List<CourseListBean.Data>) {
                    // On refresh the old rows are dropped first. Otherwise new results are
                    // appended after the pages already shown.
                    if (isRefresh) mAdapter.setList(null)
                    result.forEachIndexed { _, item ->
                        val bean = SearchBean(8, null, item)
                        mAdapter.addData(bean)
                    }
                    loadFinished(true)
                }

                override fun onError(e: RequestException) {
                    // The parent callback handles the error first, then loadFinished(false) ends
                    // the loading state.
                    super.onError(e)
                    loadFinished(false)
                }
            }, scope)
        }

    }


    /**
     * Builds the same body and paging as searchCourses, but posts to the exam endpoint and parses
     * ExamListBean items.
     */
    private fun searchExams(isRefresh: Boolean) {
        val split = courseType.split(",")
        with(HashMap<String, String>()) {
            put("token", UserSession.token)
            put("account", UserSession.account)
            put("page", currentPage.toString())
            put("limit", "20")
            put("matched", matching)
            put("keyword", key)
            put("type", type)
            put("date_type", date_type)
            put("months", month)
            put("start_time", start_date)
            put("end_time", end_date)
            put("colum", fields)
            put("top_subject", split.toString())
            val data = Gson().toJson(this)
            launchNet(api.examSearchAsync(data = data), object : ToastDialogCallback<List<ExamListBean>>() {
                override fun onSuccess(result: List<ExamListBean>) {
                    if (isRefresh) mAdapter.setList(null)
                    result.forEachIndexed { _, item ->
                        val bean = SearchBean(1, item)
                        mAdapter.addData(bean)
                    }
                    loadFinished(true)
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }
            }, scope)

        }
    }


}
