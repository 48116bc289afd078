/*
 * Shows a paged exam list for one course type at a time, where swiping a banner picks the type and
 * a popup of tags picks a year. At startup, three requests go out: course types fill the banner
 * images and set the first type code, course time ranges build the filter popup, and an initial
 * list load. The initial list load returns at once while no type code is set. Banner swipes,
 * pull-to-refresh, load-more and tag clicks all change the shared typeCode, page and yearFilter
 * fields and then call loadData. loadData posts those fields as JSON and either appends the
 * results or replaces the list.
 */
package com.valdevik.jsxt.main.activity

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TabHost
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.divider
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.bean.ConfigBean
import com.valdevik.jsxt.bean.CourseTypeBean
import com.valdevik.jsxt.bean.ExamListBean
import com.valdevik.jsxt.bean.ZclxBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.core.extension.uiThread
import com.valdevik.jsxt.main.adapter.BannerAdapter
import com.valdevik.jsxt.main.adapter.ExamListAdapter
import kotlinx.android.synthetic.main.activity_zclx.*
import org.json.JSONObject

class ZclxActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener, OnPageChangeListener {
    private var popup: QMUIPopup? = null
    private val adapterLazy = lazy { ExamListAdapter() }
    private val bannerImages = ArrayList<String>()
    private val yearRanges = ArrayList<String>()
    private val examAdapter by adapterLazy
    private val apiLazy = lazy { RetrofitClient.getInstance().create(HomeApi::class.java) }
    private val homeApi by apiLazy
    /**
     * Stays empty until loadCourseTypes succeeds; while it is empty, loadData only hides the
     * loading state and sends no request.
     */
    private var typeCode = ""
    private val filterViewLazy =
        lazy { View.inflate(getActivity(), R.layout.layout_tag_flow, null) }
    private val filterView by filterViewLazy
    /**
     * An empty value means all years; the same value is sent as both the start and end year, so
     * "2019" limits results to that single year.
     */
    private var yearFilter = ""
    /**
     * Filled from the same list as bannerImages, so banner position n refers to courseTypes[n].
     */
    private var courseTypes = ArrayList<CourseTypeBean>()

    override fun getContentView() = R.layout.activity_zclx

    override fun hasToolbar(): Boolean = true

    override fun initView() {
        setToolbar("综合自测", true)
        mSmartRefreshLayout.setOnRefreshListener(this)
        mSmartRefreshLayout.setOnLoadMoreListener(this)
        mRecyclerView.adapter = examAdapter
        mRecyclerView.layoutManager = LinearLayoutManager(getActivity())
        registerLoadingLoadsir()
        mRecyclerView.divider(getActivity(), 1f)
        // The view is declared without its type arguments, so they are given here.
        @Suppress("UNCHECKED_CAST")
        (banner1 as Banner<String, BannerAdapter>).setAdapter(BannerAdapter(bannerImages, 6))
        banner1.setScrollTime(200)
            .isAutoLoop(false)
            .setBannerGalleryEffect(60, 10)
        loadCourseTypes()
        loadCourseTime()
        // Runs while typeCode is still empty, so it only calls showSuccess; the first real load is
        // started from loadCourseTypes.
        loadData(true)
        banner1.addOnPageChangeListener(this)
        // swallows clicks while the loading overlay is shown
        view.setOnClickListener { }
        ll_filte.setOnClickListener {
            // popup stays null until loadCourseTime succeeds, so taps made before then do nothing.
            popup?.show(tv_filte)
        }

    }

    /**
     * One-based page number, reset to 1 by refresh, banner change and filter change, and
     * incremented by onLoadMore before its request.
     */
    private var page = 1
    private fun loadData(clearData: Boolean) {
        if (TextUtils.isEmpty(typeCode)) {
            showSuccess()
            return
        }
        // Shows the overlay that swallows clicks until the request ends, either way.
        view.visibility = View.VISIBLE
        var jsonObject = JSONObject()
        jsonObject.put("typecode", typeCode)
        jsonObject.put("resourcetype", "6")
        jsonObject.put("yearpublisheds", yearFilter)
        jsonObject.put("yearpublishede", yearFilter)
        jsonObject.put("page", page)
        jsonObject.put("limit", "20")
        launchNet(
            homeApi.getExamListByTypeCodeAsync(jsonObject.toString()),
            object : ToastDialogCallback<List<ExamListBean>>() {

                override fun onSuccess(result: List<ExamListBean>) {
                    view.visibility = View.GONE
                    // A true clearData empties the adapter first, so a refresh or type change
                    // replaces rows; a false one appends the next page of up to 20.
                    if (clearData) {
                        examAdapter.setList(null)
                    }
                    examAdapter.addData(result)
                    // Every success passes true, so paging is ended only through onError.
                    loadFinished(true)
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    view.visibility = View.GONE
                    loadFinished(false)
                }
            }, getScope())
    }

