/*
 * Shows daily courses as a one-column paged list and publishes the chosen course on the Bus.
 * loadData asks VideoApi for the page in currentPage. On success, a refresh first clears the
 * adapter, the page's courses are appended, and the first course of page one is sent on the Bus,
 * so listeners get a course before any tap. Tapping a row marks it selected and sends that row's
 * course on the Bus. Each request ends with loadFinished, true on success and false on error.
 */
package com.valdevik.jsxt.main.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.eightbitlab.rxbus.Bus
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.VideoApi
import com.valdevik.jsxt.bean.CourseBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListFragment
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.core.widget.GridSpacingItemDecoration
import com.valdevik.jsxt.main.adapter.DailyLessonAdapter

/**
 * 每日课程
 */
class DailyLessonFragment : BaseListFragment() {

    companion object {
        fun newInstance(): DailyLessonFragment {
            return DailyLessonFragment()
        }
    }

    /**
     * Created lazily, so VideoApi is built from the Retrofit client only when the first load runs.
     */
    private val api by lazy { RetrofitClient.getInstance().create(VideoApi::class.java) }
    private val adapter = DailyLessonAdapter()
    override val mAdapter: DailyLessonAdapter get() = adapter

    /**
     * Backing field for openloadMore; it starts false, so load more stays off unless something
     * sets openloadMore.
     */
    private var openLoadMore: Boolean = false
    override var openloadMore: Boolean
        get() = openLoadMore
        set(b) {
            openLoadMore = b
        }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }

    override fun initViewAfterView() {
        super.initViewAfterView()
        setGrayBackground()
        recyclerView.addItemDecoration(GridSpacingItemDecoration(1, 12, false))
        // The 12dp side padding is converted to pixels so the inset scales with screen density.
        recyclerView.setPadding(ConvertUtils.dp2px(12f), 0, ConvertUtils.dp2px(12f), 0)
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The tapped row is marked selected in the adapter, and its CourseBean, not the
                // position, is what goes out on the Bus.
                mAdapter.setSelectedPosition(position)
                Bus.send(mAdapter.data[position])
            }
        })
    }

    override fun loadData(refresh: Boolean) {
        launchNet(api.getEveryListAsync(currentPage), object : ToastDialogCallback<List<CourseBean>>(false) {
            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
            }

            override fun onSuccess(t: List<CourseBean>) {
                // Rows are cleared only after the new page arrives, so a failed refresh keeps the
                // current list; an empty page adds nothing.
                if (refresh) mAdapter.setList(null)
                if (t.isNotEmpty()) mAdapter.addData(t)
                // Only page one sends its first course. For example, a refresh on page 1 that
                // returns three courses sends t[0]; later pages and empty results send nothing.
                if (currentPage == 1 && t.isNotEmpty()) {
                    Bus.send(t[0])
                }

                loadFinished(true)
            }

        }, scope)
    }
}
