/*
 * Shows a learning-progress dashboard by fetching one LearningProBean and drawing it as four
 * AAChartView charts plus an MPAndroidChart line chart of grades. Below the charts, a ViewPager
 * holds two record fragments and is linked to a tab bar and two indicator views. initView wires
 * the pager, tabs and indicators, setListener wires pull-to-refresh, and initData runs the
 * request. onRefresh repeats that request and broadcasts an EventProgressBean through Bus. Each
 * private build method turns part of the same bean into one chart model, and every successful
 * response redraws all charts together.
 */
package com.valdevik.jsxt.main.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.eightbitlab.rxbus.Bus
import com.github.mikephil.charting.charts.LineChart
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.LearningProgressApi
import com.valdevik.jsxt.bean.EventProgressBean
import com.valdevik.jsxt.bean.LearningProBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseFragment
import com.valdevik.jsxt.core.base.CommonPagerAdapter
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.core.extension.uiThread
import com.valdevik.jsxt.widget.AAInfographicsLib.AAChartCreator.AAChartAnimationType
import com.valdevik.jsxt.widget.AAInfographicsLib.AAChartCreator.AAChartModel
import com.valdevik.jsxt.widget.AAInfographicsLib.AAChartCreator.AAChartSymbolType
import com.valdevik.jsxt.widget.AAInfographicsLib.AAChartCreator.AAChartType
import com.valdevik.jsxt.widget.AAInfographicsLib.AAChartCreator.AAChartView
import com.valdevik.jsxt.widget.AAInfographicsLib.AAChartCreator.AASeriesElement
import com.valdevik.jsxt.widget.AAInfographicsLib.AAOptionsModel.AADataLabels
import com.valdevik.jsxt.widget.chart.MPChartHelper

//学习进度
class LearningProgressFragment : BaseFragment(), OnRefreshListener {
    /**
     * The API proxy is created on first access and then reused, so every refresh that calls
     * initData goes through the same instance.
     */
    private val apiLazy: Lazy<LearningProgressApi> =
        lazy {
            RetrofitClient.getInstance().create(LearningProgressApi::class.java)
        }

    /**
     * mAdapter delegates to this Lazy, so the pager adapter and its use of childFragmentManager
     * are created the first time initView reads mAdapter.
     */
    private val adapterLazy: Lazy<CommonPagerAdapter> =
        lazy {
            CommonPagerAdapter(childFragmentManager)
        }

    /**
     * An 18-entry palette used only by the course-time column chart; it is typed Array<Any> to
     * match the other colorsTheme arguments, which are also built with arrayOf<Any>.
     */
    private val chartColors = arrayOf<Any>(
        "#d60c10", "#da313e", "#fe5152",
        "#ff7b42", "#fec036", "#e7d117", "#4be09b", "#03ace3", "#4875d0", "#585ffb",
        "#bf58fb", "#9999FF", "#70a53c", "#99CC33", "#99CC99", "#99CCFF", "#339999", "#66CCCC"
    )

    override fun getLayoutId(): Int = R.layout.fragment_learning_progress

    override fun hasToolbar() = false

    /**
     * Each call starts a new request through launchNet, passing the fragment's scope. Only
     * onSuccess is overridden here, so any other outcome is left to ToastDialogCallback.
     */
    override fun initData() {
        launchNet(
            apiLazy.value.studyWayAsync(),
            object : ToastDialogCallback<LearningProBean>() {
                override fun onSuccess(result: LearningProBean) {
                    // Views are looked up through requireView when the response arrives, so the
                    // fragment's view must still exist at that moment. Each chart is rebuilt from
                    // the fresh result rather than updated in place.
                    requireView().findViewById<AAChartView>(R.id.xxjzChart)
                        .aa_drawChartWithChartModel(buildTopSubjectModel(result))

                    requireView().findViewById<AAChartView>(R.id.sjfpChart)
                        .aa_drawChartWithChartModel(buildCourseTimeModel(result))

                    requireView().findViewById<AAChartView>(R.id.stfpChart)
                        .aa_drawChartWithChartModel(buildExamPieModel(result))

                    requireView().findViewById<AAChartView>(R.id.xxcgChart)
                        .aa_drawChartWithChartModel(buildStudyResultModel(result))
                    // The grade chart is a LineChart rather than an AAChartView, so it is filled
                    // through MPChartHelper instead of a chart model.
                    setupGradeChart(result)

                    showSuccess()
                }
            },
            scope
        )


    }

    /**
     * The pager is given its adapter and both pages before the tab layout is linked, so the tabs
     * see both pages when they are built.
     */
    override fun initView() {
        StatusBarUtil.setPaddingSmart(mContext, requireView().findViewById<LinearLayout>(R.id.rl_top))
        // The refresh layout is registered with the base class's loading mechanism, which pairs
        // with the showSuccess call in initData.
        registerLoadingLoadsir(requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout))

