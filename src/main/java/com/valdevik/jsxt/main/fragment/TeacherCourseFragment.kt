/*
 * Lists one lecturer's courses page by page in a CourseListAdapter, fetched through HomeApi with
 * the lecturer code from the fragment arguments. The base list class calls loadData with a refresh
 * flag. The callback clears the adapter on refresh, appends the returned page and reports back
 * through loadFinished.
 */
package com.valdevik.jsxt.main.fragment

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.bean.CourseListBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListFragment
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.CourseListAdapter

class TeacherCourseFragment : BaseListFragment() {

    private val api by lazy { RetrofitClient.getInstance().create(HomeApi::class.java) }

    /**
     * This is null when the fragment was not built through newInstance, and the request then sends
     * an empty lecturer code.
     */
    private val speakerCode: String? by lazy { arguments?.getString("speakerCode") }

    private val courseId by lazy { arguments?.getString("courseId") ?: "" }

    private val adapter = CourseListAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()
        setGrayBackground()
        set12ItemDecoration()
    }

    override fun loadData(refresh: Boolean) {
        launchNet(
            api.getMainCourseAsync(currentPage, lecturer_code = speakerCode ?: ""),
            object : ToastDialogCallback<List<CourseListBean.Data>>(false) {

                override fun onSuccess(result: List<CourseListBean.Data>) {
                    if (refresh) {
                        // The list is cleared only inside onSuccess, so a failed refresh keeps the
                        // previous courses.
                        mAdapter.setList(null)
                    }
                    mAdapter.addData(result)
                    // Reports true for every successful page, even an empty one, unlike
                    // SearchResultFragment, which checks whether the page held any items.
                    loadFinished(true)
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }
            },
            scope
        )
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }

    override val mAdapter: CourseListAdapter
        get() = adapter

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Set to false for this list, in place of the base class's value.
     */
    override var openLoading: Boolean = false

    companion object Factory {

        fun newInstance(speakerCode: String): TeacherCourseFragment {
            val fragment = TeacherCourseFragment()
            val args = bundleOf("speakerCode" to speakerCode)
            fragment.arguments = args
            return fragment
        }

    }
}
