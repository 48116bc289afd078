/*
 * Lists teachers of one lecturer type, page by page, under a header image. The type arrives as the
 * "title" argument from newInstance; the base list class calls loadData, which builds a JSON body
 * from the type and currentPage and sends it through HomeApi. On success the first page replaces
 * the adapter's rows and later pages are appended, and loadFinished reports success or failure
 * back to the base class.
 */
package com.valdevik.jsxt.main.fragment

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.bean.TeacherBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListFragment
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.core.widget.GridSpacingItemDecoration2
import com.valdevik.jsxt.main.adapter.TeacherListAdapter

/**
 *  讲师列表
 */
class TeacherListFragment : BaseListFragment() {
    private val apiLazy = lazy { RetrofitClient.getInstance().create(HomeApi::class.java) }
    private val api by apiLazy

    private val titleLazy = lazy { arguments?.getString("title") ?: "" }
    private val title by titleLazy

    override val mAdapter: TeacherListAdapter = TeacherListAdapter()

    /**
     * The header is added before any data arrives, so it stays above every page of rows.
     */
    override fun initViewAfterView() {
        super.initViewAfterView()

        // 添加讲师头图
        mAdapter.addHeaderView(
            View.inflate(mContext, R.layout.head_teacher_img, null)
        )

        recyclerView.addItemDecoration(
            GridSpacingItemDecoration2(1, 12, true)
        )

        setGrayBackground()
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    /**
     * The refresh flag is not used; which page to fetch comes only from currentPage, kept by the
     * base class.
     */
    override fun loadData(refresh: Boolean) {
        requestTeachers()
    }

    companion object {
        fun newInstance(title: String) = TeacherListFragment().apply {
            arguments = bundleOf("title" to title)
        }
    }

    private fun requestTeachers() {
        // Every value is a string; for example, with title "A" and currentPage 2 the body carries
        // teacher_name "", lecturer_type "A", page "2" and limit "20".
        val map = HashMap<String, String>().apply {
            put("teacher_name", "")
            put("lecturer_type", title)
            put("page", currentPage.toString())
            put("limit", "20")
        }
        val json = Gson().toJson(map)

        launchNet(
            api.moreTeachersAsync(json),
            object :
                ToastDialogCallback<List<TeacherBean>>() {
                override fun onSuccess(result: List<TeacherBean>) {
                    // Only page 1 clears the adapter, so a refresh or first load replaces the rows
                    // while any later page is appended after them.
                    if (currentPage == 1) {
                        mAdapter.setList(null)
                    }
                    mAdapter.addData(result)
                    loadFinished(true)
                }

                // Calling super keeps the callback's own error handling, then loadFinished(false)
                // tells the base list that this load failed.
                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }
            },
            scope
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
