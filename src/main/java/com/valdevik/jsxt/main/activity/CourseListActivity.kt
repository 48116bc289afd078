/*
 * Shows a paged list of courses of one type, which the launching intent passes as "typeCode". The
 * base list activity calls loadData, which hands off to requestCourses. That method sends the
 * user's session fields, the current page and the type as one JSON string. Its callback fills the
 * single adapter and reports the outcome through loadFinished.
 */
package com.valdevik.jsxt.main.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.divider
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.bean.CourseListBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListActivity
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.CourseListAdapter

class CourseListActivity :BaseListActivity(){
    private val api by lazy { RetrofitClient.getInstance().create(HomeApi::class.java) }
    private val typeCode by lazy { intent.getStringExtra("typeCode") }


    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar(getString(R.string.more_courses),true)
        recyclerView.divider(activity, 1f)
    }

    /**
     * A refresh replaces the rows with the returned page; a load-more appends it.
     */
    override fun loadData(isRefresh: Boolean) {
        requestCourses(isRefresh)
    }
    private val adapter = CourseListAdapter()
    override val mAdapter get() = adapter

    override fun layoutManager()  = LinearLayoutManager(activity)

    override fun hasToolbar() = true

    /**
     * currentPage is read from the base class when the request is built, so the page sent is
     * whatever the base set before calling loadData. The page size is fixed at 20 rows.
     */
    private fun requestCourses(isRefresh: Boolean){
        val hashMap = HashMap<String, String>()
        hashMap["token"] = AppSession.UserSession.token
        hashMap["account"] = AppSession.UserSession.account
        hashMap["collegeName"] = AppSession.UserSession.collegeName
        hashMap["page"] = "$currentPage"
        hashMap["limit"] = "20"
        hashMap["typeCode"] = typeCode
        val params = Gson().toJson(hashMap)
        launchNet(api.moreCourseAsync(params),object : ToastDialogCallback<CourseListBean>(){
            override fun onSuccess(result: CourseListBean) {
                // The resource type from the response goes to the adapter before any rows are
                // cleared or added, so it is already set when the new page reaches the adapter.
                adapter.setSelectedPosition(result.resourceType)
                if (isRefresh) adapter.setList(null)
                adapter.addData(result.data)
                loadFinished(true)
            }

            // A failed request leaves the rows already shown untouched and reports false to
            // loadFinished.
            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }



        },scope)
    }
}
