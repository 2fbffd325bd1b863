package com.velbemex.client.base;

/**
 * What a share carries: title, description, cover image and link. A subclass fills the four in
 * its build methods before the share is shown.
 */
public abstract class BaseShare {
    public String title;
    public String description;
    public String coverImage;
    public String url;

    protected abstract void buildTitle();

    protected abstract void buildDescription();

    protected abstract void buildCoverImage();

    protected abstract void buildUrl();
}
