/*
 * Runs the wrong-question flows end to end. Each test signs in as a new account added to
 * StubServer's users table and usually submits paper E1001 with one wrong answer, so that account
 * has a wrong question. It then drives the book, the count forms and the exam screens, checking
 * toasts, window texts and the papers table the server keeps. Views are found by walking the view
 * tree: texts lists every TextView text in a window, and click climbs from a text to the nearest
 * ancestor with a click listener. Host.follow hands over each activity a click starts, and
 * Host.until waits for asynchronous loads before each check.
 */
package com.valdevik.jsxt

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import com.valdevik.jsxt.Host.rebind
import com.valdevik.jsxt.main.activity.CreatHistoryActivity
import com.valdevik.jsxt.main.activity.ErrorExamNumActivity
import com.valdevik.jsxt.main.activity.ErrorQuestionActivity
import com.valdevik.jsxt.main.activity.QuestionDetailActivity
import com.valdevik.jsxt.main.activity.RandomExamActivity
import com.valdevik.jsxt.main.activity.RandomExamNumActivity
import com.valdevik.jsxt.main.activity.SearchActivity
import com.valdevik.jsxt.main.activity.SpecialPracticeActivity
import com.valdevik.jsxt.main.activity.exam.ExamActivity
import com.valdevik.jsxt.main.activity.exam.PrepareExamAntivity
import com.valdevik.jsxt.main.fragment.ExamCenterFragment
import com.valdevik.jsxt.main.fragment.ExamListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import stubserver.str

/** The wrong-question book, papers made from wrong questions, at random and by the special-practice form. */
@RunWith(RobolectricTestRunner::class)
class WrongQuestionsTest {
    /** Signs in from the app's start as a user of the test's own, so other tests' answers stay out of its records. */
    private fun signInAsNewUser(): Activity {
        // The table size makes each name new; with five users the account is wq5.
        val account = "wq" + StubServer.table("users").size()
        StubServer.table("users").add(JsonObject().apply { addProperty("account", account); addProperty("pass_word", "wq2024") })
        return Host.signIn(account, "wq2024")
    }

    /**
     * Walks the tree depth-first, parent before children, and lazily; hidden views are included.
     */
    private fun views(v: View): Sequence<View> = sequenceOf(v) +
        if (v is ViewGroup) (0 until v.childCount).asSequence().flatMap { views(v.getChildAt(it)) } else emptySequence()

    /**
     * Gives the texts of every TextView in the activity's window, shown or not.
     */
    private fun texts(a: Activity) = views(a.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }.toList()

    /** Clicks the shown text's nearest view that takes clicks (a list row, a dialog action). */
    private fun click(root: View, text: String) {
        // first throws when no TextView has exactly that text.
        var v: View? = views(root).filterIsInstance<TextView>().first { it.text.toString() == text }
        // The listener often sits on the row or button around the text rather than on the text
        // itself, so parents are climbed until one has a listener.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        // The !! fails the test when no ancestor takes clicks.
        v!!.performClick()
    }

    private fun rows(a: Activity, id: Int = R.id.mRecyclerView) = a.findViewById<RecyclerView>(id)

    /**
     * From the main screen: opens paper E1001 as the exam centre's list does, picks option A of its first question (the
     * answer is B) and submits, leaving the other five questions empty.
     */
    private fun submitFirstPaperWithAWrongAnswer(main: Activity) {
        // The preparation screen is started directly with the paper id.
        PrepareExamAntivity.start(main, "E1001")
        val prepare = Host.follow()
        assertTrue(Host.until { texts(prepare).contains("政治理论综合测试（一）") })
        prepare.findViewById<View>(R.id.bt_start).performClick()
        val exam = Host.follow()
        assertTrue(Host.until { rows(exam).childCount > 0 })
        // ll_options_1 is the first option, A, of the first question's row.
        rows(exam).getChildAt(0).findViewById<View>(R.id.ll_options_1).performClick()
        submit(exam)
        // Finishing the exam lets the next screen be opened from the main screen.
        exam.finish()
    }

