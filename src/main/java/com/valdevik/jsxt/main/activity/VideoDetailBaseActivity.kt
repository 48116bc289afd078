package com.valdevik.jsxt.main.activity

import android.os.Bundle
import android.widget.ImageView
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.load

/**
 * A screen with a video player on top: the player is told about this screen's playback events,
 * pauses while the screen is away and is released with it.
 */
abstract class VideoDetailBaseActivity<T : StandardGSYVideoPlayer> : BaseActivity(), VideoAllCallBack {

    /**
     * May be null, and every use below is skipped then; a player that turns up later gets no
     * callbacks and no cover or stream set earlier.
     */
    abstract val detailPlayer: T?

    /** The picture the player shows while nothing plays. */
    var coverUrl: String = ""
        set(value) {
            field = value
            // A new ImageView on each set, so the last cover replaces any earlier one; with no
            // player, the url is only stored.
            detailPlayer?.setThumbImageView(ImageView(this).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                load(value)
            })
        }

    /** The stream the player loads; it plays once started. */
    var videoUrl: String = ""
        set(value) {
            field = value
            // Setting the url only prepares the player; the true asks it to cache while playing,
            // and the title stays empty.
            detailPlayer?.setUp(value, true, "")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once, after super.onCreate; only the player present at this point reports to
        // this screen.
        detailPlayer?.setVideoAllCallBack(this)
    }

    fun setCoverImage(url: String) {
        coverUrl = url
    }

    fun setPlayUrl(url: String) {
        videoUrl = url
    }

    override fun onPrepared(url: String?, vararg objects: Any?) {
    }

    override fun onPlayComplete(url: String?, vararg objects: Any?) {
    }

    override fun onPause() {
        super.onPause()
        // currentPlayer rather than detailPlayer, so the player on screen, full-screen included,
        // is the one paused and resumed.
        detailPlayer?.currentPlayer?.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        detailPlayer?.currentPlayer?.onVideoResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released after the base class has done its own teardown.
        detailPlayer?.currentPlayer?.release()
    }
}
