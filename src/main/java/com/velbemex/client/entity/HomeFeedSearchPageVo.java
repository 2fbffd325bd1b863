/*
 * Serializable pair of one content type and its feed items; findForSearchPage returns a list of
 * these.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.List;

public class HomeFeedSearchPageVo implements Serializable{

    /**
     * Fixed so serialized instances stay readable after recompiling, as long as the fields keep
     * compatible types.
     */
    private static final long serialVersionUID = -213548861963904550L;
    private HomeFeedContentTypeVo contentTypeVo;

    private List<HomeFeedVo> homeFeedVos;

    public HomeFeedSearchPageVo() {
    }

    /**
     * Stores both references as given, without copying the list.
     */
    public HomeFeedSearchPageVo(HomeFeedContentTypeVo contentTypeVo, List<HomeFeedVo> homeFeedVos) {
        this.contentTypeVo = contentTypeVo;
        this.homeFeedVos = homeFeedVos;
    }

    public HomeFeedContentTypeVo getContentTypeVo() {
        return contentTypeVo;
    }

    public void setContentTypeVo(HomeFeedContentTypeVo contentTypeVo) {
        this.contentTypeVo = contentTypeVo;
    }

    public List<HomeFeedVo> getHomeFeedVos() {
        return homeFeedVos;
    }

    public void setHomeFeedVos(List<HomeFeedVo> homeFeedVos) {
        this.homeFeedVos = homeFeedVos;
    }
}
