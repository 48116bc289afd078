/*
 * Covers the study-plan calendar, its add and edit screen, and the exam calendar. Plan screens are
 * started for a result: startedForResult takes the intent that `from` recorded and starts it with
 * Host.start. deliver then waits for the child to finish and passes its result code and intent
 * back through receiveResult, because activities built separately get no result routed between
 * them. dayText finds the date's index in the calendar adapter's data and reads the laid-out
 * holder at that position. Each test signs in with its own account, so plans made in one test stay
 * out of the others.
 */
package com.valdevik.jsxt

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kingja.loadsir.callback.SuccessCallback
import com.valdevik.jsxt.bean.StudyPlanBean
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.main.activity.ExamCalendarActivity
import com.valdevik.jsxt.main.activity.StudyPlanActivity
import com.valdevik.jsxt.main.activity.StudyPlanAddActivity
import com.valdevik.jsxt.main.adapter.StudyPlanCalendarAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ProgressTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The screen [from] started for a result, started as Android starts it. */
    private fun startedForResult(from: Activity): Pair<Intent, Activity> {
        // This reads the intent `from` last started for a result; the tests call it right after
        // the click that starts the screen.
        val intent = shadowOf(from).nextStartedActivityForResult.intent
        return intent to Host.start(intent)
    }

    /** Hands the result [child] finished with back to [from]. */
    private fun deliver(from: Activity, request: Intent, child: Activity) {
        // The result code and intent are read only once the child is finishing, since before that
        // they are still unset.
        assertTrue(Host.until { child.isFinishing })
        shadowOf(from).receiveResult(request, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The plan title the calendar shows under a day, "yyyy-MM-dd". */
    private fun StudyPlanActivity.dayText(date: String): String? {
        val rv = findViewById<RecyclerView>(R.id.rv_calendar)
        // An absent date gives -1, and findViewHolderForAdapterPosition then returns null, as it
        // also does for a cell not laid out, so polling on dayText simply waits.
        val position = (rv.adapter as StudyPlanCalendarAdapter).data.indexOfFirst { it.date == date }
        return rv.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.tv_day_plan)?.text?.toString()
    }

    @Test
    fun aPlanForADayIsAddedShownEditedAndDeleted() {
        Host.signIn("wangwu", "ww8888")
        // HomeFragment starts the calendar with no extras.
        val plans = Host.start(Intent(app, StudyPlanActivity::class.java)) as StudyPlanActivity
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        // Today is formatted with Locale.CHINA as yyyy-MM-dd to match the adapter's dates. An
        // empty string, unlike null, means the cell is laid out and shows no plan.
        assertTrue(Host.until { plans.dayText(today) == "" })
        assertEquals(View.GONE, plans.findViewById<View>(R.id.ll_plan).visibility)

        plans.findViewById<View>(R.id.btn_new_plan).performClick()
        val (addIntent, add) = startedForResult(plans)
        assertEquals("添加", add.text(R.id.btn_add_plan))
        add.findViewById<View>(R.id.btn_add_plan).performClick()
        // In add mode the button reads "添加", and an empty title is refused with a toast before
        // anything is sent.
        assertTrue(Host.toastShows("请输入标题"))
        add.findViewById<EditText>(R.id.et_title).setText("背单词")
        add.findViewById<EditText>(R.id.et_content).setText("每天五十个")
        add.findViewById<View>(R.id.btn_add_plan).performClick()
        deliver(plans, addIntent, add)
        assertTrue(Host.until { plans.dayText(today) == "背单词" })
        assertEquals("每天五十个", plans.text(R.id.tv_plan_body))

        plans.findViewById<View>(R.id.btn_edit_plan).performClick()
        val (editIntent, edit) = startedForResult(plans)
        // In edit mode the same screen shows "修改" and starts with the current title filled in.
        assertEquals("修改", edit.text(R.id.btn_add_plan))
        assertEquals("背单词", edit.text(R.id.et_title))
        edit.findViewById<EditText>(R.id.et_title).setText("背课文")
        edit.findViewById<View>(R.id.btn_add_plan).performClick()
        deliver(plans, editIntent, edit)
        assertTrue(Host.until { plans.dayText(today) == "背课文" })

        plans.findViewById<View>(R.id.btn_delete_plan).performClick()
        // Deleting opens no screen: the toast comes first, then the day cell empties and the
        // new-plan button shows again.
        assertTrue(Host.toastShows("删除成功"))
        assertTrue(Host.until { plans.dayText(today) == "" && plans.findViewById<View>(R.id.btn_new_plan).visibility == View.VISIBLE })
    }

    @Test
    fun aNewPlanTakesTheDayOfItsTimeAndIsReturnedWithThatDate() {
        Host.signIn("lisi", "lisi2024")
        // lisi already has a plan on 2026-11-10; the new one is for 2027.1.5 (month and day without leading zeros).
        val intent = Intent(app, StudyPlanAddActivity::class.java).putExtra("type", 0).putExtra("time", "2027.1.5")
        val add = Host.start(intent)
        add.findViewById<EditText>(R.id.et_title).setText("模拟考试")
        add.findViewById<View>(R.id.btn_add_plan).performClick()
        // The title is already filled, so this toast shows the content is checked after the title.
        assertTrue(Host.toastShows("请输入内容"))
        add.findViewById<EditText>(R.id.et_content).setText("第二套")
        add.findViewById<View>(R.id.btn_add_plan).performClick()
        assertTrue(Host.until { add.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // The result comes back as a Serializable StudyPlanBean under "result".
        val result = shadowOf(add).resultIntent.getSerializableExtra("result") as StudyPlanBean
        assertEquals("模拟考试", result.title)
        assertEquals("2027-01-05 00:00:00.0", result.setting_date)
    }

    @Test
    fun examCalendarListsTheRoundsOneALine() {
        Host.signIn()
        val calendar = Host.start(Intent(app, ExamCalendarActivity::class.java)) as BaseActivity
        val rv = calendar.findViewById<RecyclerView>(R.id.mRecyclerView)
        // SuccessCallback as the load state, together with two rows, marks the load as finished.
        // The unasserted wait after it only makes sure row 0 is laid out before it is read.
        assertTrue(Host.until { calendar.loadService.currentCallback == SuccessCallback::class.java && rv.adapter!!.itemCount == 2 })
        Host.until { rv.findViewHolderForAdapterPosition(0) != null }
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("政治理论", row.findViewById<TextView>(R.id.tv_title).text.toString())
        // The rounds of a subject are joined with newlines, one round per line.
        assertEquals("第一轮\n第二轮", row.findViewById<TextView>(R.id.tv_kszq).text.toString())
    }
}
