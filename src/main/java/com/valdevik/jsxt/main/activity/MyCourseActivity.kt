/*
 * Hosts three lecture tabs in a ViewPager: in progress, completed and collected. The first two are
 * MyCourseFragment pages built with the arguments "0" and "1", and the third is a
 * CollectionCourseFragment.
 */
package com.valdevik.jsxt.main.activity

import com.valdevik.jsxt.R
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.base.CommonPagerAdapter
import com.valdevik.jsxt.main.fragment.CollectionCourseFragment
import com.valdevik.jsxt.main.fragment.MyCourseFragment
import kotlinx.android.synthetic.main.activity_teacher_list.*

// 我的课程
class MyCourseActivity : BaseActivity() {
    private val mAdapter by lazy { CommonPagerAdapter(supportFragmentManager) }
    private val titles = ArrayList<String>().apply {
        add("学习中的讲座")
        add("已完成的讲座")
        add("我收藏的讲座")
    }

    override fun hasToolbar() = true
    override fun initView() {
        setToolbar("我的讲座", true)
        mViewPager.adapter = mAdapter
        // Titles are taken from the list by index, so the order of addData calls must match the
        // order of titles. The pager is filled before the tab layout is linked.
        mAdapter.addData(MyCourseFragment.newInstance("0"),titles[0])
            .addData(MyCourseFragment.newInstance("1"),titles[1])
            .addData(CollectionCourseFragment(),titles[2])
            .notifyDataSetChanged()
        xTabLayout.setupWithViewPager(mViewPager)
    }

    override fun getContentView() = R.layout.activity_teacher_list
}
