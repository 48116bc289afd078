/*
 * Lists learning records of one type as a paged, refreshable list, and reloads from page one
 * whenever an EventProgressBean is posted on the bus. loadData requests the currentPage of
 * recordType records. On a refresh it replaces the rows, otherwise it appends them, and it reports
 * the outcome to loadFinished. The class is open, so a subclass can override adapter and
 * recordType to reuse the same loading and bus path for another record kind.
 */
package com.valdevik.jsxt.main.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.blankj.utilcode.util.ColorUtils
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.LearningProgressApi
import com.valdevik.jsxt.bean.EventProgressBean
import com.valdevik.jsxt.bean.LearningProgressBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListFragment
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.LearningVideoRecordAdapter

/**
 * 视频课程学习记录
 */
open class LearningVideoRecordFragment : BaseListFragment() {

    private val api by lazy { RetrofitClient.getInstance().create(LearningProgressApi::class.java) }
    /**
     * mAdapter returns this property, so a subclass that overrides it also changes the adapter the
     * base list works with.
     */
    protected open val adapter: BaseQuickAdapter<LearningProgressBean.Data, BaseViewHolder> =  LearningVideoRecordAdapter()
    /** The kind of record listed: "course" here, "exam" in LearningExamRecordFragment. */
    protected open val recordType = "course"

    override fun initViewAfterView() {
        super.initViewAfterView()
        smartRefreshView.setBackgroundColor(ColorUtils.getColor(R.color.transparent))
        set12ItemDecoration()
    }

    override fun loadData(isRefresh: Boolean) {
        // Only records of recordType are listed, paged by currentPage.
        launchNet(api.learningProgressAsync(type = recordType, page = currentPage), object : ToastDialogCallback<LearningProgressBean>() {
            override fun onSuccess(result: LearningProgressBean) {
                // Clearing first on refresh keeps page 1 from being appended below the old rows. A
                // non-refresh load keeps existing rows and adds the next page after them.
                if (isRefresh) mAdapter.setList(null)
                mAdapter.addData(result.list)
                loadFinished(true)
            }

            override fun onError(e: RequestException) {
                super.onError(e)
                // loadFinished(false) runs after the base error handling, so the list leaves its
                // loading state even when the request fails.
                loadFinished(false)
            }
        }, scope)
    }

    override fun setListener() {
        // Each event resets paging to page 1 before initData, so the reload starts from the first
        // page rather than the last page loaded. The subscription is registered under this
        // fragment so it can be unregistered together with it.
        Bus.observe<EventProgressBean>().subscribe {
            currentPage = 1
            initData()
        }.registerInBus(this)
    }

    override val mAdapter: BaseQuickAdapter<LearningProgressBean.Data, BaseViewHolder> get() = adapter

    override fun layoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)

}
