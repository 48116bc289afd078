package com.valdevik.jsxt.main.activity.exam

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.valdevik.jsxt.AudioPlayManager

/**
 * A question's recording: a tap plays it (through AudioPlayManager), a second tap stops it.
 */
class AudioPlayView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var url = ""
    /**
     * Mirrors the label: show() is the only place that sets either.
     */
    private var playing = false

    init {
        text = "播放录音"
        setOnClickListener {
            if (playing) {
                AudioPlayManager.stop()
                show(false)
            } else {
                show(true)
                // The label turns to 停止播放 first; the lambda turns it back when AudioPlayManager
                // calls it.
                AudioPlayManager.play(url) { show(false) }
            }
        }
    }

    /** The recording of the question at position (a recycled view forgets the one it showed). */
    fun setAudioUrl(url: String, position: Int) {
        this.url = url
        // The question's position is kept in tag for whoever reads it from the view.
        tag = position
        // Resets the label, so a recycled view never shows 停止播放 for a question it has not played.
        show(false)
    }

    private fun show(playing: Boolean) {
        this.playing = playing
        text = if (playing) "停止播放" else "播放录音"
    }
}
