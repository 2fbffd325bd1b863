/*
 * Holds a listener and a list of rows of VideoTagVo, where the outer list groups inner lists. Both
 * start null, and the setters keep the given references as they are, without copying.
 */
package com.velbemex.client.entity;

import com.velbemex.client.listener.EmptyMarkerListener;

import java.util.List;

public class VideoListHeaderVo {

    private EmptyMarkerListener listener;

    private List<List<VideoTagVo>> videoTagList;

    public EmptyMarkerListener getListener() {
        return listener;
    }


    public List<List<VideoTagVo>> getVideoTagList() {
        return videoTagList;
    }

    public void setListener(EmptyMarkerListener listener) {
        this.listener = listener;
    }


    public void setVideoTagList(List<List<VideoTagVo>> videoTagList) {
        this.videoTagList = videoTagList;
    }
}
