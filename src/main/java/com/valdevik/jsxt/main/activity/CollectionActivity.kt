/*
 * Shows the user's collected courses, exam papers and questions as three pages in a ViewPager with
 * a tab strip. setupViewPager attaches the adapter, fills it through chained addData calls,
 * notifies it, and only then links the tabs to the pager.
 */
package com.valdevik.jsxt.main.activity

import com.valdevik.jsxt.R
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.base.CommonPagerAdapter
import com.valdevik.jsxt.main.fragment.CollectionCourseFragment
import com.valdevik.jsxt.main.fragment.CollectionExamFragment
import com.valdevik.jsxt.main.fragment.CollectionQuestionsFragment

import kotlinx.android.synthetic.main.activity_collection.*

/**
 * 我的收藏
 */
class CollectionActivity : BaseActivity() {

    // Backed by the activity's fragment manager and created on first access in setupViewPager.
    private val mAdapter by lazy {
        CommonPagerAdapter(supportFragmentManager)
    }

    override fun getContentView(): Int {
        return R.layout.activity_collection
    }

    override fun initView() {
        super.initView()
        setToolbar(getString(R.string.my_collection), true)
        setupViewPager()
    }

    private fun setupViewPager() {
        mViewPager.adapter = mAdapter
        mAdapter.addData(CollectionCourseFragment(), "我收藏的课程")
            .addData(CollectionExamFragment.newInstance(5), "我收藏的试卷")
            .addData(CollectionQuestionsFragment(), "我收藏的试题")
            .notifyDataSetChanged()
        // Binding happens after all three pages and titles are in the adapter, so the tabs take
        // those titles.
        xTabLayout.setupWithViewPager(mViewPager)
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
