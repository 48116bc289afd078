// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: only the members this app calls; a player is a device, so nothing is decoded or drawn.
package com.shuyu.gsyvideoplayer.listener;

/** Told about playback; objects are the title and the player. */
public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    /** The playback reached the end of the stream. */
    void onPlayComplete(String url, Object... objects);
}
