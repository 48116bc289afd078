// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: only the members this app calls; a player is a device, so nothing is decoded or drawn.
package com.shuyu.gsyvideoplayer.listener;

/** A VideoAllCallBack that does nothing; override what is needed. */
public class GSYSampleCallBack implements VideoAllCallBack {
    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onPlayComplete(String url, Object... objects) {
    }
}
