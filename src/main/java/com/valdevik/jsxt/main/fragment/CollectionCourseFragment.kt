/*
 * Shows the user's collected courses as a paged vertical list on a gray background with item
 * spacing. Each loadData call requests the page given by currentPage from MineApi. On success it
 * appends the results to the adapter, first clearing it when refresh is true, and then reports the
 * outcome through loadFinished. On error the callback's own handling runs before
 * loadFinished(false).
 */
package com.valdevik.jsxt.main.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.MineApi
import com.valdevik.jsxt.bean.CourseListBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListFragment
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.CollectionCourseAdapter

class CollectionCourseFragment : BaseListFragment() {

    private val api: MineApi by lazy { RetrofitClient.getInstance().create(MineApi::class.java) }

    override fun initViewAfterView() {
        super.initViewAfterView()
        setGrayBackground()
        set12ItemDecoration()
    }

    override fun loadData(refresh: Boolean) {
        launchNet(
            request = api.showCourseCollectAsync(page = currentPage),
            callback = object : ToastDialogCallback<List<CourseListBean.Data>>() {
                override fun onSuccess(result: List<CourseListBean.Data>) {
                    // Clearing only on refresh keeps earlier pages when a further page loads,
                    // while a refresh replaces the rows instead of duplicating them.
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

    override val mAdapter: CollectionCourseAdapter = CollectionCourseAdapter()

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context)
    }
}
