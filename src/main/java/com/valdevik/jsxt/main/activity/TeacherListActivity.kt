/*
 * Shows a teacher list as a pager holding a single TeacherListFragment built from the first of
 * four category titles, with the tab strip hidden.
 */
package com.valdevik.jsxt.main.activity

import android.view.View
import com.androidkun.xtablayout.XTabLayout
import com.valdevik.jsxt.R
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.base.CommonPagerAdapter
import com.valdevik.jsxt.main.fragment.TeacherListFragment
import kotlinx.android.synthetic.main.activity_teacher_list.*

class TeacherListActivity : BaseActivity() {

    override fun getContentView(): Int {
        return R.layout.activity_teacher_list
    }

    private val mAdapter: CommonPagerAdapter by lazy {
        CommonPagerAdapter(supportFragmentManager)
    }

    // Category names that can be passed to TeacherListFragment. Only index 0 is used below.
    private val titles = arrayListOf("中央党校(国家行政学院)", "地方党校(行政学院)", "国内专家学者", "国外专家学者")

    override fun initView() {
        setToolbar("名师讲堂", true)
        xTabLayout.visibility = View.GONE
        mViewPager.adapter = mAdapter
        // The page is added with an empty title. The tab layout is still linked to the pager and
        // made scrollable, though it stays hidden.
        mAdapter.addData(TeacherListFragment.newInstance(titles[0]), "")
                .notifyDataSetChanged()
        xTabLayout.setupWithViewPager(mViewPager)
        xTabLayout.tabMode = XTabLayout.MODE_SCROLLABLE
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
