/*
 * Checks the learning-progress tab, the study records, favourites and results analysis against
 * StubServer data. Tests sign in through Host, switch tabs by setting the bottom navigation's
 * selected item, and wait with Host.until, because fragment views and their lists only appear
 * after the main looper runs. Rows are checked as text: rowTexts joins each laid-out row's
 * TextViews with "|", so one substring test can tie two fields to the same entry. lists collects
 * every RecyclerView under a view, which lets the tests reach ViewPager pages without their ids.
 * Only laid-out children are read, so the checks see visible rows, not the adapter's whole data.
 */
package com.valdevik.jsxt

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.valdevik.jsxt.main.activity.CollectionActivity
import com.valdevik.jsxt.main.activity.ResultsAnalysisActivity
import com.valdevik.jsxt.main.activity.ResultsAnalysisDetailActivity
import com.valdevik.jsxt.main.activity.VideoActivity
import com.valdevik.jsxt.main.activity.exam.ExamActivity
import com.valdevik.jsxt.main.activity.exam.PrepareExamAntivity
import com.valdevik.jsxt.main.fragment.HomeFragment
import com.valdevik.jsxt.main.fragment.LearningProgressFragment
import com.valdevik.jsxt.main.fragment.MyCourseFragment
import com.valdevik.jsxt.main.fragment.MyLearningCourseFragment
import com.valdevik.jsxt.widget.AAInfographicsLib.AAChartCreator.AAChartView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ProgressRecordsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The texts of the rows a list shows. */
    private fun RecyclerView.rowTexts(): List<String> = (0 until childCount).map { i ->
        fun texts(v: View): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        // TextViews are collected depth-first in view order, so a row with a title and a status
        // gives "title|status"; a row with no TextView gives an empty string.
        texts(getChildAt(i)).joinToString("|")
    }

    /**
     * Depth-first, so lists come in view order. On a ViewPager this includes every page it
     * currently has attached, not only the current one.
     */
    private fun View.lists(): List<RecyclerView> = when (this) {
        is RecyclerView -> listOf(this)
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).lists() }
        else -> emptyList()
    }

    @Test
    fun progressTabShowsTheChartsAndTheRecordsOfWhatTheUserWatchedAndTook() {
        val main = Host.signIn() as FragmentActivity
        // Setting selectedItemId goes through the navigation's listener, and the fragment gets its
        // view later. This wait is not asserted; if it times out, the first or requireView on the
        // next line throws instead.
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.tab_progress
        Host.until { main.supportFragmentManager.fragments.any { it is LearningProgressFragment && it.view != null } }
        val tab = main.supportFragmentManager.fragments.first { it is LearningProgressFragment }.requireView()

        val bars = tab.findViewById<AAChartView>(R.id.xxjzChart)
        assertTrue(Host.until { bars.chartModel != null })
        val subjects = bars.chartModel!!.categories!!.toList()
        assertEquals("政治理论", subjects[0])
        // series[0] holds course counts and series[1] exam counts per subject, in category order.
        // The cast requires the data to hold Int values, and the lower bounds leave room for other
        // records of this account.
        val courses = bars.chartModel!!.series!![0].data!!.map { it as Int }
        val exams = bars.chartModel!!.series!![1].data!!.map { it as Int }
        assertTrue(courses[0] >= 1 && exams[0] >= 2)
        // Each pie datum is an array whose element 0 is the slice name, so this checks the names
        // and their order exactly.
        val pie = tab.findViewById<AAChartView>(R.id.stfpChart).chartModel!!.series!![0].data!!.map { (it as Array<*>)[0] }
        assertEquals(listOf("同步自测", "专题竞赛", "每日一练"), pie)

        val pages = tab.findViewById<ViewPager>(R.id.mViewPager)
        assertTrue(Host.until { pages.lists().firstOrNull()?.rowTexts()?.any { "学习内容：新时代的理论创新" in it } == true })
        pages.currentItem = 1
        assertTrue(Host.until { pages.lists().any { l -> l.rowTexts().any { "党史知识竞赛（一）" in it && "所属学科/专题/类别：党史党建" in it } } })
        // Rows are read again from whichever list holds the contest, since the pager can have more
        // than one page's list attached.
        val examRows = pages.lists().first { l -> l.rowTexts().any { "党史知识竞赛（一）" in it } }.rowTexts()
        assertTrue(examRows.any { "党史知识竞赛（一）" in it && "答题状态：已答完" in it })        // no question left unanswered
        assertTrue(examRows.any { "法治知识竞赛（一）" in it && "答题状态：未答完" in it && "所属学科/专题/类别：法治知识竞赛" in it })

        pages.currentItem = 0
        // Half a second of looper time lets the pager settle on page 0 before its first list's
        // first child is clicked.
        Host.run(500)
        val videoRow = pages.lists().first().getChildAt(0)
        videoRow.findViewById<View>(R.id.layout).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, opened.component!!.className)
    }

    @Test
    fun myLearningListsACourseAsFinishedOnceEachOfItsVideosWasPlayed() {
        // The account name is built from the table's row count, so with three users it is "ml3".
        // It is added with a password so sign-in accepts it, and being new it has no earlier
        // records to mix in.
        val account = "ml" + StubServer.table("users").size()
        StubServer.table("users").add(JsonObject().apply { addProperty("account", account); addProperty("pass_word", "ml2024") })
        val main = Host.signIn(account, "ml2024") as FragmentActivity
        // Opening a course plays its first video: c1001 is one video, c1002 the first of three.
        for (course in listOf("c1001", "c1002")) {
            VideoActivity.launch(main, course, course)
            // The activity is built here instead of through Host.start so that the controller is
            // kept for the pause, stop and destroy calls below. A non-empty player URL shows the
            // first video started playing.
            val video = Robolectric.buildActivity(VideoActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            assertTrue(Host.until { !video.get().findViewById<StandardGSYVideoPlayer>(R.id.detailPlayer).url.isNullOrEmpty() })
            // Closed as Android closes it: its player and its catalogue subscription go with it.
            video.pause().stop().destroy()
        }

        val home = main.supportFragmentManager.fragments.first { it is HomeFragment }
        assertTrue(Host.until { home.view?.findViewById<View>(R.id.ll_study_records) != null })
        home.requireView().findViewById<View>(R.id.ll_study_records).performClick()
        val learning = Host.follow() as FragmentActivity
        // This walks from MyLearningCourseFragment to the child MyCourseFragment whose "type"
        // argument matches, then takes the first list in its view. Any step still missing gives
        // null, names turns that into an empty list, and Host.until keeps polling.
        fun courses(type: String) = learning.supportFragmentManager.fragments.filterIsInstance<MyLearningCourseFragment>()
            .firstOrNull()?.childFragmentManager?.fragments?.filterIsInstance<MyCourseFragment>()
            ?.firstOrNull { it.arguments?.getString("type") == type }?.view?.lists()?.firstOrNull()
        fun names(type: String) = courses(type)?.rowTexts() ?: emptyList()
        // c1002, with one of its three videos played, must appear only under "0", and c1001, fully
        // played, only under "1". Row 0 of "0" opening c1002 confirms which list is which.
        assertTrue(Host.until { names("0").any { "党的二十大精神系列讲座" in it } && names("1").any { "新时代中国特色社会主义思想概论" in it } })
        assertFalse(names("0").any { "新时代中国特色社会主义思想概论" in it })
        assertFalse(names("1").any { "党的二十大精神系列讲座" in it })

        courses("0")!!.getChildAt(0).performClick()
        assertEquals("c1002", shadowOf(app).nextStartedActivity.getStringExtra("courseId"))

        // The Learning progress tab counts each course played under its subject: 政治理论 and 党史党建.
        main.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.tab_progress
        Host.until { main.supportFragmentManager.fragments.any { it is LearningProgressFragment && it.view != null } }
        val bars = main.supportFragmentManager.fragments.first { it is LearningProgressFragment }.requireView().findViewById<AAChartView>(R.id.xxjzChart)
        assertTrue(Host.until { bars.chartModel != null })
        // Only the first three subjects are compared: one course each for the two subjects played
        // and zero for the third.
        assertEquals(listOf(1, 1, 0), bars.chartModel!!.series!![0].data!!.take(3))
    }

    @Test
    fun favouritesListWhatWasFavouritedAndRemoveAQuestion() {
        val main = Host.signIn()
        PrepareExamAntivity.start(main, "E1002")
        val prepare = Host.follow()
        val paper = prepare.findViewById<TextView>(R.id.tv_exam_title)
        assertTrue(Host.until { paper.text.isNotEmpty() })
        prepare.findViewById<View>(R.id.tv_collect).performClick()
        // Favouriting the paper from the prepare screen must end in the "收藏成功" toast before the
        // favourites screen is opened.
        assertTrue(Host.toastShows("收藏成功"))

        // Home's shortcut opens the favourites with no extras.
        val favourites = Host.start(Intent(app, CollectionActivity::class.java))
        val pager = favourites.findViewById<ViewPager>(R.id.mViewPager)
        // Page 0 lists favourited videos with their lecturer line, page 1 papers (matched by the
        // title read from the prepare screen), and page 2 questions.
        assertTrue(Host.until { pager.lists().firstOrNull()?.rowTexts()?.any { "新时代的理论创新" in it && "主讲专家：王教授" in it } == true })
        pager.currentItem = 1
        assertTrue(Host.until { pager.lists().any { l -> l.rowTexts().any { paper.text.toString() in it } } })

        pager.currentItem = 2
        // The question list is found again on each use, by its "收藏日期" label, rather than held.
        val questions = { pager.lists().first { l -> l.rowTexts().any { "收藏日期" in it } } }
        assertTrue(Host.until { pager.lists().any { l -> l.rowTexts().any { "收藏日期" in it && "我国的根本政治制度是？" in it } } })
        val before = questions().adapter!!.itemCount
        val row = (0 until questions().childCount).map { questions().getChildAt(it) }
            .first { r -> r.findViewById<TextView>(R.id.tv_title).text.contains("我国的根本政治制度是？") }
        row.findViewById<View>(R.id.rl_del).performClick()
        assertTrue(Host.toastShows("取消成功"))
        // Deleting one favourite must drop the adapter count by exactly one and leave no row with
        // that question.
        assertEquals(before - 1, questions().adapter!!.itemCount)
        assertFalse(questions().rowTexts().any { "我国的根本政治制度是？" in it })
    }

    @Test
    fun resultsAnalysisListsGradedPapersAndItsDetailChartsOne() {
        Host.signIn()
        val results = Host.start(Intent(app, ResultsAnalysisActivity::class.java))
        val list = results.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertTrue(Host.until { list.rowTexts().any { "党史知识竞赛（一）" in it } })
        // Only papers of examStyle above 2 (the contests) are listed.
        assertFalse(list.rowTexts().any { "政治理论同步自测" in it })
        // A pull to refresh lists them again, not twice.
        val listed = list.adapter!!.itemCount
        results.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
        // Fifteen 100 ms steps let the refresh's reply arrive. An unchanged count means the
        // refresh replaced the list rather than appending to it.
        Host.run(1500)
        assertEquals(listed, list.adapter!!.itemCount)

        val index = list.rowTexts().indexOfFirst { "党史知识竞赛（一）" in it }
        // The index from rowTexts is a child index, which is why it is passed to getChildAt and
        // not treated as an adapter position.
        list.getChildAt(index).performClick()
        val detail = Host.next() as ResultsAnalysisDetailActivity
        assertEquals("25", detail.findViewById<TextView>(R.id.tv_all_count).text.toString())
        val slices = detail.findViewById<AAChartView>(R.id.pieChart).chartModel!!.series!![0].data!!.map { (it as Array<*>).toList() }
        // Each slice is a [name, count] array. Here 23 correct, 2 wrong and 0 unanswered add up to
        // the 25 shown as the total.
        assertEquals(listOf(listOf("正确", 23), listOf("错误", 2), listOf("未答", 0)), slices)

        detail.findViewById<View>(R.id.bt_to_view).performClick()
        val exam = shadowOf(app).nextStartedActivity
        assertEquals(ExamActivity::class.java.name, exam.component!!.className)
    }
}
