/*
 * Shows a paged list of either exam entries or courses for one category, with a search header that
 * opens SearchActivity. The list base calls loadData with a refresh flag, and loadData hands off
 * to loadExams or loadCourses. Each loader clears the adapter on refresh, appends ClassicListBean
 * rows, and reports the result through loadFinished(true) or loadFinished(false). The `type` field
 * is read from the intent in initViewAfterView and is then reused both for choosing a loader and
 * for the search click. initViewAfterView must therefore run before loadData for an exam search to
 * reach loadExams.
 */
package com.valdevik.jsxt.main.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.divider
import com.valdevik.jsxt.api.HomeApi
import com.valdevik.jsxt.bean.ClassicListBean
import com.valdevik.jsxt.bean.ExamSubjectListBean
import com.valdevik.jsxt.bean.MoreCourseBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseListActivity
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.ClassicListAdapter

/**
 * 更多精品课程
 */
class ClassicListActivity : BaseListActivity() {

    private val api by lazy { RetrofitClient.getInstance().create(HomeApi::class.java) }

    /**
     * Inflated once, so the view added as the list header is the same view whose search row gets
     * the click listener.
     */
    private val headView by lazy {
        View.inflate(
            activity,
            R.layout.head_search,
            null
        )
    }
    /**
     * Null when the launching intent lacks the extra. The title then falls back to the
     * more-courses string.
     */
    private val mTitle by lazy { intent.getStringExtra("title") }
    private val typeCode by lazy { intent.getStringExtra("typeCode") }
    /**
     * The default is overwritten from the intent and again after courses load.
     */
    private var type: String = "courseSearch"
    override val mAdapter = ClassicListAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()
        type = intent.getStringExtra("type") ?: "courseSearch"
        setToolbar(mTitle ?: getString(R.string.more_courses), true)
        mAdapter.addHeaderView(headView)
        // Only the divider depends on typeCode. The header is added before this return either way.
        if (typeCode == null) return
        recyclerView.divider(activity, 1f)
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    override fun loadData(refresh: Boolean) {
        // Only the exact value "examSearch" loads exams. Every other value, the default included,
        // loads courses.
        if (type == "examSearch") {
            loadExams(refresh)
        } else {
            loadCourses(refresh)
        }
    }

    private fun loadExams(refresh: Boolean) {
        // typeCode is sent as both examTypeEname and typeCode. currentPage comes from the list
        // base.
        launchNet(
            request = api.getExamListAsync(
                page = currentPage,
                examTypeEname = typeCode,
                typeCode = typeCode
            ),
            callback = object : ToastDialogCallback<ExamSubjectListBean>() {
                override fun onSuccess(result: ExamSubjectListBean) {
                    // Clearing first makes a refresh replace the rows. Without a refresh, the new
                    // page is appended.
                    if (refresh) {
                        mAdapter.setList(null)
                    }

                    // isExam picks which list fills the rows and is also stored in each row: 0
                    // uses subjectList and 1 uses examList. Any other value adds nothing, but
                    // loading is still reported as successful.
                    if (result.isExam == 0) {
                        for (de in result.subjectList) {
                            mAdapter.addData(
                                ClassicListBean(
                                    result.isExam,
                                    subjectListBean = de
                                )
                            )
                        }
                    } else if (result.isExam == 1) {
                        for (de in result.examList) {
                            mAdapter.addData(
                                ClassicListBean(
                                    result.isExam,
                                    examListBean = de
                                )
                            )
                        }
                    }
                    loadFinished(true)
                }

                // super keeps the callback's own error handling before the list is told the load
                // failed.
                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }
            },
            scope = scope
        )
    }

    private fun loadCourses(refresh: Boolean) {
        // typeCode goes in as first_subject, and the other two filters are sent as empty strings.
        launchNet(
            request = api.moreClassciCoursesAsync(
                page = currentPage,
                first_subject = typeCode,
                second_subject = "",
                public_time = ""
            ),
            callback = object : ToastDialogCallback<MoreCourseBean>() {
                override fun onSuccess(result: MoreCourseBean) {
                    if (refresh) {
                        mAdapter.setList(null)
                    }

                    // Any non-exam type is normalised here, so the search header then passes
                    // "courseSearch".
                    type = "courseSearch"
                    for (data in result.list) {
                        // item type 8 marks a course entry
                        mAdapter.addData(ClassicListBean(8, data))
                    }
                    loadFinished(true)
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }
            },
            scope = scope
        )
    }

    override fun setListener() {
        headView.findViewById<LinearLayout>(R.id.ll_search).setOnClickListener {
            // Passes the current type and typeCode, so the search matches what the list is
            // showing.
            SearchActivity.start(activity, type, typeCode)
        }
    }


    companion object Launcher {

        /**
         * Puts all three extras, so screens opened this way always have a typeCode and draw the
         * divider.
         */
        fun start(context: Context, typeCode: String, title: String, type: String = "courseSearch") {
            with(Intent(context, ClassicListActivity::class.java)) {
                putExtra("typeCode", typeCode)
                putExtra("title", title)
                putExtra("type", type)
                context.startActivity(this)
            }
        }
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
