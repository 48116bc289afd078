/*
 * Lists courses related to a course, page by page. loadData ignores its refresh flag and calls
 * loadCourses. loadCourses asks relevantCourseAsync for currentPage with the course id and appends
 * each non-empty page to the adapter. Load-more is turned on, while refresh and the loading view
 * are turned off.
 */
package com.valdevik.jsxt.main.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.divider
import com.valdevik.jsxt.api.VideoApi
import com.valdevik.jsxt.bean.CourseListBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListFragment
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.CourseListAdapter

/**
 * 相关课程
 */
class RelevantCourseFragment : BaseListFragment() {

    /**
     * Reads courseId from the arguments, or an empty string when it is absent.
     */
    private val courseIdLazy = lazy { arguments?.getString(COURSE_ID) ?: "" }

    private val apiLazy = lazy { RetrofitClient.getInstance().create(VideoApi::class.java) }

    private val adapter = CourseListAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()
        recyclerView.divider(mContext, 1f)
    }

    override var openloadMore: Boolean = true

    override var openRefresh: Boolean = false

    override var openLoading: Boolean = false

    override fun loadData(refresh: Boolean) {
        loadCourses()
    }

    override val mAdapter: CourseListAdapter
        get() = adapter

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }

    private fun loadCourses() {
        // The page number goes first, and courseId is passed by name.
        launchNet(api.relevantCourseAsync(currentPage, courseId = courseId), object : ToastDialogCallback<List<CourseListBean.Data>>(false){
            override fun onSuccess(result: List<CourseListBean.Data>) {
                // An empty page adds nothing but still reaches loadFinished(true), so the load
                // ends as a success either way.
                if (result.isNotEmpty()) {
                    mAdapter.addData(result)
                }
                loadFinished(true)
            }

            // The callback's onError runs first, and then loadFinished(false) marks the load as
            // failed.
            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }
        }, scope)
    }

    private val api: VideoApi get() = apiLazy.value

    private val courseId: String get() = courseIdLazy.value

    companion object {

        private const val COURSE_ID = "courseId"
    }
}
