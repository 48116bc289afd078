/*
 * Builds a home screen as a scrolling list whose header holds a banner carousel, two theme images
 * and a set of shortcut entries, while the rows below come from several network calls. initView
 * wires up the list, the header and pull-to-refresh. initData runs at start and on each pull: it
 * clears the rows, then starts the banner request alongside a chain in which each success starts
 * the next request. Rows are appended as they arrive, so the row order follows the chain, and only
 * the last link ends the refresh and shows the content state. Any failure in the chain ends the
 * refresh and shows the empty state.
 */
package com.valdevik.jsxt.main.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.loadRound
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.bean.BannerBean
import com.valdevik.jsxt.bean.ConfigBean
import com.valdevik.jsxt.bean.ExamListBean
import com.valdevik.jsxt.bean.HomeBean
import com.valdevik.jsxt.bean.HomeCourseBean
import com.valdevik.jsxt.bean.HomeTeacherBean
import com.valdevik.jsxt.bean.HomeThemeListBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseFragment
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.activity.CollectionActivity
import com.valdevik.jsxt.main.activity.DailyLessonActivity
import com.valdevik.jsxt.main.activity.DataRetrievalActivity
import com.valdevik.jsxt.main.activity.ErrorExamNumActivity
import com.valdevik.jsxt.main.activity.ErrorQuestionActivity
import com.valdevik.jsxt.main.activity.HistoryTodayActivity
import com.valdevik.jsxt.main.activity.LearningLibraryActivity
import com.valdevik.jsxt.main.activity.MyLearningActivity
import com.valdevik.jsxt.main.activity.RedPavilionActivity
import com.valdevik.jsxt.main.activity.SearchActivity
import com.valdevik.jsxt.main.activity.StudyPlanActivity
import com.valdevik.jsxt.main.activity.TeacherListActivity
import com.valdevik.jsxt.main.activity.ThemeActivity
import com.valdevik.jsxt.main.activity.ZclxActivity
import com.valdevik.jsxt.main.activity.ZtjsActivity
import com.valdevik.jsxt.main.activity.exam.ExamActivity
import com.valdevik.jsxt.main.adapter.HomeAdapter
import com.valdevik.jsxt.main.adapter.HomeBannerAdapter
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.android.synthetic.main.head_home.view.*
import org.jetbrains.anko.startActivity

class HomeFragment : BaseFragment() {

    /**
     * Built on first use, and that same service instance then serves every later request from this
     * fragment.
     */
    private val homeApi by lazy {
        RetrofitClient.getInstance().create(HomeApi::class.java)
    }

