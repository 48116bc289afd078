/*
 * Drives a practice-exam setup screen: subjects and exam types are fetched from `TestCenterApi`,
 * the user picks one of each and enters a name, question count and time limit, then the exam is
 * requested and opened. `initData` loads the subjects, whose success handler chains into loading
 * exam types for the first subject; picking another subject in its dialog reloads the exam types.
 * The two lists and their selected indexes are the shared state that the dialogs write and
 * `startExam` reads. Starting takes two calls in order: the exercise request, then page 1 of the
 * exam list, whose first entry is opened in `ExamActivity`.
 */
package com.valdevik.jsxt.main.activity

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.TestCenterApi
import com.valdevik.jsxt.bean.CreatExamBean
import com.valdevik.jsxt.bean.ExamTypeBean
import com.valdevik.jsxt.bean.SubjectsBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.extension.checkNotEmpty
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.activity.exam.ExamActivity
import kotlinx.android.synthetic.main.activity_special_practice.*

class SpecialPracticeActivity : BaseActivity() {
    private val api by lazy { RetrofitClient.getInstance().create(TestCenterApi::class.java) }

    // Stays null until `loadSubjects` succeeds; from then on it holds at least one entry, because
    // an empty response is replaced by the session's own type.
    var subjects: List<SubjectsBean.Data>? = null
    // Index into `subjects`, changed only by the subject dialog; 0 matches the entry shown after
    // loading.
    var subjectIndex = 0
    var examTypes: List<ExamTypeBean.CNameAndeName>? = null
    // Reset to 0 on every successful exam-type load, so it never points past the end of a shorter
    // new list.
    var examTypeIndex = 0
    override fun getContentView() = R.layout.activity_special_practice

    override fun initData() {
        loadSubjects()
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(this, root)
    }

    override fun setListener() {
        iv_back.setOnClickListener { finish() }
        ll_subjects.setOnClickListener { showSubjectDialog() }
        ll_exam_type.setOnClickListener { showExamTypeDialog() }
        bt_start.setOnClickListener { startExam() }
        iv_history.setOnClickListener { CreatHistoryActivity.start(this, 2) }
    }

    private fun showSubjectDialog() {
        val listOfSubjectsName = mutableListOf<String>()
        // `forEach` returns `Unit`, so the elvis `return` fires only when `subjects` is null or
        // empty, and then no dialog is shown.
        subjects?.takeIf { it.isNotEmpty() }?.forEach {
            listOfSubjectsName.add(it.typeName)
        } ?: return
        val qmuiDialog = QMUIDialog.CheckableDialogBuilder(activity)
        qmuiDialog.setCheckedIndex(subjectIndex)
        qmuiDialog.addItems(listOfSubjectsName.toTypedArray()) {
                dialog, which ->
            subjectIndex = which
            tv_subjects.text = listOfSubjectsName[which]
            // Changing subject fetches that subject's exam types, which also resets
            // `examTypeIndex` when it succeeds.
            loadExamTypes(subjects!![which].typeCode)
            dialog.dismiss()
        }
        qmuiDialog.create().show()
    }

    private fun showExamTypeDialog() {
        val listOfExamTypeNames = mutableListOf<String>()
        examTypes?.takeIf { it.isNotEmpty() }?.forEach {
            listOfExamTypeNames.add(it.CName)
        } ?: return
        val qmuiDialog = QMUIDialog.CheckableDialogBuilder(activity)
        qmuiDialog.setCheckedIndex(examTypeIndex)
        qmuiDialog.addItems(listOfExamTypeNames.toTypedArray()) { dialog, which ->
            examTypeIndex = which
            tv_exam_type.text = listOfExamTypeNames[which]
            dialog.dismiss()
        }
        qmuiDialog.create().show()
    }

    private fun startExam() {
        // These early returns are what keep the `!!` and index lookups in the request below from
        // failing on a missing list.
        subjects?.takeIf { it.isNotEmpty() } ?: return
        examTypes?.takeIf { it.isNotEmpty() } ?: return
        val examName = et_exam_name.text.toString()
        // When `checkNotEmpty` yields null, the method stops; the same guard is applied to each of
        // the three fields in turn.
        examName.checkNotEmpty("请输入试卷名称") ?: return
        val examNum = et_exam_num.text.toString()
        examNum.checkNotEmpty("请输入题目数量") ?: return
        val examTime = et_exam_time.text.toString()
        examTime.checkNotEmpty("请输入考试时间") ?: return

        // Count and time limit are sent as the raw text typed in, without parsing; the returned
        // string is not used, and success only triggers `createExam`.
        launchNet(api.getExerciseExamAsync(typeCode = subjects!![subjectIndex].typeCode, SubjectTypeEname = examTypes!![examTypeIndex].SubjectTypeEname, examName = examName, Num = examNum, TimeLimit = examTime), object:ToastDialogCallback<String>(dialog = dialog("抽取中")){
            override fun onSuccess(data: String) {
                createExam()
            }
        }, scope)
    }

    private fun createExam() {
        // Runs only after the exercise request succeeds; it asks for page 1 and opens
        // `data[0].examID` with mode 2, the same 2 passed to the history screen.
        launchNet(api.showExamAsync(page = 1), object:ToastDialogCallback<List<CreatExamBean.Data>>(dialog = dialog("创建中")){
            override fun onSuccess(data: List<CreatExamBean.Data>) {
                ExamActivity.start(activity, data[0].examID, 2)
            }

        }, scope)
    }

    private fun loadSubjects() {
        launchNet(
            api.getByGrandTypeCodeAsync(typeCode = AppSession.UserSession.typeCode),
            object :
                ToastDialogCallback<List<SubjectsBean.Data>>() {
                override fun onSuccess(data: List<SubjectsBean.Data>) {
                    // Example: an empty response becomes a one-item list built from the session's
                    // `typeCode` and `typeName`, so `subjects!![0]` below always exists.
                    subjects = data.toMutableList().apply {
                        if (data.isEmpty()) add(
                            SubjectsBean.Data(AppSession.UserSession.typeCode, AppSession.UserSession.typeName))
                    }
                    tv_subjects.text = subjects!![0].typeName
                    loadExamTypes(subjects!![0].typeCode)
                }
            },
            scope)
    }

    private fun loadExamTypes(typeCode: String) {
        launchNet(api.getCNameByCodeAsync(typeCode = typeCode),
            object : ToastDialogCallback<List<ExamTypeBean.CNameAndeName>>() {
                override fun onSuccess(data: List<ExamTypeBean.CNameAndeName>) {
                    examTypes = data
                    examTypeIndex = 0
                    // An empty exam-type list leaves the label unchanged, and the dialog and
                    // `startExam` then return without acting.
                    if (data.isNotEmpty()) {
                        tv_exam_type.text = data[0].CName
                    }
                }
            },
            scope)
    }
}