    /** Hands the paper in through the confirm dialog and waits for the score. */
    private fun submit(exam: Activity) {
        // ll_commit opens a confirm dialog, and its action with the hand-in text submits the
        // paper.
        exam.findViewById<View>(R.id.ll_commit).performClick()
        click(ShadowDialog.getLatestDialog().window!!.decorView, "交卷")
        // The score dialog is recognised by its tv_results view.
        assertTrue(Host.until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_results) != null })
    }

    @Test
    fun aWrongAnswerGoesToTheBookShowsItsAnswerAndCanBeDeleted() {
        val main = signInAsNewUser()
        submitFirstPaperWithAWrongAnswer(main)
        ErrorQuestionActivity.start(main, "1")
        val book = Host.follow() as ErrorQuestionActivity
        val question = "中国共产党成立于哪一年？"
        assertTrue(Host.until { texts(book).contains(question) })
        // E1001 is a subject paper ("wdjs01"): the topic filter ("rcc") leaves nothing, the subject filter brings it back.
        book.findViewById<View>(R.id.rb_zt).performClick()
        assertTrue(Host.until { !texts(book).contains(question) })
        book.findViewById<View>(R.id.rb_km).performClick()
        assertTrue(Host.until { texts(book).contains(question) })
        // The row is the question text's ancestor whose parent is the RecyclerView, so the row's
        // own action views can be found inside it.
        val row = views(book.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == question }
            .let { generateSequence(it as View) { v -> v.parent as? View }.first { v -> v.parent is RecyclerView } }

        row.findViewById<View>(R.id.rl_show_answer).performClick()
        val detail = Host.follow() as QuestionDetailActivity
        // The detail shows the correct answer B and the chosen A.
        assertTrue(Host.until { detail.findViewById<TextView>(R.id.tv_true_answer).text.toString() == "B" })
        assertEquals("A", detail.findViewById<TextView>(R.id.tv_my_answer).text.toString())
        // A sub-question has no primary question: its own text is the title.
        QuestionDetailActivity.start(book, "E1001", "Q08-2")
        val child = Host.follow() as QuestionDetailActivity
        assertTrue(Host.until { child.findViewById<TextView>(R.id.tv_question_title).text.toString() == "这次全会开启了什么新时期？" })

        row.findViewById<View>(R.id.rl_collection).performClick()
        assertTrue(Host.toastShows("收藏成功"))
        row.findViewById<View>(R.id.rl_del).performClick()
        // Deleting removes the question from the book; the wait below covers the reload.
        assertTrue(Host.toastShows("删除成功"))
        assertTrue(Host.until { !texts(book).contains(question) })
    }

    @Test
    fun aPaperFromWrongQuestionsHoldsTheChosenCountsAndIsInTheHistory() {
        val main = signInAsNewUser()
        submitFirstPaperWithAWrongAnswer(main)
        ErrorExamNumActivity.start(main, "")
        val form = Host.follow() as ErrorExamNumActivity
        val list = rows(form, R.id.recyclerView)
        // E1001 left its single-choice, multiple-choice and fill-in questions wrong or empty: at least three types.
        assertTrue(Host.until { list.childCount >= 3 })
        fun row(i: Int) = list.getChildAt(i)
        // ll_dtk shows how many wrong questions the row's type holds.
        fun num(i: Int) = row(i).findViewById<TextView>(R.id.ll_dtk).text.toString().toInt()
        fun name(i: Int) = row(i).findViewById<TextView>(R.id.tv_name).text.toString()
        // The focus is taken and released around the text change, as a user's typing would.
        fun count(i: Int, text: String) = row(i).findViewById<EditText>(R.id.et_num).run { requestFocus(); setText(text); clearFocus() }
        // The total shown equals the sum of the per-type counts.
        assertEquals((0 until list.childCount).sumOf { num(it) }.toString(), form.findViewById<TextView>(R.id.tv_error_num).text.toString())
        fun refused(message: String) {
            // The reset leaves only the toast of this click for the check.
            ShadowToast.reset()
            form.findViewById<View>(R.id.bt_start).performClick()
            assertTrue(Host.toastShows(message))
        }
        // Empty rows count 0, and nothing at all is refused; so are more than there are, and what is not a number.
        refused("请输入题目数量")
        // One more than the row holds is refused; a type holding 2 gets 3.
        count(0, (num(0) + 1).toString())
        refused("请输入正确的题目数量")
        count(0, "x")
        refused("请输入正确的题目数量")
        count(0, "2")
        // A row bound to another item and back while its field keeps the focus (recycled in a scroll) keeps each count.
        row(0).findViewById<EditText>(R.id.et_num).requestFocus()
        // rebind moves the holder to item 1 and back to item 0 while its field is focused; the
        // count of 2 must stay with item 0.
        list.getChildViewHolder(row(0)).let { list.rebind(it, 1); list.rebind(it, 0) }
        row(0).findViewById<EditText>(R.id.et_num).clearFocus()
        // The third row gets 1, and row 1 stays empty, so it counts 0.
        count(2, "1")
        form.findViewById<View>(R.id.bt_start).performClick()
        val exam = Host.follow() as ExamActivity
        // 2 + 0 + 1 gives a paper of 3 questions.
        assertTrue(Host.until { (rows(exam).adapter?.itemCount ?: 0) == 3 })
        // "<row 0>_2,<row 1>_0,<row 2>_1,...": two questions of the first type and one of the third.
        val paper = StubServer.table("papers").last().asJsonObject
        // The newest papers row holds its template as cname and cunt pairs. The row with 0 is left
        // out of the expected text.
        assertEquals("${name(0)} 2, ${name(2)} 1", paper.getAsJsonArray("muban").joinToString { it.asJsonObject.let { s -> s.str("cname") + " " + s.str("cunt") } })

        form.finish()
        // The type 3 extra opens the history of made papers, where the made paper's entry label is
        // expected.
        val history = Host.start(android.content.Intent(RuntimeEnvironment.getApplication(), CreatHistoryActivity::class.java)
            .putExtra("type", 3))
        assertTrue(Host.until { texts(history).contains("错题组卷") })
    }

    @Test
    fun aRandomPaperIsMadeAndTaken() {
        val main = signInAsNewUser()
        main.startActivity(android.content.Intent(main, RandomExamActivity::class.java))
        val form = Host.follow() as RandomExamActivity
        // The subjects must load before the form is used.
        assertTrue(Host.until { form.findViewById<TextView>(R.id.tv_subjects).text.isNotEmpty() })
        // Missing fields are refused one at a time, in order: the name first, then the time.
        form.findViewById<View>(R.id.bt_next).performClick()
        assertTrue(Host.toastShows("请输入试卷名称"))
        form.findViewById<EditText>(R.id.et_exam_name).setText("随机练习一")
        form.findViewById<View>(R.id.bt_next).performClick()
        assertTrue(Host.toastShows("请输入考试时间"))
        form.findViewById<EditText>(R.id.et_exam_time).setText("20")
        form.findViewById<View>(R.id.bt_next).performClick()

        val counts = Host.follow() as RandomExamNumActivity
        assertTrue(Host.until { rows(counts, R.id.recyclerView).childCount > 0 })
        // Asking for 2 questions of the first type makes a two-question paper.
        rows(counts, R.id.recyclerView).getChildAt(0).findViewById<EditText>(R.id.et_num).apply {
            requestFocus(); setText("2"); clearFocus()
        }
        counts.findViewById<View>(R.id.bt_start).performClick()
        val exam = Host.follow() as ExamActivity
        assertTrue(Host.until { (rows(exam).adapter?.itemCount ?: 0) == 2 })
        submit(exam)

        // The random form is still open under the exam, and its history icon lists the paper by
        // its name.
        form.findViewById<View>(R.id.iv_history).performClick()
        val history = Host.follow()
        assertTrue(Host.until { texts(history).contains("随机练习一") })
    }

    @Test
    fun theSpecialPracticeFormMakesAPaperOfOneType() {
        signInAsNewUser()
        val form = Host.start(android.content.Intent(RuntimeEnvironment.getApplication(), SpecialPracticeActivity::class.java)) as SpecialPracticeActivity
        assertTrue(Host.until { form.findViewById<TextView>(R.id.tv_exam_type).text.isNotEmpty() })
        // The last of 政治理论's three types is chosen; 法律法规, chosen next, has two, and its first is shown.
        fun choose(text: String) = views(ShadowDialog.getLatestDialog().window!!.decorView)
            .filterIsInstance<QMUIDialogMenuItemView>().first { item -> text in views(item).filterIsInstance<TextView>().map { it.text.toString() } }
            .performClick()
        form.findViewById<View>(R.id.ll_exam_type).performClick()
        // examTypes is the form's loaded list of types, and index 2 is the third.
        choose(form.examTypes!![2].CName)
        form.findViewById<View>(R.id.ll_subjects).performClick()
        choose("法律法规")
        // Choosing another subject reloads the types, giving the two of the new subject.
        assertTrue(Host.until { form.examTypes?.size == 2 })
        // The type shown after the reload must appear on the exam screen.
        val shown = form.findViewById<TextView>(R.id.tv_exam_type).text.toString()
        form.findViewById<EditText>(R.id.et_exam_name).setText("专项一")
        form.findViewById<View>(R.id.bt_start).performClick()
        // A name alone is not enough; an empty count is refused.
        assertTrue(Host.toastShows("请输入题目数量"))
        form.findViewById<EditText>(R.id.et_exam_num).setText("1")
        form.findViewById<EditText>(R.id.et_exam_time).setText("10")
        form.findViewById<View>(R.id.bt_start).performClick()
        val exam = Host.follow() as ExamActivity
        assertTrue(Host.until { (rows(exam).adapter?.itemCount ?: 0) == 1 })
        assertTrue(shown in texts(exam))
    }

    @Test
    fun myExamsListPapersInProgressAndFinished() {
        val main = signInAsNewUser() as FragmentActivity
        submitFirstPaperWithAWrongAnswer(main)
        val form = Host.start(android.content.Intent(RuntimeEnvironment.getApplication(), SpecialPracticeActivity::class.java))
        assertTrue(Host.until { form.findViewById<TextView>(R.id.tv_exam_type).text.isNotEmpty() })
        form.findViewById<EditText>(R.id.et_exam_name).setText("专项未答")
        form.findViewById<EditText>(R.id.et_exam_num).setText("2")
        form.findViewById<EditText>(R.id.et_exam_time).setText("10")
        form.findViewById<View>(R.id.bt_start).performClick()
        // Finishing the started exam without submitting leaves this paper in progress.
        Host.follow().finish()

        // The Exam centre tab's shortcut 我的试卷.
        main.findViewById<View>(R.id.tab_exam).performClick()
        // This lambda looks the fragment up again on each use, since the tab's fragment and its
        // view appear only after the click.
        val tab = { main.supportFragmentManager.fragments.firstOrNull { it is ExamCenterFragment }?.view }
        assertTrue(Host.until { tab()?.findViewById<View>(R.id.ll_zxlx) != null })
        tab()!!.findViewById<View>(R.id.ll_zxlx).performClick()
        val mine = Host.follow() as FragmentActivity
        // Gives the texts of the list whose type argument matches: "0" holds papers in progress
        // and "1" finished ones, as the checks below expect.
        fun papers(type: String) = mine.supportFragmentManager.fragments.filterIsInstance<ExamListFragment>()
            .firstOrNull { it.arguments?.getString("type") == type }?.view
            ?.let { v -> views(v).filterIsInstance<TextView>().map { it.text.toString() }.toList() } ?: emptyList()
        assertTrue(Host.until { "专项未答" in papers("0") && "政治理论综合测试（一）" in papers("1") })
        // Each paper appears in only one of the two lists.
        assertFalse("政治理论综合测试（一）" in papers("0"))
        assertFalse("专项未答" in papers("1"))
        // Each list starts with its search entry.
        mine.supportFragmentManager.fragments.filterIsInstance<ExamListFragment>().first().requireView()
            .findViewById<View>(R.id.ll_search).performClick()
        assertTrue(Host.follow() is SearchActivity)
    }
}