    /**
     * Inflated once with no parent and added to the adapter as its header; every header view used
     * in this class is looked up inside it.
     */
    private val headView by lazy { View.inflate(mContext, R.layout.head_home, null) }
    private val banners = arrayListOf<BannerBean>()
    private val homeAdapter by lazy { HomeAdapter() }
    /**
     * Topics from the latest banner response that had any; the theme click handlers read indexes 0
     * and 1 from this list when clicked.
     */
    private val themes = arrayListOf<BannerBean>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
        // Passing null empties the rows left by a previous load before the chain appends new ones;
        // without it each pull-to-refresh would stack a second copy of every section under the
        // header.
        homeAdapter.setList(null)
        // Runs alongside the chain and does not override onError here, so its outcome never calls
        // finishRefresh or switches the page state itself.
        loadBanner()
        // Teachers are loaded first, then themes, then courses
        loadTeachers()
    }

    private fun loadThemes() {
        launchNet(
            homeApi.getHomeThemeDataAsync(4),
            object : ToastDialogCallback<List<HomeThemeListBean.Theme>>() {
                override fun onSuccess(result: List<HomeThemeListBean.Theme>) {
                    // Row type 4 carries the theme list; it lands after the teacher row because
                    // this request starts only from that row's success.
                    homeAdapter.addData(HomeBean(4, theme = result))
                    loadCourses()
                }

                override fun onError(e: RequestException) {
                    // Ends the spinner after a 100 ms delay; rows already appended by earlier
                    // links stay in the adapter.
                    mSmartRefreshLayout.finishRefresh(100)
                    showEmpty()
                }
            }, getScope()
        )
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(mContext, ll_top)
        registerLoadingLoadsir(mSmartRefreshLayout)
        setupBanner()
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = homeAdapter
        // Added before any data arrives, so it sits above every row and is not removed by the
        // setList(null) in initData.
        homeAdapter.addHeaderView(headView)

        // Only pull-down refresh is used, since each load fetches all sections at once with no
        // paging.
        mSmartRefreshLayout.setEnableLoadMore(false)
        // Each pull reruns initData, restarting both the banner request and the teacher, theme and
        // course chain.
        mSmartRefreshLayout.setOnRefreshListener {
            initData()
        }
    }

    /**
     * The banner is configured once in initView, before any data arrives; loadBanner later passes
     * it the list through refreshData().
     */
    private fun setupBanner() {
        headView.banner.setAdapter(HomeBannerAdapter())
        headView.banner.setLifecycleRegistry(lifecycle)
        headView.banner.setRoundCorner(ConvertUtils.dp2px(6f))
        headView.banner.setIndicatorSliderColor(
            ColorUtils.getColor(R.color.white),
            ColorUtils.getColor(R.color.colorMain)
        )
        // Called after the adapter, lifecycle, corner and indicator setters so the carousel is
        // built with those settings in place.
        headView.banner.create()
    }

    private fun loadBanner() {
        launchNet(homeApi.getBannerAsync(), object : ToastDialogCallback<ConfigBean>() {
            override fun onSuccess(bannerBeans: ConfigBean) {
                banners.clear()
                banners.addAll(bannerBeans.data)
                // The cast lets the list be handed to refreshData() as the type it asks for; the same list
                // object is cleared and refilled on each refresh.
                headView.banner.refreshData(banners as MutableList<Nothing>)
                // With no topics the function returns after refreshing the banner, so themes and
                // both images keep whatever an earlier load or the layout set.
                if (bannerBeans.home_topic.isNullOrEmpty()) {
                    return
                }
                themes.clear()
                themes.addAll(bannerBeans.home_topic)

                // Each theme image is shown only when that index exists; one topic hides theme_2.
                if (themes.size >= 1) {
                    headView.theme_1.visibility = View.VISIBLE
                    headView.theme_1.loadRound(
                        "http://www.portal.example/mobile/" + themes[0].banner_url
                    )
                }

                if (themes.size >= 2) {
                    headView.theme_2.visibility = View.VISIBLE
                    headView.theme_2.loadRound(
                        "http://www.portal.example/mobile/" + themes[1].banner_url
                    )
                } else {
                    headView.theme_2.visibility = View.GONE
                }
            }
        }, getScope())
    }

    override fun setListener() {
        // All listeners attach to views that live for the fragment's view, so they are set once
        // and keep working across refreshes.
        headView.ll_xxzc.setOnClickListener {
            requireActivity().startActivity<ZclxActivity>()
        }

        headView.ll_ztjs.setOnClickListener {
            requireActivity().startActivity<ZtjsActivity>()
        }

        headView.ll_ctjl.setOnClickListener {
            ErrorQuestionActivity.start(mContext, "1")
        }

        headView.ll_ctzj.setOnClickListener {
            requireActivity().startActivity<ErrorExamNumActivity>()
        }

        headView.ll_mryk.setOnClickListener {
            requireActivity().startActivity<DailyLessonActivity>()
        }

        headView.ll_study_records.setOnClickListener {
            requireActivity().startActivity<MyLearningActivity>()
        }

        headView.ll_results_analysis.setOnClickListener {
            requireActivity().startActivity<TeacherListActivity>()
        }

        headView.ll_data_retrieval.setOnClickListener {
            requireActivity().startActivity<DataRetrievalActivity>()
        }

        headView.ll_study_plan.setOnClickListener {
            requireActivity().startActivity<StudyPlanActivity>()
        }

        headView.ll_wdsc.setOnClickListener {
            requireActivity().startActivity<CollectionActivity>()
        }

        ll_top.setOnClickListener {
            requireActivity().startActivity<SearchActivity>()
        }

        headView.ll_xxsk.setOnClickListener {
            requireActivity().startActivity<LearningLibraryActivity>()
        }

        headView.ll_hszg.setOnClickListener {
            requireActivity().startActivity<RedPavilionActivity>()
        }

        headView.ll_dsjt.setOnClickListener {
            requireActivity().startActivity<HistoryTodayActivity>()
        }

        headView.ll_mryl.setOnClickListener {
            // This entry needs a network round trip before any screen opens; see loadExam.
            loadExam()
        }

        // Clicks on the classification entry do nothing
        headView.ll_classification.setOnClickListener { }

        // Reads themes at click time, not when the listener is set, so a click uses the topics
        // from the latest banner load that had any.
        headView.theme_1.setOnClickListener {
            ThemeActivity.start(
                mContext,
                themes[0].topic_name,
                themes[0].banner_title,
                themes[0].banner_content_url
            )
        }

        headView.theme_2.setOnClickListener {
            ThemeActivity.start(
                mContext,
                themes[1].topic_name,
                themes[1].banner_title,
                themes[1].banner_content_url
            )
        }
    }

    private fun loadExam() {
        launchNet(
            homeApi.getDailyPracticeNewAsync(),
            object : ToastDialogCallback<ExamListBean>() {
                override fun onSuccess(result: ExamListBean) {
                    // Forwards the exam id from the response; the screen opens only on success, so
                    // a failed request leaves the user on this page.
                    ExamActivity.start(mContext, result.exam_id, 0)
                }
            }, getScope()
        )
    }

    private fun loadCourses() {
        launchNet(
            homeApi.homeCourseAsync(),
            object : ToastDialogCallback<HomeCourseBean>() {
                override fun onSuccess(homeCourse: HomeCourseBean) {
                    // Each course has is_show_title cleared, and the row type alternates with
                    // position: five courses at indexes 0 to 4 become types 2, 5, 2, 5, 2.
                    homeCourse.list.forEachIndexed { position, homeCourseDataBean ->
                        homeCourseDataBean.is_show_title = false
                        val homeBean =
                            if (position % 2 == 0) HomeBean(2, course = homeCourseDataBean)
                            else HomeBean(5, course = homeCourseDataBean)
                        homeAdapter.addData(homeBean)
                    }

                    // Last link of the chain, so the refresh ends and the content state shows only
                    // after every course row has been appended.
                    mSmartRefreshLayout.finishRefresh(100)
                    showSuccess()
                }

                override fun onError(e: RequestException) {
                    mSmartRefreshLayout.finishRefresh(100)
                    showEmpty()
                }
            }, getScope()
        )
    }

    private fun loadTeachers() {
        launchNet(homeApi.homeTeacherAsync(),object : ToastDialogCallback<HomeTeacherBean>() {
            override fun onSuccess(homeTeacherBean: HomeTeacherBean) {
                // As the first link of the chain, this type 3 row holding the whole teacher
                // response becomes the first row under the header.
                homeAdapter.addData(HomeBean(3, teacher = homeTeacherBean))
                loadThemes()
            }

            override fun onError(e: RequestException) {
                // A failure here stops the chain, so neither theme nor course rows are requested
                // and the empty state is shown.
                mSmartRefreshLayout.finishRefresh(100)
                showEmpty()
            }
        }, getScope())
    }
}
