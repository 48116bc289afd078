// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: only the members this app calls; a player is a device, so nothing is decoded or drawn.
package com.shuyu.gsyvideoplayer.player;

/** A playback engine that PlayerFactory can be told to use. */
public interface IPlayerManager {
}
