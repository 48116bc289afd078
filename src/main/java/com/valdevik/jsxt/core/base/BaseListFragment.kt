/*
 * Base fragment for a paged list: initData loads page 1, pull-to-refresh resets currentPage to 1,
 * and load-more increments it before the subclass's loadData runs. Subclasses provide mAdapter,
 * layoutManager and loadData, and call loadFinished to end the refresh or load-more animation and
 * pick the list or the empty view. initView wraps the refresh layout in a LoadSir service whose
 * reload starts a refresh. It also pauses Glide image requests while the list scrolls and shows
 * the loading or success view straight away. loadFinished acts after a 500 ms delay and does
 * nothing if the fragment's view is gone by then.
 */
package com.valdevik.jsxt.core.base

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.kingja.loadsir.callback.Callback
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valdevik.jsxt.core.R
import com.valdevik.jsxt.core.extension.uiThread
import com.valdevik.jsxt.core.glide.GlideApp
import com.valdevik.jsxt.core.loadsir.callback.LoadingCallBack
import com.valdevik.jsxt.core.widget.GridSpacingItemDecoration
import kotlinx.android.synthetic.main.fragment_base_list.*

/**
 * 带RecyclerView 空布局已封装 带下拉刷新和加载更多已集成的封装类 fragment
 *
 */
abstract class BaseListFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {


    // When false, pull-to-refresh is disabled and loadFinished skips finishRefresh.
    protected open var openRefresh: Boolean = true
    // When false, load-more is disabled and loadFinished never touches the footer.
    protected open var openloadMore: Boolean = true
    // Chooses the first state shown by initView: the loading view until loadFinished, or success
    // at once.
    protected open var openLoading: Boolean = true
    //当前页码
    protected var currentPage = 1


    override fun getLayoutId(): Int = R.layout.fragment_base_list

    override fun initData() {
        loadData(true)
    }

    override fun initView() {
        val loadService = defaultLoadService().register(mSmartRefreshLayout, object : Callback.OnReloadListener {
            override fun onReload(v: View?) {
                // Unlike openLoading at startup, a reload always shows the loading view, then runs
                // onRefresh 500 ms later; any exception from that refresh is swallowed.
                getLoadService().showCallback(LoadingCallBack::class.java)
                uiThread(ctx = this@BaseListFragment, delayMillis = 500L) {
                    //失败重试
                    try {
                        this@BaseListFragment.onRefresh(mSmartRefreshLayout)
                    } catch (e: Exception) {
                    }
                }
            }
        })
        setLoadService(loadService)
        // Subclass setup runs after the load service is registered and before the adapter is
        // attached, so mAdapter may still be built here.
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
        // Pauses Glide while the list is dragged or flinging and resumes at SCROLL_STATE_IDLE, so
        // images start loading only once scrolling stops; exceptions from these Glide calls are
        // ignored.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                try {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        GlideApp.with(mContext).resumeRequests() // 停止滚动的时候恢复加载
                    } else {
                        GlideApp.with(mContext).pauseRequests() //当我们开始滚动recyclerview的时候，Glide会暂停任何未完成的请求任务
                    }
                } catch (e: Exception) {
                }

            }
        })
        if (openLoading)
            showLoading()
        else
            showSuccess()
    }


    /**
     * 加载完成
     * @param hasMore 是否还有下一页数据
     */
    protected fun loadFinished(hasMore: Boolean = true) {
        uiThread(ctx = this, delayMillis = 500L) {
            // The synthetic lookup gives null once the fragment's view is destroyed, so this stops
            // the delayed callback from touching a layout that no longer exists.
            if (mSmartRefreshLayout == null) {
                return@uiThread
            }
            showSuccess() //加载成功完成
            //下拉刷新完成
            if (openRefresh)
                mSmartRefreshLayout.finishRefresh(100)
            if (openloadMore)
                // With hasMore false the footer shows no-more-data until onRefresh calls
                // resetNoMoreData.
                if (!hasMore)
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
                else
                    mSmartRefreshLayout.finishLoadMore(200)
            // An empty adapter after any load, including a refresh, switches to the empty view
            // instead of the list.
            if (mAdapter.getItemCount() == 0) {
                showEmpty()
            }
        }

    }


    /**
     * 加载加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // From page 1, three load-more pulls make loadData(false) run with currentPage 4.
        currentPage++
        loadData(false)
    }


    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh after paging to page 4 asks for page 1 again, and the no-more-data state is
        // cleared right after loading starts.
        currentPage = 1
        loadData(true)
        mSmartRefreshLayout.resetNoMoreData() //允许加载更多
    }


    /**
     * 只有一列的分割线
     */
    fun set12ItemDecoration() {
        // Each call adds one more single-column spacing decoration to the list.
        recyclerView.addItemDecoration(GridSpacingItemDecoration(1, 12, true))
    }


    /**
     * 设置下拉刷新背景灰色
     */
    fun setGrayBackground() {
        // Parses the hex color string into an int and applies it as the refresh layout's
        // background.
        smartRefreshView.setBackgroundColor(ColorUtils.string2Int("#F2F2F7"))
    }

    /**
     * 列表上方的头部容器
     */
    protected val llContain: LinearLayout
        get() = ll_head

    protected val recyclerView
        get() = mRecyclerView


    protected val smartRefreshView
        get() = mSmartRefreshLayout

    /**
     * 列表适配器
     */
    protected abstract val mAdapter: RecyclerView.Adapter<*>

    /**
     * 注册加载布局之后调用，子类在此初始化自己的view
     */
    protected open fun initViewAfterView() {}


    /**
     * 加载数据
     */
    protected abstract fun loadData(refresh: Boolean)


    /**
     * 列表布局
     */
    protected abstract fun layoutManager(): RecyclerView.LayoutManager


}
