/*
 * Base screen for a paged list: initData loads page 1, pull-to-refresh resets currentPage to 1 and
 * reloads, and load-more increments currentPage before calling the subclass's loadData. Subclasses
 * supply mAdapter, layoutManager and loadData. They call loadFinished once a page has been
 * handled, so the refresh layout stops animating and the screen switches to the list or the empty
 * view. A LoadSir service wraps the refresh layout, and its reload listener starts a refresh. The
 * open flags are read from initView onward, so a subclass sets them by overriding.
 */
package com.valdevik.jsxt.core.base

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valdevik.jsxt.core.R
import com.valdevik.jsxt.core.extension.uiThread
import com.valdevik.jsxt.core.loadsir.callback.LoadingCallBack
import com.valdevik.jsxt.core.widget.GridSpacingItemDecoration
import kotlinx.android.synthetic.main.fragment_base_list.*

/**
 * 带RecyclerView 空布局已封装 带下拉刷新和加载更多已集成的封装类
 *
 */
abstract class BaseListActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    // When false, pull-to-refresh is disabled and loadFinished does not finish a refresh.
    protected open var openRefresh: Boolean = true
    // When false, load-more is disabled and loadFinished leaves the load-more footer untouched.
    protected open var openloadMore: Boolean = true
    // When false, a reload shows the success view instead of the loading view, and initView
    // switches to success after 100 ms.
    protected open var openLoading: Boolean = true
    protected open var openEmpty: Boolean = true // 空布局使用
    //当前页码
    protected var currentPage = 1

    override fun getContentView(): Any? = R.layout.fragment_base_list

    override fun initData() {
        loadData(true)
    }

    override fun initView() {
        // Registers the refresh layout with LoadSir; a reload shows the loading (or success) view,
        // then after 500 ms runs onRefresh, which goes back to page 1.
        val loadService = defaultLoadService().register(mSmartRefreshLayout, object : Callback.OnReloadListener {
            override fun onReload(v: View?) {
                if (openLoading)
                    getLoadService().showCallback(LoadingCallBack::class.java)
                else
                    getLoadService().showCallback(SuccessCallback::class.java)
                uiThread(ctx = this@BaseListActivity, delayMillis = 500L) {
                    //失败重试
                    this@BaseListActivity.onRefresh(mSmartRefreshLayout)
                }
            }
        })
        setLoadService(loadService)
        // Subclass setup runs after the load service is registered and before the adapter is
        // attached at the next steps, so mAdapter can still be prepared here.
        initViewAfterView() //放在注册之后去实例化view
        if (openRefresh)
            mSmartRefreshLayout.setOnRefreshListener(this)
        else
            mSmartRefreshLayout.setEnableRefresh(false)
        if (openloadMore)
            mSmartRefreshLayout.setOnLoadMoreListener(this)
        else
            mSmartRefreshLayout.setEnableLoadMore(false)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = layoutManager()
        if (!openLoading) {
            uiThread(ctx = this, delayMillis = 100L) {
                showSuccess()
            }
        }
    }

    /**
     * 加载完成
     * @param hasMore 是否还有更多
     */
    protected fun loadFinished(hasMore: Boolean = true) {
        // Runs 500 ms later. Example: loadFinished(false) on the last page stops the refresh and
        // sets the no-more-data footer; if the adapter then holds 0 items, the empty view replaces
        // the success view.
        uiThread(ctx = this, delayMillis = 500L) {
            showSuccess()
            if (openRefresh)
                mSmartRefreshLayout.finishRefresh(100)
            if (openloadMore)
                if (!hasMore)
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
                else
                    mSmartRefreshLayout.finishLoadMore(200)
            if (mAdapter.getItemCount() == 0) {
                showEmpty()
            }
        }
    }


    /**
     * 加载加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Starting from page 1, two load-more pulls call loadData(false) with currentPage 3.
        currentPage++
        loadData(false)
    }


    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        loadData(true)
        // Clears the no-more-data state left by loadFinished(false), so load-more can trigger
        // again after a refresh.
        mSmartRefreshLayout.resetNoMoreData() //允许加载更多
    }


    /**
     * 只有一列的分割线
     */
    fun set12ItemDecoration() {
        // Adds the single-column spacing only when the list has no decoration yet, so repeated
        // calls do not stack spacing.
        if (recyclerView.itemDecorationCount==0)
            recyclerView.addItemDecoration(GridSpacingItemDecoration(1, 10, true))
    }

    /**
     * 设置下拉刷新背景灰色
     */
    fun setGrayBackground() {
        smartRefreshView.setBackgroundColor(ColorUtils.string2Int("#F2F2F7"))
    }


    protected val llFooter: LinearLayout
        get() = ll_footer

    protected val llHeader: LinearLayout
        get() = ll_head

    protected val recyclerView
        get() = mRecyclerView

    protected val smartRefreshView
        get() = mSmartRefreshLayout

    /**
     * 加载数据
     *  @param refresh 是否刷新
     */
    protected abstract fun loadData(refresh: Boolean)

    /**
     * 列表适配器
     */
    protected abstract val mAdapter: RecyclerView.Adapter<*>

    /**
     * 注册加载布局之后调用，子类在此初始化自己的view
     */
    protected open fun initViewAfterView() {}

    /**
     * 列布局
     */
    protected abstract fun layoutManager(): RecyclerView.LayoutManager

}
