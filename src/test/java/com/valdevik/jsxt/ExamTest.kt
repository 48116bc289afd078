package com.valdevik.jsxt

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.valdevik.jsxt.main.activity.DailyPracticeActivity
import com.valdevik.jsxt.main.activity.ZclxActivity
import com.valdevik.jsxt.main.activity.ZtjsActivity
import com.valdevik.jsxt.main.activity.exam.ExamActivity
import com.valdevik.jsxt.main.activity.exam.PrepareExamAntivity
import com.valdevik.jsxt.main.activity.exam.ReportErrorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.time.Duration

/** The exam centre's jobs: prepare a paper, take it, submit it and see it graded; daily practice, self-test, contests. */
@RunWith(RobolectricTestRunner::class)
class ExamTest {
    /**
     * Depth-first and exact: only a TextView whose whole text equals [text] matches, and the first
     * one in child order wins; null when none does.
     */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /**
     * Fetched again on every call, so once the confirm dialog gives way to the result dialog,
     * later calls see the result dialog.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    private fun Dialog.click(text: String) = find(window!!.decorView, text)!!.performClick()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The question page at [position], brought on screen with the next / previous arrows as a user does. */
    private fun ExamActivity.page(position: Int): View {
        val list = findViewById<RecyclerView>(R.id.mRecyclerView)
        // A page has a view holder only once it is bound. The wait's result is not checked here;
        // if it never comes, the `!!` below fails the test.
        Host.until { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun ExamActivity.next(position: Int): View {
        findViewById<View>(R.id.img_next).performClick()
        // Gives the page-turn scroll time to settle before the page is looked up.
        Host.run(600)
        return page(position)
    }

    /**
     * Options are numbered from 1, so option 1 is A: Q01's answer B is option 2, and 4, 1, 2, 3, 2
     * on Q04 is D A B C B.
     */
    private fun View.option(n: Int) = findViewById<View>(resources.getIdentifier("ll_options_$n", "id", context.packageName))
    private fun View.mark(n: Int) = findViewById<ImageView>(resources.getIdentifier("img_options_$n", "id", context.packageName))
    /**
     * Drawables loaded from one resource share a constant state, so this tells which resource the
     * image shows without comparing pixels.
     */
    private fun ImageView.shows(res: Int) = drawable.constantState == ContextCompat.getDrawable(context, res)!!.constantState

    private fun examOpened(): ExamActivity {
        val exam = Host.follow() as ExamActivity
        // Opening the screen is not enough; the paper is only usable once its questions have
        // reached the adapter.
        assertTrue(Host.until { exam.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount > 0 })
        return exam
    }

    /** The preparation page just opened shows the paper [title]; its start button opens the exam. */
    private fun startedFromItsPreparation(title: String): ExamActivity {
        val prepare = Host.follow()
        assertTrue(Host.until { prepare.text(R.id.tv_exam_title) == title })
        prepare.findViewById<View>(R.id.bt_start).performClick()
        return examOpened()
    }

    /** Hands the paper in with [button] through the confirm dialog; returns the score the result dialog shows. */
    private fun ExamActivity.submit(hint: String, button: () -> Unit = { findViewById<View>(R.id.ll_commit).performClick() }): String {
        button()
        // The confirm dialog must name how many questions are still unanswered before it hands the
        // paper in.
        assertNotNull(find(dialog().window!!.decorView, hint))
        dialog().click("交卷")
        // The result dialog replaces the confirm dialog, and its score view exists only once
        // grading has come back.
        assertTrue(Host.until { dialog().findViewById<TextView>(R.id.tv_results) != null })
        return dialog().findViewById<TextView>(R.id.tv_results).text.toString()
    }

    /** The app started again after its agreement was accepted (the launcher sets the backend up), and the user signed in. */
    private fun signedIn(account: String, password: String): Activity {
        RuntimeEnvironment.getApplication().getSharedPreferences("first", Context.MODE_PRIVATE).edit().putString("first", "1").commit()
        // Empties the stored user, so the launch starts signed out and the login screen is there
        // to fill in.
        AppSession.UserSession.userData = ""
        Host.launch()
        Host.follow()
        return Host.signIn(account, password)
    }

    private fun rows(table: String, account: String) =
        StubServer.table(table).map { it.asJsonObject }.filter { it.str("account") == account }

    /**
     * A missing key or a JSON null reads as "", so an unanswered question compares equal to "".
     */
    private fun JsonObject.str(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""

    @Test
    fun aPaperIsPreparedFavouritedTakenAndGraded() {
        val main = signedIn("lisi", "lisi2024")
        // The Exam centre tab lists the hot papers under its shortcuts; the first row is E1001.
        main.findViewById<View>(R.id.tab_exam).performClick()
        Host.run(300)
        // The cast is needed only to reach the fragment manager.
        main as androidx.fragment.app.FragmentActivity
        val tab = main.supportFragmentManager.fragments
            .first { it is com.valdevik.jsxt.main.fragment.ExamCenterFragment }
        var hot = tab.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        // Position 0 is the header, so position 1 is the first paper.
        assertTrue(Host.until { hot.adapter!!.itemCount > 1 && hot.findViewHolderForAdapterPosition(1) != null })
        // The page made again (as when it comes back from the back stack) keeps its one header and lists the papers once.
        val count = hot.adapter!!.itemCount
        // Detach and attach rebuild the fragment's view. commitNow makes both happen before the
        // view is looked up again.
        main.supportFragmentManager.run { beginTransaction().detach(tab).commitNow(); beginTransaction().attach(tab).commitNow() }
        // The earlier list belonged to the destroyed view, so the new one is fetched.
        hot = tab.requireView().findViewById(R.id.mRecyclerView)
        // Lets any reload finish before counting; a second header or a repeated paper list would
        // raise the count.
        Host.run(1000)
        assertEquals(count, hot.adapter!!.itemCount)
        assertTrue(Host.until { hot.findViewHolderForAdapterPosition(1) != null })
        hot.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val prepare = Host.follow()
        assertTrue(Host.until { prepare.text(R.id.tv_exam_title) == "政治理论综合测试（一）" })
        // Six questions at 10 points each.
        assertEquals("试卷总分：60分", prepare.text(R.id.tv_num))
        prepare.findViewById<View>(R.id.tv_collect).performClick()
        assertTrue(Host.toastShows("收藏成功"))
        assertEquals("已收藏", prepare.text(R.id.tv_collect))
        assertEquals(listOf("E1001"), rows("exam_collects", "lisi").map { it.str("exam_id") })

        prepare.findViewById<View>(R.id.bt_start).performClick()
        val exam = examOpened()
        // Q01 single choice (B): a second click replaces the first.
        exam.page(0).apply { option(1).performClick(); option(2).performClick() }
        exam.findViewById<View>(R.id.ll_collect).performClick()
        assertTrue(Host.toastShows("收藏成功"))
        assertEquals(listOf("Q01"), rows("question_favourites", "lisi").map { it.str("question_code") })
        exam.findViewById<View>(R.id.ll_jiucuo).performClick()
        val report = Host.follow() as ReportErrorActivity
        report.findViewById<View>(R.id.bt_commit).performClick()
        // Without an error type the report is refused with a toast and stores nothing; the
        // single() below relies on that.
        assertTrue(Host.toastShows("请选择错误类型"))
        report.findViewById<View>(R.id.rb_answer).performClick()
        report.findViewById<EditText>(R.id.et_content).setText("参考答案有误")
        report.findViewById<View>(R.id.bt_commit).performClick()
        // A successful report also closes its screen, which returns to the exam.
        assertTrue(Host.toastShows("提交成功") && report.isFinishing)
        assertEquals("Q01 答案有误", rows("error_reports", "lisi").map { it.str("question_code") + " " + it.str("err_type") }.single())
        exam.next(1).option(3).performClick()                    // Q02 (A) answered C: wrong
        exam.next(2)                                              // Q03 left empty
        // Q04 multiple choice (A,C,D): clicks toggle, D A B C B leaves D, A, C in that order.
        exam.next(3).apply { listOf(4, 1, 2, 3, 2).forEach { option(it).performClick() } }
        exam.next(4).apply { listOf(1, 2, 4).forEach { option(it).performClick() } }   // Q05 (A,B,D)
        // The leading space is sent as typed (see Q06 below), yet Q06 still counts as right.
        exam.next(5).findViewById<EditText>(R.id.et_input_answer).setText(" 1949")      // Q06 fill-in (1949)

        // 4 right of 6 at 10 points each: 40 of 60.
        assertEquals("67%", exam.submit("您还剩余1道题未答，确定要交卷吗？"))
        // last() picks this attempt if the account has older ones.
        val attempt = rows("exam_attempts", "lisi").last()
        assertEquals("E1001", attempt.str("exam_id"))
        val sent = attempt.getAsJsonArray("answers").map { it.asJsonObject }.associate { it.str("question_code") to it.str("user_answer") }
        // Q04 keeps the order of the clicks ("DAC"), not the order of the options; the empty Q03
        // is sent as "".
        assertEquals(mapOf("Q01" to "B", "Q02" to "C", "Q03" to "", "Q04" to "DAC", "Q05" to "ABD", "Q06" to " 1949"), sent)
        // Only the wrong and unanswered questions are recorded, each with the answer given.
        assertEquals(mapOf("Q02" to "C", "Q03" to ""), rows("wrong_questions", "lisi").associate { it.str("question_code") to it.str("user_answer") })

        // Confirming the score shows the answers: a tick on the reference, a cross on a wrong choice, options locked.
        dialog().findViewById<View>(R.id.confirm).performClick()
        Host.run(300)
        assertEquals(View.VISIBLE, exam.page(5).findViewById<View>(R.id.layout_anser_analysis).visibility)
        // The answer card: green when right, red when wrong, plain when unanswered; a cell opens its question.
        exam.findViewById<View>(R.id.ll_dtk).performClick()
        Host.run(300)
        val card = dialog().findViewById<RecyclerView>(R.id.recyclerView)
        fun cell(n: Int) = find(card, n.toString())!!
        fun looks(n: Int, res: Int) = cell(n).background.constantState == ContextCompat.getDrawable(exam, res)!!.constantState
        assertTrue(looks(1, R.drawable.corners_90_green) && looks(2, R.drawable.corners_90_red) && looks(3, R.drawable.shape_90_history))
        (cell(2).parent as View).performClick()
        val q2 = exam.page(1)
        // Q02's reference A gets the tick, the chosen C the cross, and the untouched B keeps its
        // letter.
        assertTrue(q2.mark(1).shows(R.mipmap.dadui) && q2.mark(3).shows(R.mipmap.dacuo) && q2.mark(2).shows(R.mipmap.zimu_b))
        assertTrue(!q2.option(1).isEnabled)

        exam.findViewById<View>(R.id.ll_commit).performClick()
        // A paper already handed in cannot be handed in again.
        assertTrue(Host.toastShows("已交卷，不能重复交卷"))
    }
    @Test
    fun aSlowDragTurnsThePageAndAFailedLoadClosesItsDialog() {
        val main = signedIn("zhangsan", "123456")
        ExamActivity.start(main, "E1001", 1)
        val exam = examOpened()
        // Dragged most of the way to the second question and let go without a fling: the page snaps there.
        val list = exam.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Three fifths of a page is past halfway, so the nearest page, the second question, is
        // where the list settles.
        list.smoothScrollBy(list.width * 3 / 5, 0)
        Host.run(1500)
        assertEquals(1, list.getChildAdapterPosition(list.getChildAt(0)))
        exam.findViewById<View>(R.id.ll_jiucuo).performClick()
        // Error reports go to the question on screen, not to the first one.
        assertEquals("Q02", Host.follow().intent.getStringExtra("questionCode"))

        ExamActivity.start(main, "E9999", 1)
        Host.follow()
        assertTrue(Host.toastShows("试卷不存在"))
        // The loading dialog must not be left showing after a failed load.
        assertTrue(!dialog().isShowing)
    }

    @Test
    fun timeUpHandsThePaperIn() {
        val main = signedIn("zhangsan", "123456")
        PrepareExamAntivity.start(main, "E1002")
        val prepare = Host.follow()
        // E1002 has no time limit set, which means 180 minutes.
        assertTrue(Host.until { prepare.text(R.id.tv_time) == "考试时长：180分钟" })
        prepare.findViewById<View>(R.id.bt_start).performClick()
        val exam = examOpened()
        // One minute short of the 180, no result may appear yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(179))
        assertNull(dialog().findViewById<TextView>(R.id.tv_results))
        // Two more minutes take the exam past 180 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        assertTrue(Host.toastShows("考试时间到，自动交卷"))
        // Nothing was answered, so the automatic hand-in scores 0%.
        assertTrue(Host.until { dialog().findViewById<TextView>(R.id.tv_results)?.text.toString() == "0%" })
        exam.findViewById<View>(R.id.ll_commit).performClick()
        // An automatic hand-in counts as handed in, like a manual one.
        assertTrue(Host.toastShows("已交卷，不能重复交卷"))
    }

    /**
     * The row's text is the assertion message, so a failure names the missing row. The text's
     * parent is returned because that container takes the click.
     */
    private fun Activity.row(text: String) = Host.until { find(window.decorView, text) != null }
        .also { assertTrue(text, it) }.let { find(window.decorView, text)!!.parent as View }

    @Test
    fun dailyPracticeOpensTheNewestPaper() {
        val main = signedIn("wangwu", "ww8888")
        main.startActivity(Intent(main, DailyPracticeActivity::class.java))
        val daily = Host.follow()
        assertTrue(Host.until { find(daily.window.decorView, "上线日期：2024-03-03") != null })
        // The header and the three practices, newest first.
        assertTrue(Host.until { daily.findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount == 4 })
        daily.row("每日一练（3月2日）")
        daily.row("每日一练（3月3日）").performClick()
        val exam = examOpened()
        assertEquals(View.VISIBLE, exam.findViewById<View>(R.id.ll_look_answer).visibility)
        exam.page(0).option(3).performClick()                    // Q03 (C), 1 of 4 questions at 25 points
        // 1 right of 4 at 25 points each is 25 of 100.
        assertEquals("25%", exam.submit("您还剩余3道题未答，确定要交卷吗？"))
    }

    @Test
    fun selfTestListsPapersByCategoryAndYear() {
        val main = signedIn("zhangsan", "123456")
        main.startActivity(Intent(main, ZclxActivity::class.java))
        val zclx = Host.follow()
        // The second category (党史党建) is the first shown: its papers of every year.
        zclx.row("党史党建知识测试")
        zclx.row("党史党建提高测试")
        // Swiping the banner lists each subject's papers from their first page, whatever page was loaded before
        // (its pages loop: page 1 is the first subject); so does a year filter.
        val banner = zclx.findViewById<Banner<*, *>>(R.id.banner1)
        // Loads a further page first, so that each switch below has to start the list again from
        // page one.
        val more = { zclx.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoLoadMore(); Host.run(1500) }
        // Pages 1, 3, 2: the moves go forward and back, not only in one direction.
        mapOf(1 to "政治理论综合测试（一）", 3 to "法律法规基础测试", 2 to "党史党建知识测试").forEach { (page, paper) ->
            more()
            banner.setCurrentItem(page, true)
            zclx.row(paper)
        }
        more()
        zclx.findViewById<View>(R.id.ll_filte).performClick()
        // The year choices live in a popup window, not in the activity's views, so they are
        // searched in Robolectric's latest popup.
        find(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, "2024")!!.performClick()
        // The filter has taken effect once a paper from another year is gone.
        assertTrue(Host.until { find(zclx.window.decorView, "党史党建知识测试") == null })
        assertEquals("2024", zclx.text(R.id.tv_filte))
        zclx.row("党史党建提高测试").performClick()
        val exam = startedFromItsPreparation("党史党建提高测试")
        exam.page(0).option(2).performClick()                    // Q01 (B), 1 of 4 questions at 25 points
        assertEquals("25%", exam.submit("您还剩余3道题未答，确定要交卷吗？"))
    }

    @Test
    fun contestTopicsListTheirPapers() {
        val main = signedIn("lisi", "lisi2024")
        main.startActivity(Intent(main, ZtjsActivity::class.java))
        val topics = Host.follow()
        val grid = topics.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertTrue(Host.until { grid.adapter!!.itemCount == 3 })
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val papers = Host.follow()
        assertEquals("党史知识竞赛", papers.text(R.id.tv_toolbar_title))
        papers.row("党史知识竞赛（初赛）")
        papers.row("党史知识竞赛（复赛）").performClick()
        val exam = startedFromItsPreparation("党史知识竞赛（复赛）")
        // One material question with two sub-questions: the material above each sub-question.
        val first = exam.page(0)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.tv_question_content).visibility)
        assertEquals("这次全会作出了把党和国家工作中心转移到什么上来的决策？", first.findViewById<TextView>(R.id.tv_question_title).text.toString())
        first.option(2).performClick()
        // On the last question the answer card's button reads 交卷 and hands the paper in.
        exam.next(1)
        exam.findViewById<View>(R.id.ll_dtk).performClick()
        Host.run(300)
        val handIn = dialog().findViewById<TextView>(R.id.tv_next)
        assertEquals("交卷", handIn.text.toString())
        // The answer card's 交卷 button stands in for the bottom bar's. 1 right of 2 questions gives
        // 50%.
        assertEquals("50%", exam.submit("您还剩余1道题未答，确定要交卷吗？") { handIn.performClick() })
    }
}
