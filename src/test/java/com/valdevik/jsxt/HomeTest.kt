/*
 * Robolectric tests that drive the home tab and the screens it leads to (banner, shortcuts,
 * search, data retrieval, category and subject trees, course, topic and teacher lists) against
 * rows served by StubServer. Each test signs in through Host, clicks views, and then checks either
 * the intent the app last asked to start (started()) or the screen Host.follow() returns. laidOut
 * gives a list a fixed 1080 by 20000 layout so that all its rows exist as children; rows() and
 * tapRow() read those children, and rows() retries through Host.until until enough rows appear.
 * The refresh test edits shared stub tables and puts them back in a finally block, so later tests
 * see the original data.
 */
package com.valdevik.jsxt

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.kingja.loadsir.callback.SuccessCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valdevik.jsxt.Host.rebind
import com.valdevik.jsxt.bean.BannerBean
import com.valdevik.jsxt.bean.HomeBean
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.main.activity.ClassicListActivity
import com.valdevik.jsxt.main.activity.CourseListActivity
import com.valdevik.jsxt.main.activity.TeacherDetailActivity
import com.valdevik.jsxt.main.activity.TypeListActivity
import com.valdevik.jsxt.main.activity.VideoActivity
import com.valdevik.jsxt.main.adapter.HomeAdapter
import com.valdevik.jsxt.main.fragment.HomeFragment
import com.valdevik.jsxt.main.fragment.TeacherInfoFragment
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.zhpan.bannerview.BannerViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * A getter, so each use reads the application Robolectric set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** From the app's start through the login screen to the home tab, loaded. */
    private fun home(): View {
        // The cast is needed because the home tab is a fragment found through the activity's
        // fragment manager.
        val main = Host.signIn() as FragmentActivity
        val page = main.supportFragmentManager.fragments.first { it is HomeFragment }.requireView()
        val adapter = page.findViewById<RecyclerView>(R.id.mRecyclerView).adapter as HomeAdapter
        // Five entries are the teachers row, the topics row and three course groups, as the banner
        // test checks by item type.
        assertTrue(Host.until { adapter.data.size == 5 })
        // Laid out here so that callers can reach rows with findViewHolderForAdapterPosition
        // straight away.
        laidOut(page, R.id.mRecyclerView)
        return page
    }

    /** Lays the list out tall enough for all its rows. */
    private fun laidOut(root: View, list: Int): RecyclerView = root.findViewById<RecyclerView>(list).apply {
        // EXACTLY specs force the size whatever the parent is. A 20000 px height lets RecyclerView
        // attach a child for every row instead of only one screenful. Calling this again after the
        // data changes binds the new rows.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    /** The texts of view [id] in the list's rows, once there are at least [count]. */
    private fun rows(root: View, id: Int, count: Int, list: Int = R.id.mRecyclerView): List<String> {
        // Assigned inside the lambda and kept from the last attempt, so the list returned is the
        // one that reached the count.
        var found = emptyList<String>()
        Host.until {
            val rv = laidOut(root, list)
            // Rows without view [id], such as a list header, give null and are dropped. The
            // category list therefore yields 4 titles from 5 adapter items.
            found = (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
            found.size >= count
        }
        Host.run(600)
        return found
    }

    /**
     * Matches either tv_title or tv_exam_title, so course rows and exam rows both work. first
     * throws if no laid-out row matches the text.
     */
    private fun tapRow(root: View, text: String, list: Int = R.id.mRecyclerView) {
        val rv = laidOut(root, list)
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { row ->
            listOf(R.id.tv_title, R.id.tv_exam_title).any { row.findViewById<TextView?>(it)?.text == text }
        }.performClick()
    }

    /** The home list's row at [position] (0 is the header). */
    private fun homeRow(page: View, position: Int): View =
        laidOut(page, R.id.mRecyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    /** The activity the app asked for last. */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    /**
     * The decor view, so that searches cover the whole window and not just the content layout.
     */
    private fun Activity.root(): View = window.decorView

    @Test
    fun homeShowsBannerTeachersTopicsAndGroups() {
        val page = home()
        val banner = page.findViewById<BannerViewPager<*>>(R.id.banner)
        assertEquals(listOf("精品课程", "学习党的创新理论", "欢迎使用", "党史学习", "学习资讯"), banner.data.map { (it as BannerBean).banner_title })
        // The second banner opens its topic, the fourth party history, the fifth its web page.
        val pager = banner.getChildAt(0) as ViewPager2
        // Keys are zero-based pager positions: 1 is the second banner, 学习党的创新理论.
        mapOf(1 to "ThemeActivity", 3 to "PartysHistoryActivity", 4 to "WebUrlActivity").forEach { (n, screen) ->
            pager.setCurrentItem(n, false)
            // A fresh layout lets the pager bind the page it was just moved to.
            laidOut(page, R.id.mRecyclerView)
            // ViewPager2's first child is its inner RecyclerView, and page n must have a holder
            // before its image can be clicked.
            Host.until { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(n) != null }
            (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(n)!!.itemView.findViewById<View>(R.id.banner_image).performClick()
            // nextStartedActivity removes the intent it returns, so each check sees only the
            // intent from this click.
            assertEquals("com.valdevik.jsxt.main.activity.$screen", started().component!!.className)
        }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.theme_2).visibility)
        val items = (page.findViewById<RecyclerView>(R.id.mRecyclerView).adapter as HomeAdapter).data
        // These item types mark the teacher, topic and course-group entries; the header row is not
        // part of data.
        assertEquals(listOf(3, 4, 2, 5, 2), items.map(HomeBean::itemType))
        assertEquals(listOf("王建国", "李红梅", "张立新", "陈思远"), items[0].teacher!!.list.map { it.speaker_name })
        assertEquals(listOf("学习党的创新理论", "党史学习教育"), items[1].theme!!.map { it.topic_cname })
        // drop(2) skips the teacher and topic entries, leaving the three course groups.
        assertEquals(listOf("理论学习", "党史教育", "经济管理"), items.drop(2).map { it.course!!.type_name })
        assertEquals(listOf("新时代中国特色社会主义思想概论", "党的二十大精神系列讲座"),
            listOf(2, 3).map { items[it].course!!.list[0].course_name })

        // A course card opens its video screen; the shortcuts open the screens they name.
        homeRow(page, 3).findViewById<View>(R.id.cardView2).performClick()
        // Adapter position 3 is items[2], the first course group, because position 0 is the
        // header.
        val intent = started()
        assertEquals(VideoActivity::class.java.name, intent.component!!.className)
        // Built by hand from the recorded intent, since started() only records the request.
        // setup() runs create, start and resume.
        val video = Robolectric.buildActivity(VideoActivity::class.java, intent).setup()
        val player = video.get().findViewById<StandardGSYVideoPlayer>(R.id.detailPlayer)
        assertTrue(Host.until { player.url == "http://media.example/course/C1102/index.m3u8" })
        // Closed as Android closes it, so that its player and catalogue subscription do not outlive the test.
        video.pause().stop().destroy()
        // Maps each shortcut view to the simple name of the activity it must request.
        val shortcuts = mapOf(R.id.ll_top to "SearchActivity", R.id.ll_xxzc to "ZclxActivity", R.id.ll_ztjs to "ZtjsActivity",
            R.id.ll_ctjl to "ErrorQuestionActivity", R.id.ll_ctzj to "ErrorExamNumActivity", R.id.ll_mryk to "DailyLessonActivity",
            R.id.ll_study_records to "MyLearningActivity", R.id.ll_results_analysis to "TeacherListActivity",
            R.id.ll_data_retrieval to "DataRetrievalActivity", R.id.ll_study_plan to "StudyPlanActivity", R.id.ll_wdsc to "CollectionActivity",
            R.id.ll_xxsk to "LearningLibraryActivity", R.id.ll_hszg to "RedPavilionActivity", R.id.ll_dsjt to "HistoryTodayActivity",
            R.id.theme_1 to "ThemeActivity")
        // Each click is checked at once, because started() takes one intent per call.
        shortcuts.forEach { (id, screen) ->
            page.findViewById<View>(id).performClick()
            assertEquals("com.valdevik.jsxt.main.activity.$screen", started().component!!.className)
        }
    }

    @Test
    fun aRefreshShowsTheNewTeachersTopicsAndAShortGroup() {
        val page = home()
        // The stub tables behind the teachers row, the topics row, the topic banners and the
        // course groups.
        val tables = listOf("home_teachers", "home_topics", "home_topic_banners", "home_courses")
        // Deep copies are taken under the StubServer lock, so the later removals do not change
        // what gets restored.
        val saved = synchronized(StubServer) { tables.associateWith { StubServer.table(it).deepCopy() } }
        try {
            // One teacher, topic and topic banner fewer, and the third group (经济管理) down to three courses.
            synchronized(StubServer) { tables.forEach { StubServer.table(it).remove(StubServer.table(it).size() - 1) } }
            page.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
            // Counts the items of a nested list inside the home row at [position].
            fun inner(position: Int, list: Int) = homeRow(page, position).findViewById<RecyclerView>(list).adapter!!.itemCount
            assertTrue(Host.until { (page.findViewById<RecyclerView>(R.id.mRecyclerView).adapter as HomeAdapter).data.size == 5 })
            Host.run(300)
            // Position 1 is the teachers row; 4 teachers minus the removed one leaves 3.
            assertEquals(3, inner(1, R.id.rv_teacher))
            assertEquals(1, inner(2, R.id.rv_theme))
            // Position 5 is the third group; with three courses its fourth card is INVISIBLE
            // rather than GONE.
            assertEquals(View.INVISIBLE, homeRow(page, 5).findViewById<View>(R.id.cardView4).visibility)
            // theme_2 is VISIBLE with two topics and GONE once only one is left.
            assertEquals(View.GONE, page.findViewById<View>(R.id.theme_2).visibility)
        } finally {
            // Runs even if an assertion fails, putting each saved table back under its name for
            // the other tests.
            synchronized(StubServer) { saved.forEach { (name, rows) -> StubServer.data.add(name, rows) } }
        }
    }

    @Test
    fun searchFindsCoursesAndKeepsTheKeyword() {
        // Cleared so the history assertions below start from empty.
        AppSession.UserSession.history = ""
        home().findViewById<View>(R.id.ll_top).performClick()
        val search = Host.follow()
        val field = search.findViewById<EditText>(R.id.etSearch)
        // A blank keyword must be rejected with a toast and must not be saved to the history.
        field.setText("  ")
        search.findViewById<View>(R.id.tv_search).performClick()
        assertTrue(Host.toastShows("请输入搜索名字"))
        assertEquals("", AppSession.UserSession.history)

        field.setText("新时代")
        search.findViewById<View>(R.id.tv_search).performClick()
        assertEquals(listOf("新时代中国特色社会主义思想概论", "新时代理论联系实际的学风"), rows(search.root(), R.id.tv_title, 2))
        // History is stored as a JSON array string of keywords.
        assertEquals("[\"新时代\"]", AppSession.UserSession.history)
        // The clear icon empties the history and hides it.
        search.findViewById<View>(R.id.img_clear).performClick()
        assertEquals("", AppSession.UserSession.history)
        assertEquals(View.GONE, search.findViewById<View>(R.id.layout_history).visibility)
        tapRow(search.root(), "新时代中国特色社会主义思想概论")
        assertEquals("c1001", started().getStringExtra("courseId"))
    }

    @Test
    fun retrievalNarrowsBySubjectAndDate() {
        home().findViewById<View>(R.id.ll_data_retrieval).performClick()
        val form = Host.follow()
        // The subject rows are CheckBoxes, and their texts are the subject names.
        assertEquals(listOf("理论学习", "党史教育", "经济管理"), rows(form.root(), R.id.cb, 3, R.id.rv_type))
        // Child 1 is 党史教育, the subject to narrow by.
        laidOut(form.root(), R.id.rv_type).getChildAt(1).findViewById<CheckBox>(R.id.cb).performClick()
        // A date range is chosen with only a start date, so results are not limited at the end.
        form.findViewById<View>(R.id.rb_range).performClick()
        form.findViewById<EditText>(R.id.et_start).setText("2026-01-01")
        form.findViewById<View>(R.id.tv_retrieval).performClick()
        val result = Host.follow()
        assertEquals(listOf("长征精神的时代价值", "延安时期的党的建设"), rows(result.root(), R.id.tv_title, 2))
    }

    @Test
    fun categoryAndSubjectTreeListTheirRows() {
        val page = home()
        // Row 3 is the first course group, and its 'more' link opens that category.
        homeRow(page, 3).findViewById<View>(R.id.ll_more).performClick()
        val category = Host.follow()
        assertEquals(listOf("新时代中国特色社会主义思想概论", "马克思主义基本原理导读", "实事求是的思想方法", "新时代理论联系实际的学风"),
            rows(category.root(), R.id.tv_title, 4))
        // A pull to refresh lists them again under the search header, not twice.
        category.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
        Host.run(1500)
        // 5 is the header plus four courses; 9 would mean the refresh appended instead of
        // replacing.
        assertEquals(5, category.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount)
        category.findViewById<View>(R.id.ll_search).performClick()
        // k01 is the type code of the first group, and the search link carries it on.
        assertEquals("k01", started().getStringExtra("typeCode"))

        ClassicListActivity.start(category, "", "试卷", "examSearch")
        val tree = Host.follow()
        assertEquals(listOf("同步练习", "知识竞赛"), rows(tree.root(), R.id.tv_title, 2))
        tapRow(tree.root(), "同步练习")
        val subjects = Host.follow()
        assertEquals(listOf("政治理论", "党史党建", "法律法规"), rows(subjects.root(), R.id.tv_title, 3))
        tapRow(subjects.root(), "党史党建")
        val exams = Host.follow()
        // The exam rows use tv_exam_title, which is why rows() is asked for that id here.
        assertEquals(listOf("党史党建知识测试", "党史党建提高测试", "每日一练（3月2日）"), rows(exams.root(), R.id.tv_exam_title, 3))
        tapRow(exams.root(), "党史党建提高测试")
        assertEquals("E1004", started().getStringExtra("examId"))
    }

    @Test
    fun courseListRefreshesWithoutDoubling() {
        Host.signIn()
        val list = Host.start(Intent(app, CourseListActivity::class.java).putExtra("typeCode", "k02"))
        assertEquals(listOf("党的二十大精神系列讲座", "长征精神的时代价值", "延安时期的党的建设", "改革开放的历史经验"), rows(list.root(), R.id.tv_title, 4))
        list.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
        Host.run(1500)
        // This list has no header, so the four courses stay four after a refresh.
        assertEquals(4, list.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount)
    }

    @Test
    fun subjectChoiceShowsItsRowsOnceLoaded() {
        Host.signIn()
        val types = Host.start(Intent(app, TypeListActivity::class.java)) as BaseActivity
        val rv = types.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Waits for both the LoadSir success state and bound items, since either one alone can be
        // true first.
        assertTrue(Host.until { types.loadService.currentCallback == SuccessCallback::class.java && rv.adapter!!.itemCount > 0 })
    }

    @Test
    fun topicListsItsCourses() {
        home().findViewById<View>(R.id.theme_2).performClick()
        val topic = Host.follow()
        assertEquals(listOf("党的二十大精神系列讲座", "长征精神的时代价值", "延安时期的党的建设", "改革开放的历史经验"), rows(topic.root(), R.id.tv_title, 4))
        tapRow(topic.root(), "党的二十大精神系列讲座")
        assertEquals("c1002", started().getStringExtra("courseId"))
    }

    @Test
    fun teacherShowsProfileAndCourses() {
        // Position 1 is the teachers row, and its link opens the full teacher list.
        homeRow(home(), 1).findViewById<View>(R.id.ll_more_teacher).performClick()
        val list = Host.follow()
        assertEquals(listOf("王建国", "李红梅", "张立新"), rows(list.root(), R.id.tv_title, 3))
        // The row hidden for 张立新's missing research areas shows 王建国's when it is bound to him (recycled).
        val rv = laidOut(list.root(), R.id.mRecyclerView)
        fun holder(name: String) = (0 until rv.childCount).map { rv.getChildViewHolder(rv.getChildAt(it)) }
            .first { it.itemView.findViewById<TextView?>(R.id.tv_title)?.text == name }
        val hidden = holder("张立新")
        // Binds 张立新's holder, whose research-area view was hidden, to 王建国's position. The check
        // below shows that binding turns the view back on.
        rv.rebind(hidden, holder("王建国").bindingAdapterPosition)
        assertEquals(View.VISIBLE, hidden.itemView.findViewById<View>(R.id.tv_yjly).visibility)
        tapRow(list.root(), "王建国")
        val detail = Host.follow() as FragmentActivity
        assertTrue(detail is TeacherDetailActivity)
        assertTrue(Host.until { detail.findViewById<TextView>(R.id.tv_name).text == "王建国" })
        val info = detail.supportFragmentManager.fragments.first { it is TeacherInfoFragment }.requireView()
        assertTrue(Host.until { info.findViewById<TextView>(R.id.tv_yjly).text == "马克思主义中国化" })
        assertEquals("全国优秀教师", info.findViewById<TextView>(R.id.tv_hjqk).text)
        // The detail screen's other fragment is taken as the teacher's course list.
        val courses = detail.supportFragmentManager.fragments.first { it !is TeacherInfoFragment }.requireView()
        assertEquals(listOf("新时代中国特色社会主义思想概论", "马克思主义基本原理导读", "延安时期的党的建设"), rows(courses, R.id.tv_title, 3))
    }
}
