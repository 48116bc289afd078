/*
 * Hosts two pages, VideoFragment then CourseXlFragment, in a ViewPager. The tab layout is linked
 * to the pager but hidden, so users switch pages by swiping. Every page change sends
 * PauseVideoEvent over the Bus, with true for page 0 and false for page 1. The layout
 * activity_teacher_list must contain both mViewPager and xTabLayout.
 */
package com.valdevik.jsxt.main.activity

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.eightbitlab.rxbus.Bus
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.PauseVideoEvent
import com.valdevik.jsxt.core.base.BaseFragment
import com.valdevik.jsxt.core.base.CommonPagerAdapter
import com.valdevik.jsxt.main.fragment.CourseXlFragment
import com.valdevik.jsxt.main.fragment.VideoFragment

class ZxkFragment : BaseFragment(), ViewPager.OnPageChangeListener {
    private val mAdapter by lazy { CommonPagerAdapter(childFragmentManager) }
    /**
     * There is one title per page, matched by index to the order in which pages are added.
     */
    private val titles = arrayListOf("", "")

    override fun initView() {
        // notifyDataSetChanged after the chained addData calls tells the already-attached pager
        // that both pages exist.
        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = mAdapter
        mAdapter.addData(VideoFragment(), titles[0])
                .addData(CourseXlFragment(), titles[1])
                .notifyDataSetChanged()
        // The tabs are still bound to the pager, even though the next line hides them.
        requireView().findViewById<XTabLayout>(R.id.xTabLayout).setupWithViewPager(requireView().findViewById(R.id.mViewPager))
        requireView().findViewById<XTabLayout>(R.id.xTabLayout).visibility = View.GONE
        requireView().findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(this)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Selecting VideoFragment (index 0) sends true, and selecting CourseXlFragment sends
        // false.
        if (position == 0) {
            Bus.send(PauseVideoEvent(true))
        } else {
            Bus.send(PauseVideoEvent(false))

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_teacher_list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
