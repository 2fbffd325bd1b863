/*
 * Stand-in for the media controller of the app's VideoPlayerManager fork
 * (com.volokh.danylo.video_player_manager.ui.UniversalMediaController): the same overlay as
 * UniversalVideoView's controller (see com.universalvideoview.UniversalMediaController).
 */
package com.volokh.danylo.video_player_manager.ui;

import android.content.Context;
import android.util.AttributeSet;

public class UniversalMediaController extends com.universalvideoview.UniversalMediaController {

    public UniversalMediaController(Context context) {
        super(context);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The flag says the controller sits over a list item's player; it looks the same here. */
    public UniversalMediaController(Context context, boolean inList) {
        super(context);
    }
}
