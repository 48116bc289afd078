/*
 * Shows one theme's course list under a large header image, fetching pages from HomeApi by the
 * typeCode extra and supporting pull-to-refresh and load-more. Callers open it through
 * Launcher.start, which packs typeCode, title and big_img into the Intent that the lazy fields
 * later read. initView wires the RecyclerView, header, refresh listeners and a scroll listener
 * that fades in the top bar, then starts the first load. Refresh and load-more both go through
 * loadData, sharing the page counter, and every request ends in loadFinished, which closes the
 * loading page and the refresh footer.
 */
package com.valdevik.jsxt.main.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.load
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.bean.ThemeBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.core.extension.uiThread
import com.valdevik.jsxt.core.widget.GridSpacingItemDecoration2
import com.valdevik.jsxt.main.adapter.CourseListAdapter
import com.valdevik.jsxt.widget.RatioImageView
import com.valdevik.jsxt.widget.RecycerScrollListener
import kotlin.math.roundToInt

class ThemeActivity: BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    companion object Launcher {
        /**
         * The extra keys here must match the ones the lazy fields read below; img is not put here,
         * so an activity opened this way shows the remote image.
         */
        fun start(context: Context, typeCode: String, title: String, bigImg: String) {
            val intent = Intent(context, ThemeActivity::class.java)
            intent.putExtra("typeCode", typeCode)
            intent.putExtra("title", title)
            intent.putExtra("big_img", bigImg)
            context.startActivity(intent)
        }
    }

   private val api: HomeApi by lazy {
       RetrofitClient.getInstance().create(HomeApi::class.java)
   }

   private val typeCode by lazy {
       intent.getStringExtra("typeCode")
   }

    private val title by lazy {
        intent.getStringExtra("title")
    }

    private val bigImg by lazy {
        intent.getStringExtra("big_img")
    }

    private val img by lazy {
        // Falls back to 0 when the extra is absent, and 0 selects the remote image branch in
        // initView.
        intent.getIntExtra("img", 0)
    }

    private val headView by lazy {
        View.inflate(activity, R.layout.head_theme, null)
    }

   val adapter = CourseListAdapter()
   /**
    * Page number sent with each request: starts at 1, is reset to 1 by onRefresh and is
    * incremented before each load-more.
    */
   private var page = 1
   private val manager by lazy {
     // A grid with one span, so items lay out as a single column.
     GridLayoutManager(activity, 1)

   }

   override fun getContentView(): Int {
       return R.layout.activity_theme
   }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(activity, findViewById(R.id.ll_top))
        if(img != 0) {
            headView.findViewById<RatioImageView>(R.id.img_big).setImageResource(img)
        } else {
            // Removing every ".jpg" and appending one gives a single extension either way, e.g.
            // "a.jpg" and "a" both become "a.jpg".
            headView.findViewById<RatioImageView>(R.id.img_big).load("http://www.media.example/mobile/${bigImg.replace(".jpg", "")}.jpg")
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).setBackgroundColor(Color.parseColor("#FEE4C8"))
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = manager
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
       findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(GridSpacingItemDecoration2(1, 10, true))

        // The header holds the big image set above, so it scrolls with the list as its first row.
        adapter.addHeaderView(headView)


        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnLoadMoreListener(this)

        registerLoadingLoadsir(findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout))


        // The first request uses page 1 and clears the adapter before filling it.
        loadData(true)

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }


        //随滚动偏移调整顶部栏背景的透明度
        findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(RecycerScrollListener(findViewById(R.id.mRecyclerView), SizeUtils.dp2px(48f).toFloat(), object : RecycerScrollListener.EventListener{
            override fun onOffsetChange(offset: Float) {
                // Below 0.3 the bar stays fully transparent, from 0.3 up to 0.9 alpha follows 255
                // * offset (0.5 gives 127.5, rounded to 128), and from 0.9 on it is fully opaque,
                // so alpha jumps from 0 to about 77 at 0.3.
                if(offset < 0.9f) {
                    val alphaInt: Int = if (offset < 0.3f) {
                        0
                    } else {
                        (255 * offset).roundToInt()
                    }

                    // mutate() keeps this alpha change on this view's drawable rather than on
                    // every drawable sharing its constant state.
                    findViewById<RelativeLayout>(R.id.ll_top).background.mutate().alpha = alphaInt
                } else {
                    findViewById<RelativeLayout>(R.id.ll_top).background.mutate().alpha = 255
                }
            }

        }))
    }

    private fun loadData(isRefresh: Boolean) {
        launchNet(api.getVideoListByZAsync(typeCode, page), object : ToastDialogCallback<ThemeBean>() {
            override fun onSuccess(result: ThemeBean) {
                if (isRefresh) {
                    // A refresh empties the list first so page 1 replaces the old items instead of
                    // being appended.
                    adapter.setList(null)
                }
                adapter.addData(result.list)
                // An empty page still counts as success here, so load-more stays available after
                // it.
                loadFinished(true)
            }

            override fun onError(e: RequestException) {
                super.onError(e)
                // A failure is reported to loadFinished as no more data; page keeps whatever value
                // it was given before the request.
                loadFinished(false)
            }
        }, scope)
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request so the next page is the one fetched.
        page++
        loadData(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        page = 1

        loadData(true)

        // Clears a no-more-data state left by an earlier failed load, so load-more works again
        // after a refresh.
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).resetNoMoreData()
    }


    //刷新数据结束的处理
    private fun loadFinished(isSuccess: Boolean) {
        // Runs 500 ms later on the UI thread; the null checks skip the work if the views can't be
        // found by then.
        uiThread(delayMillis = 500) {
            if (findViewById<RelativeLayout>(R.id.mViewStatusManager) != null && findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout) != null) {
                //隐藏loadingPage界面
                showSuccess()

                findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh(100)


                //判断是否还有更多数据
                if (!isSuccess) {
                    //加载更多结束 并且 没有更多数据
                    findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishLoadMoreWithNoMoreData()

                } else {
                    //还有更多数据
                    findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishLoadMore(200)
                }

            }
        }
    }
}
