package com.hapi.player;

/**
 * Stand-in for the hapi video engine's player-state listener: told each time a player's state
 * changes (see LifecycleVideoView's STATE_ values).
 */
public interface PlayerStatusListener {
    void onPlayStateChanged(int playState);
}
