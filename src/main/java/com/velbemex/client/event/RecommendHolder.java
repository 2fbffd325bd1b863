/*
 * Wraps one KindergartenRecommendVo, set at construction; the field is private and has no setter,
 * so only the getter exposes it.
 */
package com.velbemex.client.event;

import com.velbemex.client.entity.KindergartenRecommendVo;

public class RecommendHolder {

    private KindergartenRecommendVo recommend;

    public RecommendHolder(KindergartenRecommendVo recommend) {
        this.recommend = recommend;
    }

    public KindergartenRecommendVo getRecommend() {
        return recommend;
    }
}
