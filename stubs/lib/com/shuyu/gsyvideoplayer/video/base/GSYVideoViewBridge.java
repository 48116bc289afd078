// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: only the members this app calls; a player is a device, so nothing is decoded or drawn.
package com.shuyu.gsyvideoplayer.video.base;

/** What a player view reads from the playback manager. */
public interface GSYVideoViewBridge {
    /** Position of the current playback in ms. */
    long getCurrentPosition();
}
