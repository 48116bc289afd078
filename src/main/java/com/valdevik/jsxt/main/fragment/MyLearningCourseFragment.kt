/*
 * Hosts two MyCourseFragment pages, type "0" for courses in progress and type "1" for finished
 * ones, behind a tab strip. The pages are added before the tab strip is bound, so the tabs take
 * their titles from the titles list.
 */
package com.valdevik.jsxt.main.fragment

import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ColorUtils
import com.valdevik.jsxt.R
import com.valdevik.jsxt.core.base.BaseFragment
import com.valdevik.jsxt.core.base.CommonPagerAdapter

/**
 * 我的课程
 */
class MyLearningCourseFragment : BaseFragment() {

    private val mAdapter by lazy { CommonPagerAdapter(childFragmentManager) }
    private val titles = arrayListOf("学习中的课程", "已学完的课程")

    override fun initView() {
        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = mAdapter
        mAdapter
                .addData(MyCourseFragment.newInstance("0"), titles[0])
                .addData(MyCourseFragment.newInstance("1"), titles[1])
                .notifyDataSetChanged()

        requireView().findViewById<XTabLayout>(R.id.xTabLayout).setupWithViewPager(requireView().findViewById(R.id.mViewPager))
        // A transparent indicator hides the underline under the selected tab.
        requireView().findViewById<XTabLayout>(R.id.xTabLayout).setSelectedTabIndicatorColor(ColorUtils.getColor(R.color.transparent))
    }

    /**
     * This shared layout must contain the mViewPager and xTabLayout ids that initView looks up.
     */
    override fun getLayoutId(): Int =  R.layout.activity_teacher_list
}
