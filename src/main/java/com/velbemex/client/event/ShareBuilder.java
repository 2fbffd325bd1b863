/*
 * Collects a share title, link and image address through chained setters that each return this;
 * all three fields are public and start null.
 */
package com.velbemex.client.event;

public class ShareBuilder {

    public String title;
    public String url;
    public String imageUrl;

    public ShareBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareBuilder setUrl(String url) {
        this.url = url;
        return this;
    }
}
