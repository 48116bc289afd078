/*
 * Draws a month grid of day cells, marks days that have a plan, and shows the selected day's plan
 * or a button to add one. All plans are fetched at once into plans. showMonth rebuilds both the
 * grid and the plan panel from month, plans and adapter.selected, so each change to any of them is
 * followed by a call to it. Adding and editing happen in StudyPlanAddActivity, and deleting goes
 * through planDelete. Both paths end in loadPlans, which refetches and redraws.
 */
package com.valdevik.jsxt.main.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.R
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.bean.StudyPlanBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.StudyPlanCalendarAdapter
import kotlinx.android.synthetic.main.activity_study_plan.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 学习计划: a month calendar of the user's plans. A chosen day shows its plan, to edit or delete,
 * or offers to add one; adding and editing happen in StudyPlanAddActivity.
 */
class StudyPlanActivity : BaseActivity() {
    private val api by lazy { RetrofitClient.getInstance().create(HomeApi::class.java) }
    private val adapter = StudyPlanCalendarAdapter()
    /**
     * Day keys are zero-padded year-month-day with dashes. adapter.selected, each cell's date and
     * planOf all use this form, so they compare as equal strings.
     */
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    /** The first day of the month shown. */
    private val month = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
    /**
     * Empty until the first fetch. The grid is drawn once before that with no plans marked.
     */
    private var plans = listOf<StudyPlanBean>()

    override fun getContentView() = R.layout.activity_study_plan

    override fun hasToolbar() = true

    override fun initView() {
        setToolbar("学习计划", true)
        // Today is selected at start, so the panel shows today's plan once plans have loaded.
        adapter.selected = dayFormat.format(Calendar.getInstance().time)
        // Seven columns, one per weekday. Sunday comes first, matching the blank cells added in
        // showMonth.
        rv_calendar.layoutManager = GridLayoutManager(this, 7)
        rv_calendar.adapter = adapter
        showMonth()
    }

    override fun setListener() {
        // month stays on day 1, so stepping forward or back never lands on a day clamped to a
        // shorter month's end.
        tv_prev_month.setOnClickListener { month.add(Calendar.MONTH, -1); showMonth() }
        tv_next_month.setOnClickListener { month.add(Calendar.MONTH, 1); showMonth() }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].date?.let {
                adapter.selected = it
                showMonth()
            }
        }
        btn_new_plan.setOnClickListener {
            // StudyPlanAddActivity reads the day as "yyyy.M.d".
            val time = SimpleDateFormat("yyyy.M.d", Locale.CHINA).format(dayFormat.parse(adapter.selected)!!)
            startActivityForResult(
                Intent(this, StudyPlanAddActivity::class.java).putExtra("type", 0).putExtra("time", time),
                REQUEST_PLAN
            )
        }
        btn_edit_plan.setOnClickListener {
            // Nothing happens when the selected day has no plan.
            selectedPlan()?.let {
                startActivityForResult(
                    Intent(this, StudyPlanAddActivity::class.java).putExtra("type", 1).putExtra("bean", it),
                    REQUEST_PLAN
                )
            }
        }
        btn_delete_plan.setOnClickListener {
            selectedPlan()?.let { deletePlan(it) }
        }
    }

    override fun initData() {
        loadPlans()
    }

    private fun loadPlans() {
        // Every plan comes in one call, and each month's view filters them locally.
        launchNet(api.planAllData(), object : ToastDialogCallback<List<StudyPlanBean>>() {
            override fun onSuccess(result: List<StudyPlanBean>) {
                plans = result
                showMonth()
            }
        }, scope)
    }

    private fun deletePlan(plan: StudyPlanBean) {
        launchNet(api.planDelete(plan.plan_id), object : ToastDialogCallback<String>(dialog = dialog("删除中")) {
            override fun onSuccess(result: String) {
                ToastUtils.showShort("删除成功")
                // The refetch redraws the grid and panel without the deleted plan.
                loadPlans()
            }
        }, scope)
    }

    /** The plan of a day, "yyyy-MM-dd": its setting_date starts with that day. */
    private fun planOf(date: String) = plans.firstOrNull { it.setting_date.split(" ")[0] == date }

    /**
     * Looked up on each call, so it follows both the current selection and the latest plans.
     */
    private fun selectedPlan() = planOf(adapter.selected)

    private fun showMonth() {
        tv_month.text = SimpleDateFormat("yyyy年M月", Locale.CHINA).format(month.time)
        val day = month.clone() as Calendar
        // DAY_OF_WEEK minus SUNDAY, which is 1, counts the weekdays before the 1st. A month
        // starting on a Wednesday (4) gets 3 blank cells.
        val days = MutableList(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) { StudyPlanCalendarAdapter.Day(null, 0, null) }
        // Adds one cell per day until the month changes, so a 30-day month adds 30 cells. No blank
        // cells are added after the last day.
        while (day.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
            val date = dayFormat.format(day.time)
            days.add(StudyPlanCalendarAdapter.Day(date, day.get(Calendar.DAY_OF_MONTH), planOf(date)))
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
        adapter.setList(days)

        // A selected day outside the shown month still shows its plan, because planOf searches all
        // plans.
        val plan = selectedPlan()
        tv_plan_date.text = adapter.selected
        ll_plan.visibility = if (plan == null) View.GONE else View.VISIBLE
        btn_new_plan.visibility = if (plan == null) View.VISIBLE else View.GONE
        tv_plan_title.text = plan?.title
        tv_plan_body.text = plan?.body
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result refetches. A cancelled add or edit leaves plans as they are.
        if (requestCode == REQUEST_PLAN && resultCode == Activity.RESULT_OK) {
            loadPlans()
        }
    }

    companion object {
        private const val REQUEST_PLAN = 1
    }
}
