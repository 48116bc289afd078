/*
 * Shows exam information for one course as a fixed series of titled sections in a sticky-section
 * list. initView attaches a lazily built layout manager and adapter to the section layout and
 * switches off both pull-to-refresh and load-more, so the only load is the one started from
 * initData. loadInformation asks VideoApi for the course's exam details and, on success, turns
 * thirteen fields of the result into sections of one item each, headed by fixed labels, then hands
 * the whole list to the adapter at once.
 */
package com.valdevik.jsxt.main.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.qmuiteam.qmui.widget.section.QMUISection
import com.qmuiteam.qmui.widget.section.QMUIStickySectionLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.VideoApi
import com.valdevik.jsxt.bean.TestInformationBean
import com.valdevik.jsxt.bean.TestInformationHeadBean
import com.valdevik.jsxt.bean.TestInformationSectionBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseFragment
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.adapter.TestInformationAdapter

class TestInformationFragment : BaseFragment() {

    /**
     * Reads the courseId argument, or an empty string when arguments or the key are missing.
     */
    private val courseIdLazy = lazy { arguments?.getString("courseId") ?: "" }
    private val courseId by courseIdLazy

    private val apiLazy = lazy { RetrofitClient.getInstance().create(VideoApi::class.java) }
    private val api by apiLazy

    /**
     * Being lazy, the layout manager is only built on first use in initView, where mContext is
     * read.
     */
    private val layoutManagerLazy = lazy { LinearLayoutManager(mContext) }
    private val mLayoutManager by layoutManagerLazy

    private val adapterLazy = lazy { TestInformationAdapter() }
    private val mAdapter by adapterLazy

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_test_information
    }

    override fun initData() {
        loadInformation()
    }

    override fun initView() {
        requireView().findViewById<QMUIStickySectionLayout>(R.id.mSectionLayout).setLayoutManager(mLayoutManager)
        requireView().findViewById<QMUIStickySectionLayout>(R.id.mSectionLayout).setAdapter(mAdapter, true)
        // With refresh and load-more both disabled, the list never reloads from a gesture; it
        // shows only the result of the single request in initData.
        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setEnableRefresh(false)
    }

    /**
     * Each section holds one header bean with the title and a list with exactly one content bean;
     * the third argument is the negation of isExpand, so isExpand true passes false.
     */
    private fun createSection(
        title: String,
        content: String,
        isExpand: Boolean
    ): QMUISection<TestInformationHeadBean, TestInformationSectionBean> {
        return QMUISection<TestInformationHeadBean, TestInformationSectionBean>(
            TestInformationHeadBean(title),
            arrayListOf(TestInformationSectionBean(content)),
            !isExpand
        )
    }

    private fun loadInformation() {
        launchNet(
            api.testInformationAsync(courseId = courseId),
            object :
                ToastDialogCallback<TestInformationBean>() {
                override fun onSuccess(result: TestInformationBean) {
                    val sections =
                        ArrayList<QMUISection<TestInformationHeadBean, TestInformationSectionBean>>()
                    // The order of these adds is the order the sections appear; a null field
                    // becomes an empty string so its section still shows with an empty body, and
                    // every call passes true.
                    sections.add(createSection("科目名称", result.typeName ?: "", true))
                    sections.add(createSection("考试简介", result.examintroduction ?: "", true))
                    sections.add(createSection("报名条件", result.enrolmentConditions ?: "", true))
                    sections.add(createSection("选报专业", result.subjectselection ?: "", true))
                    sections.add(createSection("报名方式", result.enrolmentMethod ?: "", true))
                    sections.add(createSection("报名时间", result.registrationTime ?: "", true))
                    sections.add(createSection("考试时间", result.testTime ?: "", true))
                    sections.add(createSection("考试费用", result.examinationCost ?: "", true))
                    sections.add(createSection("考试科目", result.examTypeCode ?: "", true))
                    sections.add(createSection("考试方式", result.examinationMethod ?: "", true))
                    sections.add(createSection("题型题量", result.subjectCount ?: "", true))
                    sections.add(createSection("成绩查询", result.resultInquiry ?: "", true))
                    sections.add(createSection("合格标准", result.examQualification ?: "", true))

                    // The adapter receives the complete list in one call.
                    mAdapter.setData(sections)
                }
            },
            scope
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
