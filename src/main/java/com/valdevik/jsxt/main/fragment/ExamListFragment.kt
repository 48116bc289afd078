/*
 * Lists exams of one type in a paged list with a search entry as its header. newInstance stores
 * the type in the arguments, and type reads it back, falling back to an empty string. loadData
 * hands each load to requestList, which asks HomeApi for the page in currentPage filtered by that
 * type. A refresh clears the adapter once the page arrives, the page is appended, and loadFinished
 * reports the outcome. Tapping the search header opens SearchActivity with the same type.
 */
package com.valdevik.jsxt.main.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.bean.ExamListBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListFragment
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.activity.SearchActivity
import com.valdevik.jsxt.main.adapter.ExamListAdapter

/**
 * 功  能：考试列表
 */
class ExamListFragment : BaseListFragment() {

    companion object {

        fun newInstance(type: String): ExamListFragment {
            val fragment = ExamListFragment()
            fragment.arguments = bundleOf("type" to type)
            return fragment
        }

    }

    private val api by lazy { RetrofitClient.getInstance().create(HomeApi::class.java) }
    /**
     * Read once on first use; a missing argument or key gives an empty type.
     */
    private val type by lazy { arguments?.getString("type") ?: "" }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    override fun loadData(refresh: Boolean) {
        requestList(refresh)
    }

    /**
     * Inflated once per fragment with no parent, so the listener from setListener and the header
     * set in initViewAfterView act on the same view.
     */
    private val headView by lazy { View.inflate(activity, R.layout.head_search, null) }
    override fun setListener() {
        headView.findViewById<LinearLayout>(R.id.ll_search).setOnClickListener {
            SearchActivity.start(mContext, type, "typeCode")
        }
    }

    override val mAdapter = ExamListAdapter()

    private fun requestList(refresh: Boolean) {
        // The type is sent as isnote, so each list asks only for exams of the type given to
        // newInstance.
        launchNet(api.getNotAnswerExamListAsync(page = currentPage, isnote = type), object : ToastDialogCallback<List<ExamListBean>>() {
            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }

            override fun onSuccess(t: List<ExamListBean>) {
                // Clearing waits for the response, so a failed refresh keeps the old rows; an
                // empty page is still passed to addData.
                if (refresh) mAdapter.setList(null)
                mAdapter.addData(t)
                loadFinished(true)
            }

        }, scope)
    }

    override fun initViewAfterView() {
        super.initViewAfterView()
        mAdapter.setHeaderView(headView)
        set12ItemDecoration()
        setGrayBackground()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
