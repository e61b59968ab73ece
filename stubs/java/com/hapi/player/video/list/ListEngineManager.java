/*
 * Stand-in for the com.hapi.player list video engine's manager (a native player): keeps the one
 * list player that plays; starting another stops it.
 */
package com.hapi.player.video.list;

public class ListEngineManager {
    public static final ListEngineManager INSTANCE = new ListEngineManager();
    private LifeCircleListVideoPlayer current;

    void onStart(LifeCircleListVideoPlayer player) {
        if (current != null && current != player) {
            current.pause();
        }
        current = player;
    }

    /** Stops the playing player, if any. */
    public void release() {
        if (current != null) {
            current.pause();
            current.seekTo(0f);
        }
        current = null;
    }

    /** The player that plays now, if any. */
    public static LifeCircleListVideoPlayer getCurrentPlayer() {
        return INSTANCE.current;
    }
}
