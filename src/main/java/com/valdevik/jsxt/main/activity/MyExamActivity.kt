/*
 * Hosts four exam tabs in a ViewPager: papers in progress, completed papers, collected papers and
 * collected questions. The first two are ExamListFragment pages built with the arguments "0" and
 * "1", and the others are collection fragments. The pager adapter is filled and notified before
 * the tab layout is linked to it.
 */
package com.valdevik.jsxt.main.activity

import com.androidkun.xtablayout.XTabLayout
import com.valdevik.jsxt.R
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.base.CommonPagerAdapter
import com.valdevik.jsxt.main.fragment.CollectionExamFragment
import com.valdevik.jsxt.main.fragment.CollectionQuestionsFragment
import com.valdevik.jsxt.main.fragment.ExamListFragment
import kotlinx.android.synthetic.main.activity_teacher_list.*

// 我的试卷
class MyExamActivity : BaseActivity() {
    private val mAdapter by lazy { CommonPagerAdapter(supportFragmentManager) }
    private val titles = ArrayList<String>().apply {
        add("学习中的试卷")
        add("已完成的试卷")
        add("我收藏的试卷")
        add("我收藏的试题")
    }

    override fun hasToolbar() = true
    override fun initView() {
        setToolbar("我的试卷", true)
        mViewPager.adapter = mAdapter
        // Each fragment is paired with its title by index, so this call order must stay in step
        // with the titles list.
        mAdapter.addData(ExamListFragment.newInstance("0"),titles[0])
            .addData(ExamListFragment.newInstance("1"),titles[1])
            .addData(CollectionExamFragment(),titles[2])
            .addData(CollectionQuestionsFragment(),titles[3])
            .notifyDataSetChanged()
        xTabLayout.setupWithViewPager(mViewPager)
        // Scrollable mode lets the four tabs scroll sideways instead of sharing a fixed width.
        xTabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE)
    }

    override fun getContentView() = R.layout.activity_teacher_list
}
