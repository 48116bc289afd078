/*
 * Plays a daily lesson video whose details arrive as CourseBean events on the bus, not through the
 * intent. initView builds a single-tab pager that holds the past-episodes fragment, then
 * subscribes to CourseBean events. Each event replaces the shown date text and sets the inherited
 * cover and video address properties.
 */
package com.valdevik.jsxt.main.activity

import com.androidkun.xtablayout.XTabLayout
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.valdevik.jsxt.R
import com.valdevik.jsxt.bean.CourseBean
import com.valdevik.jsxt.core.base.CommonPagerAdapter
import com.valdevik.jsxt.getImgUrl
import com.valdevik.jsxt.main.fragment.DailyLessonFragment
import kotlinx.android.synthetic.main.activity_daily_lesson.*

class DailyLessonActivity : VideoDetailBaseActivity<StandardGSYVideoPlayer>(){
    private var courseId:String? = null
    private val mAdapter by lazy { CommonPagerAdapter(supportFragmentManager) }
    override fun initView() {
        StatusBarUtil.setPaddingSmart(
            this,
            findViewById(R.id.black_view)
        )
        mViewPager.adapter = mAdapter
            mAdapter.addData(DailyLessonFragment.newInstance(), "往期回顾")
            .notifyDataSetChanged()
        xTabLayout.tabMode = XTabLayout.MODE_SCROLLABLE
        xTabLayout.setupWithViewPager(mViewPager)
        // The subscription is registered under this activity, so each later CourseBean posted
        // replaces the previous lesson's details. The video address is an HLS playlist path built
        // from the event's video_url.
        Bus.ofType<CourseBean>().subscribe {
            courseId = it.course_id
            tv_time.text = it.every_name
            coverUrl = getImgUrl(it.course_image)
            videoUrl = String.format("https://media.example/sizhengxiliedio/%s/index.m3u8",it.video_url)
        }.registerInBus(this)
    }

    override fun getContentView(): Int
        = R.layout.activity_daily_lesson

    override val detailPlayer : StandardGSYVideoPlayer?
        get() =  findViewById(R.id.detailPlayer)
}
