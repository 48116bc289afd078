/*
 * Pages through the textbook list from getTextbookListAsync, with a one-unit divider between rows.
 * BaseListActivity supplies currentPage, the refresh view and loadFinished. loadData fetches the
 * current page and appends it, clearing the list first when refreshing.
 */
package com.valdevik.jsxt.main.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.VideoApi
import com.valdevik.jsxt.bean.LearningLibraryBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListActivity
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.divider
import com.valdevik.jsxt.main.adapter.LearningLibraryAdapter

/**
 * 学习书库: the textbooks page by page; a tap opens the textbook's detail (LearningLibraryAdapter).
 */
class LearningLibraryActivity : BaseListActivity() {
    private val api by lazy { RetrofitClient.getInstance().create(VideoApi::class.java) }
    override val mAdapter = LearningLibraryAdapter()

    override fun hasToolbar() = true

    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar("学习书库", true)
        recyclerView.divider(activity, 1f)
    }

    override fun loadData(refresh: Boolean) {
        launchNet(api.getTextbookListAsync(page = currentPage), object : ToastDialogCallback<List<LearningLibraryBean>>() {
            override fun onSuccess(t: List<LearningLibraryBean>) {
                // Rows are cleared only once the refreshed page has arrived. On error the old rows
                // stay.
                if (refresh) {
                    mAdapter.setList(null)
                }
                mAdapter.addData(t)
                // true goes with a delivered page and false with a failure, the only two outcomes
                // here.
                loadFinished(true)
            }

            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }
        }, scope)
    }

    override fun layoutManager() = LinearLayoutManager(activity)
}
