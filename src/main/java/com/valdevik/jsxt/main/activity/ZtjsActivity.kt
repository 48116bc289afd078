/*
 * Shows a two-column staggered grid of items that arrive in one request, with no paging. loadData
 * fetches the list through TestCenterApi and clears the adapter first when refreshing. It then
 * sets a fixed card size on each item according to its order_num, adds the items to ZtjsAdapter
 * and calls loadFinished(false).
 */
package com.valdevik.jsxt.main.activity

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.TestCenterApi
import com.valdevik.jsxt.bean.ZtjsBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListActivity
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.ZtjsAdapter

class ZtjsActivity : BaseListActivity() {

    /**
     * Load-more stays off because loadData never reads currentPage and always fetches the same
     * full list.
     */
    override var openloadMore: Boolean = false
    private val api by lazy { RetrofitClient.getInstance().create(TestCenterApi::class.java) }
    override val mAdapter: ZtjsAdapter = ZtjsAdapter()
    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar("专题竞赛", true)
        setGrayBackground()
        // Converting 6dp to pixels here keeps the padding around the grid consistent across screen
        // densities.
        val dp = ConvertUtils.dp2px(6F)
        recyclerView.setPadding(dp,dp,dp,dp)
    }

    override fun loadData(refresh: Boolean) {
        //专题竞赛
        launchNet(api.getCourseTypeAsync(3),object: ToastDialogCallback<List<ZtjsBean.Data>>(){
            override fun onSuccess(result: List<ZtjsBean.Data>) {
                // Clearing the list on refresh keeps a reload from appending a second copy of the
                // items.
                if (refresh) {
                    mAdapter.setList(null)
                }
                //排序为1的条目使用较高的卡片
                result.forEach {
                    // The comparison is with the string "1". For example, order_num "1" gives
                    // 173×253, and "2" or null gives 173×135; the width is the same in every case.
                    if (it.order_num == "1") {
                        it.width = 173
                        it.height = 253
                    } else {
                        it.width = 173
                        it.height = 135
                    }
                }
                mAdapter.addData(result)
                loadFinished(false)
            }
        },scope)
    }

    override fun layoutManager() = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
        // With GAP_HANDLING_NONE, the layout manager does not shift items to close the gaps that
        // mixed card heights leave, so cards keep their columns while scrolling.
        gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
    }
    override fun hasToolbar(): Boolean = true

}
