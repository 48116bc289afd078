// Stand-in for GSYVideoPlayer's ExoPlayer engine (tv.danmaku.ijk.media.exo2), which no registry serves: a marker the app hands to PlayerFactory.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

/**
 * Empty: unlike GSYVideoPlayer's engine, this one plays nothing.
 */
public class Exo2PlayerManager implements IPlayerManager {
}