    private fun loadFinished(moreData: Boolean) {
        // The 500 ms delay defers the refresh and load-more indicators' finish until after the
        // list update.
        uiThread(this, 500) {
            showSuccess()
            mSmartRefreshLayout.finishRefresh(100)

            if (!moreData) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                mSmartRefreshLayout.finishLoadMore(200)
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        loadData(false)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int,
    ) {

    }

    override fun onPageSelected(position: Int) {
        // Uses the banner position directly as an index into courseTypes, relying on both lists
        // sharing the order of result.list.
        typeCode = courseTypes.get(position).id
        page = 1
        // The change is applied after a 500 ms delay; typeCode and page are already updated before
        // it runs.
        uiThread(this, 500) {
            loadData(true)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        loadData(true)
        // Re-enables load-more after a previous error marked the list as having no more data.
        mSmartRefreshLayout.resetNoMoreData()
    }

    private fun loadCourseTime() {
        launchNet(homeApi.getCourseTimeAsync(), object : ToastDialogCallback<ConfigBean>() {
            override fun onSuccess(result: ConfigBean) {
                yearRanges.clear()
                yearRanges.addAll(result.`show`)
                // Builds the popup again on each success; the same lazily inflated filterView is
                // reused.
                initFilterPopup()
            }

        }, getScope())
    }

    private fun loadCourseTypes() {
        launchNet(homeApi.getCourseTypeAsync("gfjx01"), object : ToastDialogCallback<ZclxBean>() {
            override fun onSuccess(result: ZclxBean) {
                courseTypes.clear()
                courseTypes.addAll(result.list)
                result.list.forEach {
                    val path =
                        "/mobile/images/topic_tu%s.jpg".format(it.id.replace("wdjs0", ""))
                    bannerImages.add("http://www.imagehost.example$path")
                }
                banner1.setCurrentItem(2)
                banner1.adapter.notifyDataSetChanged()
                // Starts with the second course type, so the response must hold at least two
                // entries or get(1) throws.
                typeCode = result.list.get(1).id
                // The first list load is also delayed by 500 ms, matching the banner change path.
                uiThread(this@ZclxActivity, 500) {
                    loadData(true)
                }
            }

        }, getScope())
    }

    private fun buildFilterItems(): List<String> {
        val list = ArrayList<String>()
        // This tag sits at position 0, so each later tag's position is one more than its index in
        // yearRanges.
        list.add("全部")
        yearRanges.forEach {
            // Keeps the text before the first dash, so "2019-2020" becomes the tag "2019".
            list.add(it.split("-")[0])
        }
        return list
    }

    private fun initFilterPopup() {
        val popup =
            QMUIPopups.popup(getActivity())
        popup.preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
        popup.animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
        popup.arrow(false)
        popup.edgeProtection(QMUIDisplayHelper.dp2px(getActivity(), 0))
        popup.offsetX(QMUIDisplayHelper.dp2px(getActivity(), 0))
        popup.offsetYIfBottom(QMUIDisplayHelper.dp2px(getActivity(), 0))
        popup.dimAmount(.2f)
        popup.view(filterView)
        this.popup = popup
        with(filterView.findViewById<View>(R.id.mFlowLayout) as TagFlowLayout) {
            // The tags are taken from yearRanges as it is when the popup is built.
            adapter = object : TagAdapter<String>(buildFilterItems()) {
                override fun getView(
                    layout: FlowLayout?,
                    position: Int,
                    item: String?,
                ): View? {
                    return (LayoutInflater.from(getActivity())
                        .inflate(R.layout.item_history, this@with, false) as TextView).apply {
                        text = item
                    }
                }
            }
            setOnTagClickListener(object : TagFlowLayout.OnTagClickListener, TabHost.OnTabChangeListener {
                override fun onTagClick(
                    view: View?,
                    position: Int,
                    layout: FlowLayout?,
                ): Boolean {
                    // Rebuilds the same tag list to read the clicked label and removes "年" from
                    // it; "全部" then becomes the empty filter.
                    yearFilter = buildFilterItems()[position].replace("年", "")
                    if (yearFilter == "全部") {
                        yearFilter = ""
                    }
                    // The label shows the tag text unchanged, including "全部" for no filter.
                    tv_filte.text = buildFilterItems()[position]
                    this@ZclxActivity.popup?.dismiss()
                    // A new filter restarts paging, and clearData replaces the rows already shown.
                    page = 1
                    loadData(true)
                    return false
                }

                override fun onTabChanged(tabId: String?) {
                }

            })
        }

    }

}
