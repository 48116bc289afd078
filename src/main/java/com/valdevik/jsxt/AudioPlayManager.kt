package com.valdevik.jsxt

import android.app.Activity
import android.media.MediaPlayer

/**
 * Plays one recording at a time for the screens that show question audio: a screen registers
 * while it lives, and its playback stops when it unregisters.
 */
object AudioPlayManager {
    private val screens = HashSet<Activity>()
    /**
     * At most one player exists: play and stop release the previous one before it is dropped.
     */
    private var player: MediaPlayer? = null

    fun register(activity: Activity) {
        screens.add(activity)
    }

    fun unregister(activity: Activity) {
        screens.remove(activity)
        // Playback goes on while any registered screen remains and stops only when the last one
        // leaves.
        if (screens.isEmpty()) stop()
    }

    /** Starts the recording at url, stopping the one playing; onEnd runs when it ends or fails. */
    fun play(url: String, onEnd: () -> Unit) {
        stop()
        player = MediaPlayer().apply {
            // prepareAsync returns at once; playback starts here once the source is ready.
            setOnPreparedListener { it.start() }
            setOnCompletionListener { onEnd() }
            // Returning true marks the error handled, so the completion listener is not called as
            // well and onEnd runs once.
            setOnErrorListener { _, _, _ -> onEnd(); true }
            try {
                setDataSource(url)
                prepareAsync()
            } catch (e: Exception) {
                // A source that cannot be set fails here, before the error listener could fire;
                // onEnd still runs once.
                onEnd()
            }
        }
    }

    fun stop() {
        player?.release()
        player = null
    }
}
