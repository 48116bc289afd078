/*
 * Lists the user's collected exams for one exam style, paging the same way as the course
 * collection list. newInstance puts the style into the arguments under "type", and the lazy type
 * property reads it back the first time loadData runs. loadData then passes it as examStyle
 * alongside currentPage. Successful results are appended to the adapter after a clear on refresh,
 * and both outcomes end with loadFinished.
 */
package com.valdevik.jsxt.main.fragment

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.MineApi
import com.valdevik.jsxt.bean.ExamListBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListFragment
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.CollectionExamAdapter

class CollectionExamFragment : BaseListFragment() {

    companion object {

        /**
         * Use this factory rather than the constructor, because a fragment built directly has no
         * arguments and type then falls back to 0.
         */
        fun newInstance(type: Int): CollectionExamFragment {
            val fragment = CollectionExamFragment()
            fragment.arguments = bundleOf("type" to type)
            return fragment
        }
    }

    override var openLoading: Boolean = false

    private val type: Int by lazy {
        arguments?.getInt("type", 0) ?: 0
    }
    private val api: MineApi by lazy { RetrofitClient.getInstance().create(MineApi::class.java) }

    override fun initViewAfterView() {
        super.initViewAfterView()
        setGrayBackground()
        set12ItemDecoration()
    }

    override fun loadData(refresh: Boolean) {
        launchNet(
            request = api.showECollectAsync(
                page = currentPage,
                examStyle = type
            ),
            callback = object : ToastDialogCallback<List<ExamListBean>>() {
                override fun onSuccess(result: List<ExamListBean>) {
                    if (refresh) mAdapter.setList(null)
                    mAdapter.addData(result)
                    loadFinished(true)
                }

                // Calling super.onError keeps the callback's own error handling before the list is
                // told that the load failed.
                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }
            },
            scope = getScope()
        )
    }

    override val mAdapter: CollectionExamAdapter = CollectionExamAdapter()

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context)
    }
}