        // The same ViewPager is looked up again for each later use; every lookup resolves to the
        // same view by id.
        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = mAdapter
        // The page order sets the positions: video records are index 0 and exam records are index
        // 1. onPageSelected relies on this order. notifyDataSetChanged is needed because the pages
        // are added after the adapter was attached.
        mAdapter
            .addData(LearningVideoRecordFragment(), "视频课程学习记录")
            .addData(LearningExamRecordFragment(), "自测/竞赛答卷记录")
            .notifyDataSetChanged()
        requireView().findViewById<XTabLayout>(R.id.xTabLayout)
            .setupWithViewPager(requireView().findViewById(R.id.mViewPager))
        requireView().findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // view1 is shown only for position 0, and view2 for any other position. With two
            // pages, selecting position 1 hides view1 and shows view2.
            override fun onPageSelected(position: Int) {

                // The visibility switch is posted through uiThread before it touches views.
                uiThread {
                    if (position == 0) {

                        requireView().findViewById<View>(R.id.view1).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.view2).visibility = View.INVISIBLE

                    } else {
                        requireView().findViewById<View>(R.id.view1).visibility =
                            View.INVISIBLE

                        requireView().findViewById<View>(R.id.view2).visibility =
                            View.VISIBLE

                    }

                }


            }


        })
    }

    /**
     * Refresh reloads the charts and sends an event with an empty string so other Bus subscribers
     * can reload too. The spinner is closed after a fixed 1000 ms, whether or not the request has
     * finished by then.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        initData()
        Bus.send(EventProgressBean(""))
        uiThread(delayMillis = 1000) {
            requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
                .finishRefresh()
        }

    }

    /**
     * This fragment itself serves as the refresh listener. Load-more is disabled because only
     * pull-down refresh is handled.
     */
    override fun setListener() {

        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
            .setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
            .setEnableLoadMore(false)



    }

    /**
     * A pie chart with three slices, each built as a [label, count] pair. The three theme colors
     * are listed in the same order as the slices. Data labels are turned on for the model but off
     * for the series through the labels object.
     */
    private fun buildExamPieModel(bean: LearningProBean): AAChartModel {
        val labels = AADataLabels().apply {
            borderWidth = 0.0F
            enabled = false
        }
        return AAChartModel()
            .chartType(AAChartType.Pie)
            .backgroundColor("#ffffff")
            .title("")
            .subtitle("")
            .legendEnabled(true)
            .dataLabelsEnabled(true)
            .colorsTheme(arrayOf<Any>("#fe5152", "#e7d117", "#4be09b"))
            .series(
                arrayOf(
                    AASeriesElement()
                        .name("已答过试卷套数")
                        .type(AAChartType.Pie)
                        .dataLabels(labels)
                        .data(
                            arrayOf(
                                arrayOf("同步自测", bean.examTime.tbzcCount),
                                arrayOf("专题竞赛", bean.examTime.ztjsCount),
                                arrayOf("每日一练", bean.examTime.mrylCount)
                            )
                        )
                )
            )
    }

    /**
     * Categories come from the topSubject names, while the values are the nine fixed rca counts.
     * Categories and bars pair only by index, so rca1Count sits under the first topSubject name,
     * and so on.
     */
    private fun buildCourseTimeModel(bean: LearningProBean): AAChartModel {

        return AAChartModel()
            .chartType(AAChartType.Column)
            .backgroundColor("#ffffff")
            .yAxisTitle("")
            .colorsTheme(chartColors)
            .polar(true)
            .dataLabelsEnabled(false)
            .legendEnabled(false)
            .categories(bean.topSubject.map { it.type_name }.toTypedArray())
            .series(
                arrayOf(
                    AASeriesElement()
                        .name("学时")
                        .data(
                            arrayOf(
                                bean.courseTime.rca1Count,
                                bean.courseTime.rca2Count,
                                bean.courseTime.rca3Count,
                                bean.courseTime.rca4Count,
                                bean.courseTime.rca5Count,
                                bean.courseTime.rca6Count,
                                bean.courseTime.rca7Count, bean.courseTime.rca8Count,
                                bean.courseTime.rca9Count
                            )
                        )
                )
            )
    }

    /**
     * Two column series of ten counts each, placed side by side for every entry of
     * studyResult.time. Value countN of each series lines up with time entry N-1 by index.
     */
    private fun buildStudyResultModel(bean: LearningProBean): AAChartModel {

        return AAChartModel()
            .chartType(AAChartType.Column)
            .yAxisTitle("")
            .backgroundColor("#ffffff")
            .dataLabelsEnabled(false)
            .yAxisGridLineWidth(0F)
            .legendEnabled(false)
            .touchEventEnabled(true)
            .categories(bean.studyResult.time.toTypedArray())
            .colorsTheme(arrayOf<Any>("#546fc6", "#92cc77"))
            .markerSymbol(AAChartSymbolType.Diamond)
            .animationType(AAChartAnimationType.EaseInCubic)
            .animationDuration(1200)
            .series(
                arrayOf(
                    AASeriesElement()
                        .name("已完成学时(个)")
                        .data(
                            arrayOf(
                                bean.studyResult.courseTimeCount.count1,
                                bean.studyResult.courseTimeCount.count2,
                                bean.studyResult.courseTimeCount.count3,
                                bean.studyResult.courseTimeCount.count4,
                                bean.studyResult.courseTimeCount.count5,
                                bean.studyResult.courseTimeCount.count6,
                                bean.studyResult.courseTimeCount.count7,
                                bean.studyResult.courseTimeCount.count8,
                                bean.studyResult.courseTimeCount.count9,
                                bean.studyResult.courseTimeCount.count10
                            )
                        ),
                    AASeriesElement()
                        .name("已答过试卷(套)")
                        .data(
                            arrayOf(
                                bean.studyResult.examTimeCount.count1,
                                bean.studyResult.examTimeCount.count2,
                                bean.studyResult.examTimeCount.count3,
                                bean.studyResult.examTimeCount.count4,
                                bean.studyResult.examTimeCount.count5,
                                bean.studyResult.examTimeCount.count6,
                                bean.studyResult.examTimeCount.count7,
                                bean.studyResult.examTimeCount.count8,
                                bean.studyResult.examTimeCount.count9,
                                bean.studyResult.examTimeCount.count10
                            )
                        )
                )
            )
    }

    /**
     * A single pass over topSubject fills three parallel lists, so index i in each list refers to
     * the same subject. If topSubject is empty, the chart has no categories and no bars.
     */
    private fun buildTopSubjectModel(bean: LearningProBean): AAChartModel {
        val studyTimes = arrayListOf<Int>()
        val examTimes = arrayListOf<Int>()
        val subjects = arrayListOf<String>()

        bean.topSubject.forEach {
            studyTimes.add(it.course_count)
            examTimes.add(it.exam_count)
            subjects.add(it.type_name)
        }

        return AAChartModel()
            .chartType(AAChartType.Bar)
            .yAxisTitle("")
            .backgroundColor("#ffffff")
            .dataLabelsEnabled(false)
            .yAxisGridLineWidth(0F)
            .legendEnabled(false)
            .touchEventEnabled(true)
            .categories(subjects.toTypedArray())
            .colorsTheme(arrayOf<Any>("#fe5152", "#e7d117"))
            .markerSymbol(AAChartSymbolType.Diamond)
            .animationType(AAChartAnimationType.EaseInCubic)
            .animationDuration(1200)
            .series(
                arrayOf(
                    AASeriesElement()
                        .name("已完成学时")
                        .data(studyTimes.toTypedArray()),
                    AASeriesElement()
                        .name("已答过试卷")
                        .data(examTimes.toTypedArray())

                )
            )
    }

    /**
     * A property delegated to adapterLazy, so the adapter is built on first read.
     */
    private val mAdapter by adapterLazy

    /**
     * When gradeDetail is empty, only the no-data text is set. Otherwise each grade becomes one
     * point on the chart, with its date, score and exam name as title.
     */
    private fun setupGradeChart(bean: LearningProBean) {
        // Each list starts with a placeholder ("" or 0f), so the first real exam sits at index 1.
        // For example, two grades produce lists of size three.
        val titles = mutableListOf("")
        val dates = mutableListOf("")
        val vals = mutableListOf(0f)
        if (!bean.gradeDetail.isEmpty()) {
            bean.gradeDetail.forEach {
                // Only the part of test_date before the first space is kept. It must have at least
                // three dash-separated parts: "YYYY-MM-DD hh:mm" becomes "MM-DD".
                val date = it.test_date.split(" ")[0]
                dates.add("${date.split("-")[1]}-${date.split("-")[2]}")
                vals.add(it.score.toFloat())
                titles.add(it.exam_name)
            }
            // dates, vals and titles are passed as parallel lists of equal length, placeholder
            // included.
            MPChartHelper.setLineChart(
                requireView().findViewById(R.id.lineChart),
                dates,
                vals,
                titles,
                false
            )
        } else {
            // The empty case sets only the no-data text and leaves any earlier chart data
            // untouched.
            requireView().findViewById<LineChart>(R.id.lineChart)
                .setNoDataText("暂无数据")
        }
    }

}
