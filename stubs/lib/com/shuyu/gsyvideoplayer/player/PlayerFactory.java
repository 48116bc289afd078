// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: only the members this app calls; a player is a device, so nothing is decoded or drawn.
package com.shuyu.gsyvideoplayer.player;

/** Keeps the playback engine chosen for the players. */
public class PlayerFactory {

    private static Class<? extends IPlayerManager> playManager;

    public static void setPlayManager(Class<? extends IPlayerManager> manager) {
        playManager = manager;
    }
}
