/*
 * Lists the user's collected questions in pages and lets each row be uncollected or opened.
 * loadData fetches the currentPage of collected questions, clears the adapter first on refresh,
 * and reports the result through loadFinished. setListener routes child clicks by view id. The
 * delete control calls requestDelete with the row's position and question_code, and the answer
 * control opens QuestionDetailActivity for that row's exam_id and question_code.
 */
package com.valdevik.jsxt.main.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.MineApi
import com.valdevik.jsxt.bean.QuestionDetailBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListFragment
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.activity.QuestionDetailActivity
import com.valdevik.jsxt.main.adapter.CollectionQuestionAdapter

class CollectionQuestionsFragment : BaseListFragment() {

    override var openLoading: Boolean = false
    private val api: MineApi by lazy { RetrofitClient.getInstance().create(MineApi::class.java) }

    override fun initViewAfterView() {
        super.initViewAfterView()
        set12ItemDecoration()
        setGrayBackground()
    }

    override fun loadData(refresh: Boolean) {
        launchNet(
            request = api.showQCollectAsync(page = currentPage),
            callback = object : ToastDialogCallback<List<QuestionDetailBean.Data>>() {
                override fun onSuccess(result: List<QuestionDetailBean.Data>) {
                    if (refresh) mAdapter.setList(null)
                    mAdapter.addData(result)
                    loadFinished(true)
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }
            },
            scope = getScope()
        )
    }

    override fun setListener() {
        // Clicks on child views with any id other than the two handled below are ignored.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.rl_del -> {
                    requestDelete(position, mAdapter.data[position].question_code)
                }
                R.id.rl_show_answer -> {
                    QuestionDetailActivity.start(
                        mContext,
                        mAdapter.data[position].exam_id,
                        mAdapter.data[position].question_code
                    )
                }
            }
        }
    }

    /**
     * Sends the uncollect request for code while a dialog is shown. The local row is removed only
     * after the server reports success, so a failed request leaves the list unchanged.
     */
    private fun requestDelete(position: Int, code: String) {
        launchNet(
            request = api.deleteQCollectAsync(code),
            callback = object : ToastDialogCallback<String>(dialog = dialog("取消中")) {
                override fun onSuccess(result: String) {
                    ToastUtils.showShort("取消成功")
                    // This removes the row from the adapter's backing list directly, so
                    // notifyDataSetChanged is needed for the view to show the change.
                    mAdapter.data.removeAt(position)
                    mAdapter.notifyDataSetChanged()
                }
            },
            scope = getScope()
        )
    }

    override val mAdapter: CollectionQuestionAdapter = CollectionQuestionAdapter()

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context)
    }
}
