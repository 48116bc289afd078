/*
 * Collects the settings for a random exam (a subject, a name and a time) and hands them to
 * RandomExamNumActivity. initData loads the subject list for the session's type code, stores it in
 * subjects and shows the first name. showSubjectDialog later changes selectedIndex. The next
 * button reads subjects at selectedIndex, so nothing proceeds until the list has loaded.
 */
package com.valdevik.jsxt.main.activity

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.TestCenterApi
import com.valdevik.jsxt.bean.SubjectsBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.extension.checkNotEmpty
import com.valdevik.jsxt.core.extension.launchNet
import kotlinx.android.synthetic.main.activity_random_exam.*

class RandomExamActivity : BaseActivity() {
    private val api by lazy { RetrofitClient.getInstance().create(TestCenterApi::class.java) }
    // Null until the subject request succeeds; after that it holds at least one entry.
    var subjects: List<SubjectsBean.Data>? = null
    // Index into subjects that starts at the first entry, which is also the name shown after
    // loading, and changes only through the dialog.
    var selectedIndex = 0
    override fun getContentView(): Int = R.layout.activity_random_exam

    override fun initData() {
        loadSubjects()
    }

    private fun loadSubjects() {
        launchNet(
            api.getByGrandTypeCodeAsync(typeCode = AppSession.UserSession.typeCode),
            callback = object :
                ToastDialogCallback<List<SubjectsBean.Data>>() {
                override fun onSuccess(result: List<SubjectsBean.Data>) {
                    val toMutableList = result.toMutableList()
                    // An empty result is replaced by one entry built from the session's own type
                    // code and name, so index 0 below and the dialog always have an item.
                    if (toMutableList.isEmpty()) {
                        toMutableList.add(
                            SubjectsBean.Data(
                                typeCode = AppSession.UserSession.typeCode,
                                typeName = AppSession.UserSession.typeName
                            )
                        )
                    }
                    subjects = toMutableList
                    tv_subjects.text = toMutableList[0].typeName
                }
            },
            scope = scope
        )
    }

    private fun startRandomExam() {
        // Returns without any message before the list loads, so a tap on next does nothing then.
        if (subjects == null || subjects.isNullOrEmpty()) {
            return
        }
        val examName = et_exam_name.text.toString()
        // If the exam name or exam time is empty, checkNotEmpty stops here with its prompt message.
        examName.checkNotEmpty("请输入试卷名称") ?: return
        val examTime = et_exam_time.text.toString()
        examTime.checkNotEmpty("请输入考试时间") ?: return
        // selectedIndex only ever takes positions from a list built from subjects, so it stays in
        // range for this list.
        RandomExamNumActivity.start(this, subjects!![selectedIndex].typeCode, examName, examTime)
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(this, root)
    }

    override fun setListener() {
        iv_back.setOnClickListener { finish() }
        ll_subjects.setOnClickListener {
            showSubjectDialog()
        }
        bt_next.setOnClickListener {
            startRandomExam()
        }
        iv_history.setOnClickListener {
            CreatHistoryActivity.start(this@RandomExamActivity, 3)
        }
    }

    private fun showSubjectDialog() {
        val names = ArrayList<String>()
        // Until subjects loads, tapping the subject row opens no dialog.
        if (subjects == null || subjects.isNullOrEmpty()) {
            return
        }
        for (data in subjects!!) {
            names.add(data.typeName)
        }
        QMUIDialog.CheckableDialogBuilder(activity).apply {
            setCheckedIndex(selectedIndex)
            // which is a position in names, and names was built in the same order as subjects, so
            // the same index works for both.
            addItems(names.toTypedArray()) { dialog, which ->
                selectedIndex = which
                tv_subjects.text = names[which]
                dialog.dismiss()
            }
        }.create().show()
    }
}
