/*
 * Shows a two-page pager of learning records, video course records on the first page and
 * answer-sheet records on the second, under a header padded for the status bar. initView sets the
 * pager adapter and fills it, then binds the tab strip to the same pager. It then listens for page
 * changes to swap which of two marker views is visible.
 */
package com.valdevik.jsxt.main.fragment

import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.valdevik.jsxt.R
import com.valdevik.jsxt.api.LearningProgressApi
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseFragment
import com.valdevik.jsxt.core.base.CommonPagerAdapter
import com.valdevik.jsxt.core.extension.uiThread

class LearningProgressFragment2:BaseFragment() {

    private val api by lazy { RetrofitClient.getInstance().create(LearningProgressApi::class.java) }
    private val mAdapter by lazy { CommonPagerAdapter(childFragmentManager) }

    override fun initView() {
        //根布局padding
        StatusBarUtil.setPaddingSmart(mContext, requireView().findViewById<RelativeLayout>(R.id.rl_top))

        // The adapter is set and filled before the tab strip is bound, so setupWithViewPager
        // builds its tabs from both pages.
        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = mAdapter
        mAdapter.addData(LearningVideoRecordFragment(), "视频课程学习记录")
                .addData(LearningExamRecordFragment(), "自测/竞赛答卷记录")
                .notifyDataSetChanged()

        requireView().findViewById<XTabLayout>(R.id.xTabLayout).setupWithViewPager(requireView().findViewById(R.id.mViewPager))
        requireView().findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Position 0 shows view1 and hides view2, and any other position (only 1 exists here)
            // does the reverse. INVISIBLE keeps each view's layout space, so the header does not
            // shift.
            override fun onPageSelected(position: Int) {
                uiThread {
                    if(position==0){
                        requireView().findViewById<View>(R.id.view1).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.view2).visibility = View.INVISIBLE
                    }else{
                        requireView().findViewById<View>(R.id.view1).visibility = View.INVISIBLE
                        requireView().findViewById<View>(R.id.view2).visibility = View.VISIBLE

                    }
                }
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.fragment_learning_progress2

    /**
     * No toolbar is used because rl_top acts as the header and gets the status-bar padding.
     */
    override fun hasToolbar() = false

}
