/*
 * Builds a two-page exam screen: a pager holds two ExamListFragment pages, created with "0" and
 * "1" and titled in order from titles, and a tab bar is bound to that pager.
 */
package com.valdevik.jsxt.main.fragment

import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ColorUtils
import com.valdevik.jsxt.R
import com.valdevik.jsxt.core.base.BaseFragment
import com.valdevik.jsxt.core.base.CommonPagerAdapter

/**
 * 我的学习 - 考试
 */
class MyLearningExamFragment : BaseFragment(){

    /**
     * Created on first use through mAdapter, with childFragmentManager, so the pages are children
     * of this fragment.
     */
    private val adapterLazy = lazy { CommonPagerAdapter(childFragmentManager) }

    private val titles = arrayListOf("未答完的试卷", "已答完的试卷")

    override fun initView() {
        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = mAdapter

        mAdapter.addData(ExamListFragment.newInstance("0"), titles[0])
            .addData(ExamListFragment.newInstance("1"), titles[1])
            .notifyDataSetChanged()

        // The tabs are bound only after both pages and titles are added.
        requireView().findViewById<XTabLayout>(R.id.xTabLayout).setupWithViewPager(requireView().findViewById(R.id.mViewPager))
        // A transparent color hides the selected-tab indicator.
        requireView().findViewById<XTabLayout>(R.id.xTabLayout).setSelectedTabIndicatorColor(ColorUtils.getColor(R.color.transparent))

    }

    private val mAdapter: CommonPagerAdapter get() = adapterLazy.value

    override fun getLayoutId(): Int {
        return R.layout.activity_teacher_list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
