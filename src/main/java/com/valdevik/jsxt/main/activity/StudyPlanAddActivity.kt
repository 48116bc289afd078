/*
 * Lets the user create a study plan for a chosen day or edit an existing one, depending on the
 * "type" intent extra (0 means add, anything else takes the edit setup). initData fills
 * settingDates and, when editing, studyPlanBean and the two text fields from the intent. The
 * button checks both fields and sends an add or edit request. After either request succeeds,
 * queryPlan reloads all plans, returns the one whose date equals settingDates in the "result"
 * extra, and finishes the activity.
 */
package com.valdevik.jsxt.main.activity

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.bean.StudyPlanBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.extension.launchNet
import kotlinx.android.synthetic.main.activity_study_plan_add.*
import java.util.Calendar

class StudyPlanAddActivity : BaseActivity() {
    /**
     * The Retrofit service is created on first access through api, not when the activity is
     * constructed.
     */
    private val apiLazy = lazy { RetrofitClient.getInstance().create(HomeApi::class.java) }
    private val api: HomeApi by apiLazy

    /**
     * Midnight timestamp of the plan's day without a trailing ".0". It is set in initData and used
     * both to add the plan and to find it again in queryPlan.
     */
    private lateinit var settingDates: String
    /**
     * Only assigned on the edit path. editPlan reads plan_id from it, so it is never read while
     * adding.
     */
    private lateinit var studyPlanBean: StudyPlanBean

    override fun getContentView(): Int {
        return R.layout.activity_study_plan_add
    }

    override fun initView() {

    }

    override fun initData() {
        if (operationType == 0) {
            val time = intent.getStringExtra("time")
            // The "time" extra is read as year.month.day with numeric parts, e.g. "2021.3.5". A
            // missing part or a non-number throws here.
            val timeSplit = time.split(".")
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, Integer.parseInt(timeSplit[0]))
            // Calendar months are zero-based, so "3" becomes 2 (March).
            calendar.set(Calendar.MONTH, Integer.parseInt(timeSplit[1]) - 1)
            calendar.set(Calendar.DATE, Integer.parseInt(timeSplit[2]))
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            // Hour, minute and second are zeroed, so with the library's default pattern 2021.3.5
            // becomes "2021-03-05 00:00:00".
            settingDates = TimeUtils.millis2String(calendar.timeInMillis)
            btn_add_plan.text = "添加"
            setToolbar("添加学习计划", true)
        } else {
            btn_add_plan.text = "修改"
            setToolbar("修改学习计划", true)
            studyPlanBean = intent.getSerializableExtra("bean") as StudyPlanBean
            // Removing ".0" turns a server value such as "2021-03-05 00:00:00.0" into the same
            // form the add path produces.
            settingDates = studyPlanBean.setting_date.replace(".0", "")
            et_title.setText(studyPlanBean.title)
            et_content.setText(studyPlanBean.body)
        }
    }

    override fun setListener() {
        btn_add_plan.setOnClickListener {
            // Both fields must be non-empty, but text made only of spaces passes.
            if (et_title.text.isEmpty()) {
                ToastUtils.showShort("请输入标题")
                return@setOnClickListener
            }
            if (et_content.text.isEmpty()) {
                ToastUtils.showShort("请输入内容")
                return@setOnClickListener
            }

            // Only type 0 and type 1 send a request.
            if (operationType == 0) {
                addPlan()
            } else if (operationType == 1) {
                editPlan()
            }
        }
    }

    private fun addPlan() {
        // The dialog shows a progress message while the request runs. On success the returned
        // string is ignored and the full plan list is reloaded.
        launchNet(api.planAdd(settingDates, et_title.text.toString(), et_content.text.toString()), object : ToastDialogCallback<String>(dialog = dialog("添加中")) {
            override fun onSuccess(result: String) {
                queryPlan()
            }
        }, scope)
    }

    private fun editPlan() {
        // The plan is updated by the plan_id of the bean passed in, not by its date.
        launchNet(api.planApply(studyPlanBean.plan_id, et_title.text.toString(), et_content.text.toString()), object : ToastDialogCallback<String>(dialog = dialog("修改中")) {
            override fun onSuccess(result: String) {
                queryPlan()
            }
        }, scope)
    }

    private fun queryPlan() {
        launchNet(api.planAllData(), object : ToastDialogCallback<List<StudyPlanBean>>() {
            override fun onSuccess(result: List<StudyPlanBean>) {
                val intent = Intent()
                // Normalize each date to the full timestamp form, then pick the plan for the selected date
                val studyPlanBean = result.find {
                    // Dates without a time part get " 00:00:00.0" appended in place, e.g.
                    // "2021-03-05" becomes "2021-03-05 00:00:00.0". With ".0" then removed, it
                    // compares equal to settingDates. find stops at the first match, so beans
                    // after it keep their original date.
                    if (!it.setting_date.contains(" 00:00:00.0")) {
                        it.setting_date = it.setting_date + " 00:00:00.0"
                    }
                    it.setting_date.replace(".0", "") == settingDates
                }
                // If no plan matches, find yields null and the "result" extra is null.
                intent.putExtra("result", studyPlanBean)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }, scope)
    }

    /**
     * Read from the intent on every access. A missing "type" extra counts as add.
     */
    private val operationType: Int
        get() = intent.getIntExtra("type", 0)

    override fun hasToolbar(): Boolean {
        return true
    }
}
