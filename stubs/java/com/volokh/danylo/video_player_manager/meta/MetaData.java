/*
 * Stand-in for VideoPlayerManager's item description (com.volokh.danylo.video_player_manager.meta.MetaData):
 * what the app says about the list item a video plays in.
 */
package com.volokh.danylo.video_player_manager.meta;

public interface MetaData {
}
