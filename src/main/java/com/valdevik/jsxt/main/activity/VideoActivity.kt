/*
 * Plays a course's videos and shows tabs of related fragments beneath the player. Each
 * CourseCatalogBean received on the Bus chooses a video id and calls requestPlay. requestPlay
 * fetches play data, fills the title and collect icon, builds playList from the server's items,
 * loads the first URL and sets the resume position. onPlayComplete then steps playIndex through
 * playList, and both it and onDestroy send the watched position through requestReplayRecord, which
 * reports only certain items. The collect icon toggles through collectState, which requestPlay and
 * requestCollect keep in step with the server.
 */
package com.valdevik.jsxt.main.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.xzwzz.raisebook.core.utils.StatusBarUtil
import com.valdevik.jsxt.getImgUrl
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.VideoApi
import com.valdevik.jsxt.bean.CollectionBean
import com.valdevik.jsxt.bean.CourseCatalogBean
import com.valdevik.jsxt.bean.VideoPlayBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.CommonPagerAdapter
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.fragment.CourseCatalogFragment
import com.valdevik.jsxt.main.fragment.CourseDetailFragment
import com.valdevik.jsxt.main.fragment.PdfFragment
import com.valdevik.jsxt.main.fragment.RelevantPapersFragment
import com.valdevik.jsxt.main.fragment.TeacherIntroductionFragment
import org.greenrobot.eventbus.EventBus

/**
 * function:视频详情页面
 */
class VideoActivity : VideoDetailBaseActivity<StandardGSYVideoPlayer>() {

    private val api by lazy { RetrofitClient.getInstance().create(VideoApi::class.java) }
    /**
     * Falls back to "0" when the launching intent carries no courseId; the lazy read defers intent
     * access until first use.
     */
    private val courseId by lazy { intent.getStringExtra("courseId") ?: "0" }
    private val videoImg by lazy { intent.getStringExtra("videoImg") }
    /**
     * Only launchWithPlayCode sets this extra, so it is null after launch.
     */
    private val playCode by lazy { intent.getStringExtra("playCode") }
    /**
     * Stays empty until the first catalog event arrives; requestPlay and onDestroy both check for
     * that.
     */
    private var currentVideoId = ""
    private val mAdapter by lazy {
        CommonPagerAdapter(supportFragmentManager)
    }
    /**
     * Holds one stream URL per item of the current video and is rebuilt by requestPlay; playIndex
     * points into it.
     */
    private val playList = ArrayList<String>()
    /**
     * 0 means not collected and 1 means collected, taken from the server's is_collection flag.
     */
    private var collectState = 0
    private var playIndex = 0
    private var watchTime = 0L

    override fun getContentView(): Int {
        return R.layout.activity_video
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(this, findViewById<View>(R.id.black_view))

        registerLoadingLoadsir(findViewById<CoordinatorLayout>(R.id.coordinator))

        LogUtils.e("讲座ID："+courseId)

        setupViewPager()
        setCoverImage(getImgUrl(videoImg))
        Bus.observe<CourseCatalogBean>()
            .subscribe {
                // A course_id of "-1" stands for the course itself, so the activity's own courseId
                // is played.
                currentVideoId = if (it.course_id == "-1") {
                    courseId
                } else {
                    it.course_id
                }
                // The event's type is passed on as the auto-play flag.
                requestPlay(it.type)
            }.registerInBus(this)
    }

