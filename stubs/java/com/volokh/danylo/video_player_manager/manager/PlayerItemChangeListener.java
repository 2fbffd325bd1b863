/*
 * Stand-in for VideoPlayerManager's item callback
 * (com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener): told which item now plays.
 */
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;

public interface PlayerItemChangeListener {

    void onPlayerItemChanged(MetaData currentItemMetaData);
}
