/*
 * Shows two tabs, courses and exam papers, in a ViewPager with a tab strip. initView registers the
 * fragments with their titles, refreshes the adapter and only then links the tab layout. The
 * activity draws its own top bar with a back button instead of a toolbar.
 */
package com.valdevik.jsxt.main.activity

import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.valdevik.jsxt.R
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.base.CommonPagerAdapter
import com.valdevik.jsxt.main.fragment.MyLearningCourseFragment
import com.valdevik.jsxt.main.fragment.MyLearningExamFragment

class MyLearningActivity : BaseActivity() {
    /**
     * Lazy creation means supportFragmentManager is read only when the adapter is first used.
     */
    private val pagerAdapter by lazy { CommonPagerAdapter(supportFragmentManager) }
    private val mAdapter get() = pagerAdapter
    private val titles = arrayListOf(
        "我的课程", "我的试卷"
    )

    override fun getContentView() = R.layout.activity_learning_record

    override fun initView() {
        findViewById<RelativeLayout>(R.id.rl_top).let {
            StatusBarUtil.setPaddingSmart(activity, it)
        }
        findViewById<ViewPager>(R.id.mViewPager).adapter = mAdapter
        // Course fragment is page 0 and exam fragment is page 1, matching the titles order.
        with(mAdapter) {
            addData(MyLearningCourseFragment(), titles[0])
                .addData(MyLearningExamFragment(), titles[1])
                .notifyDataSetChanged()

        }
        // Linked after the pages are added, so the tabs are built from the filled adapter.
        findViewById<XTabLayout>(R.id.xTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.mViewPager))
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
    }

    /**
     * rl_top with img_back acts as the top bar instead.
     */
    override fun hasToolbar() = false

}
