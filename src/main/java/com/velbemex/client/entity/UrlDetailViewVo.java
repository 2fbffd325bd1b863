package com.velbemex.client.entity;

import java.io.Serializable;

/**
 * A link feed with its author.
 */
public class UrlDetailViewVo implements Serializable {

    private Long urlId;
    private String url;
    private Long authorId;
    private boolean follow;
    private boolean inOrgName;
    private OrganizationType orgType;
    private boolean canCancelRelateToKindergarten;

    public Long getUrlId() {
        return urlId;
    }

    public String getUrl() {
        return url;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isInOrgName() {
        return inOrgName;
    }

    public OrganizationType getOrgType() {
        return orgType;
    }

    public boolean isCanCancelRelateToKindergarten() {
        return canCancelRelateToKindergarten;
    }
}
