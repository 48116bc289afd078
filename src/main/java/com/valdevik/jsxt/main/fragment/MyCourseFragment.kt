/*
 * Pages a list of courses filtered by a type string taken from the fragment arguments. It uses the
 * same refresh-or-append flow, with loadFinished reporting success or failure. newInstance stores
 * the type, and the type is read lazily on first use.
 */
package com.valdevik.jsxt.main.fragment

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.VideoApi
import com.valdevik.jsxt.bean.CourseListBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListFragment
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.CourseListAdapter

class MyCourseFragment : BaseListFragment() {

    companion object {
        /**
         * Create through this factory so "type" is present. A fragment built directly sends an
         * empty type to the API.
         */
        fun newInstance(type: String) = MyCourseFragment().apply {
            arguments = bundleOf("type" to type)
        }
    }

    /**
     * Read once on first access. Missing arguments or a missing key give "".
     */
    private val type by lazy { arguments?.getString("type") ?: "" }
    private val api by lazy { RetrofitClient.getInstance().create(VideoApi::class.java) }
    private val adapter = CourseListAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()
        setGrayBackground()
        set12ItemDecoration()
    }

    override fun loadData(isRefresh: Boolean) {
        launchNet(api.courseProgressAsync(type = type, page = currentPage), object : ToastDialogCallback<List<CourseListBean.Data>>(false) {
            override fun onSuccess(result: List<CourseListBean.Data>) {
                // On a refresh the old rows are dropped, so the first page replaces rather than
                // extends the list.
                if (isRefresh) mAdapter.setList(null)
                if (currentPage == 1 && result.isEmpty()) {
                }
                mAdapter.addData(result)
                loadFinished(true)
            }

            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }
        }, scope)
    }

    override val mAdapter: CourseListAdapter get() = adapter

    override fun layoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)

}