    override fun onDestroy() {
        // Saves the position in SharedPreferences under the video id, then sends it to the server,
        // subject to requestReplayRecord's filter.
        if(!TextUtils.isEmpty(currentVideoId)) {
            SPUtils.getInstance().put(currentVideoId, findViewById<StandardGSYVideoPlayer>(
                R.id.detailPlayer).gsyVideoManager.currentPosition)
            requestReplayRecord(findViewById<StandardGSYVideoPlayer>(
                R.id.detailPlayer).gsyVideoManager.currentPosition)
        }
        // The base releases the player, so its position is read above first.
        super.onDestroy()
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.img_collect).setOnClickListener {
            // The current state picks the opposite target: 0 asks to collect, anything else asks
            // to uncollect.
            if(collectState == 0) {
                requestCollect(1)
            } else {
                requestCollect(0)
            }
        }
    }

    override fun onPlayComplete(url: String?, vararg objects: Any?) {
        val currentPosition = findViewById<StandardGSYVideoPlayer>(
            R.id.detailPlayer).gsyVideoManager.currentPosition
        LogUtils.e("播放完毕："+playIndex)
        // With several items, only finishing index 1 reports the position; a single item always
        // reports.
        if (playList.size > 1) {
            if (playIndex == 1) {
                requestReplayRecord(currentPosition)
            }
        } else {
            requestReplayRecord(currentPosition)
        }
        // For three items: finishing index 0 moves to 1 and resumes at watchTime, finishing 1
        // moves to 2 from 0, and finishing 2 overruns the list.
        try {
            playIndex++
            setPlayUrl(playList[playIndex])
            detailPlayer?.seekOnStart = if (playIndex == 1) watchTime else 0
            findViewById<StandardGSYVideoPlayer>(R.id.detailPlayer).startButton
                .performClick()
        } catch (e: Exception) {
            // Reached when playIndex runs past the end of playList; the first item is loaded again
            // but not started.
            playIndex = 0
            setPlayUrl(playList[playIndex])
        }
        LogUtils.e("准备播放："+playIndex)
    }

    private fun setupViewPager() {
        findViewById<ViewPager>(R.id.mViewPager).adapter = mAdapter
        // Five tabs in a fixed order, each fragment paired with its tab title.
        mAdapter.addData(CourseCatalogFragment.newInstance(courseId, playCode), "系列课程")
            .addData(PdfFragment.newInstance(courseId), "教案讲稿下载")
            .addData(CourseDetailFragment.newInstance(courseId), "课程详情")
            .addData(TeacherIntroductionFragment.newInstance(courseId), "专家简介")
            .addData(RelevantPapersFragment.newInstance(courseId), "自测练习")
            .notifyDataSetChanged()

        // Scrollable mode lets all five titles fit without squeezing.
        findViewById<XTabLayout>(R.id.xTabLayout).tabMode =  XTabLayout.MODE_SCROLLABLE;
        findViewById<XTabLayout>(R.id.xTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.mViewPager))
    }

    override val detailPlayer: StandardGSYVideoPlayer?
        get() = findViewById(R.id.detailPlayer)

    /**
     * 课程播放
     */
    private fun requestPlay(autoPlay: Int) {
        // No video has been chosen yet, so there is nothing to request.
        if(currentVideoId.isEmpty()) {
            ToastUtils.showShort("暂无资源")
            return
        }
        launchNet(api.startPlayAsync(courseId = currentVideoId), object: ToastDialogCallback<VideoPlayBean>() {
            override fun onSuccess(result: VideoPlayBean) {
                LogUtils.e("开始播放")
                findViewById<TextView>(R.id.tv_title).text = result.course_name

                findViewById<TextView>(R.id.tv_course_time).text = String.format("主讲专家：%s",
                    result.course_speakname)
                findViewById<TextView>(R.id.tv_update_time).text = String.format("上线日期：%s",
                    result.update_time)
                if(result.is_collection == 0) {
                    findViewById<ImageView>(R.id.img_collect).setImageResource(R.mipmap.ic_collect_gray)
                } else {
                    findViewById<ImageView>(R.id.img_collect).setImageResource(R.mipmap.ic_collect_red)
                }
                collectState = result.is_collection
                // Resetting here makes onPlayComplete step from the first item of the newly loaded
                // video.
                playList.clear()
                playIndex = 0
                for(item in result.list) {
                    playList.add(result.solicit_url+String.format("/%s/index.m3u8",item))
                }

                setPlayUrl(result.solicit_url+String.format("/%s/index.m3u8",result.list[0]))
                // The position the server keeps for this video resumes the item whose position is
                // reported (see requestReplayRecord): the only one, or index 1 of a longer list.
                watchTime = result.video_watchtime.toLong()
                // With several items, index 0 starts from zero and watchTime waits until
                // onPlayComplete reaches index 1.
                detailPlayer?.seekOnStart = if (playList.size == 1) watchTime else 0
                //自动播放
                if(autoPlay == 1) {
                    // Starts playback by simulating a tap on the player's start button.
                    findViewById<StandardGSYVideoPlayer>(R.id.detailPlayer).startButton
                        .performClick()
                }

                // A sticky post keeps the result available to subscribers that register later.
                EventBus.getDefault().postSticky(result)
                showSuccess()
            }
        }, scope)
    }

    /**
     * 收藏取消收藏
     */
    private fun requestCollect(state: Int) {
        // The request carries only the video id; state decides which icon, collectState value and
        // toast follow a success.
        launchNet(api.collectAsync(currentVideoId), object: ToastDialogCallback<CollectionBean>(dialog = dialog("")) {
            override fun onSuccess(result: CollectionBean) {
                if(state == 1) {
                    collectState = 1
                    findViewById<ImageView>(R.id.img_collect).setImageResource(R.mipmap.ic_collect_red)
                    ToastUtils.showShort("收藏成功")
                } else {
                    collectState = 0
                    findViewById<ImageView>(R.id.img_collect).setImageResource(R.mipmap.ic_collect_gray)
                    ToastUtils.showShort("取消成功")
                }
            }
        }, scope)
    }

    /**
     * 记录播放时间
     */
    private fun requestReplayRecord(second: Long) {
        // For a three-item list this lets only index 1 report, while a single item always reports.
        if(playList.size > 1&&(playIndex == 0 || playIndex == 2)) {
            return
        }
        launchNet(api.replayAsync(second,currentVideoId), PlayRecordCallback())
    }

    companion object {
        /**
         * Leaves playCode unset, so the catalog fragment receives null for it.
         */
        fun launch(context: Context, courseId: String, videoImg: String) {
            context.startActivity(Intent(context, VideoActivity::class.java).apply {
                putExtra("courseId", courseId)
                putExtra("videoImg", videoImg)
            })
        }

        /**
         * parentId becomes courseId and videoId becomes playCode, which is passed on to the
         * catalog fragment.
         */
        fun launchWithPlayCode(context: Context, parentId: String, videoImg: String, videoId: String) {
            context.startActivity(Intent(context, VideoActivity::class.java).apply {
                putExtra("courseId", parentId)
                putExtra("videoImg", videoImg)
                putExtra("playCode", videoId)
            })
        }
    }
}
