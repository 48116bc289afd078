/*
 * Lists the exam papers related to a course and opens the exam preparation screen when one is
 * tapped. newInstance stores the course id in the arguments. loadData calls loadPapers, which
 * requests currentPage from relevantPapersAsync and appends each non-empty page. A tap reads that
 * row's exam_id from the adapter data and passes it to PrepareExamAntivity.start.
 */
package com.valdevik.jsxt.main.fragment

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.VideoApi
import com.valdevik.jsxt.bean.ExamListBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListFragment
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.activity.exam.PrepareExamAntivity
import com.valdevik.jsxt.main.adapter.RelevantPapersAdapter

/**
 * 相关试卷
 */
class RelevantPapersFragment : BaseListFragment() {

    private val courseIdLazy = lazy { arguments?.getString(COURSE_ID) ?: "" }

    private val apiLazy = lazy { RetrofitClient.getInstance().create(VideoApi::class.java) }

    private val adapter = RelevantPapersAdapter()

    /**
     * Calls super first, then restyles the list with a gray background and set12ItemDecoration.
     */
    override fun initViewAfterView() {
        super.initViewAfterView()
        setGrayBackground()
        set12ItemDecoration()
    }

    override fun loadData(refresh: Boolean) {
        loadPapers()
    }

    override fun setListener() {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.data[position]
            PrepareExamAntivity.start(mContext, item.exam_id)
        }
    }

    override var openRefresh: Boolean = false

    override var openLoading: Boolean = false

    override val mAdapter: RelevantPapersAdapter
        get() = adapter

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }

    private fun loadPapers() {
        // relevantPapersAsync takes courseId first and then the page number.
        launchNet(api.relevantPapersAsync(courseId, currentPage), object : ToastDialogCallback<List<ExamListBean>>(false) {
            override fun onSuccess(result: List<ExamListBean>) {
                // An empty page adds nothing yet still calls loadFinished(true), so an empty
                // result ends loading as a success.
                if (result.isNotEmpty()) {
                    mAdapter.addData(result)
                }
                loadFinished(true)
            }

            // The callback's onError runs first, and then loadFinished(false) ends the load as
            // failed.
            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }
        }, scope)
    }

    /**
     * The VideoApi service is created once, on first access, through apiLazy.
     */
    private val api: VideoApi get() = apiLazy.value

    private val courseId: String get() = courseIdLazy.value

    companion object {

        private const val COURSE_ID = "courseId"

        /**
         * Puts the course id where courseIdLazy reads it back. A fragment made without this reads
         * an empty string.
         */
        fun newInstance(courseId: String) = RelevantPapersFragment().apply {
            arguments = bundleOf(COURSE_ID to courseId)
        }
    }
}
