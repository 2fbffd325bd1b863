/*
 * Java-serializable result of a home feed query: title, descriptions, highlighted title and
 * description lists, cover images, url, like flag, author id and creation time.
 */
package com.velbemex.client.entity;

import java.io.Serializable;
import java.util.List;

public class HomeFeedQueryResult implements Serializable{
    /**
     * highlightTitle, highlightDescs and descs have getters but no setters in this class; the
     * public fields are read and written directly.
     */
    private List<String> highlightTitle;
    public List<String> highlightDescs;
    /**
     * A primitive long, so an unset value is 0 rather than null.
     */
    public long createDate;
    private String title;
    private Long id;

    public List<String> coverImages;
    private String descs;
    private Long authorId;
    public String url;
    public boolean like;

    public Long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
    }

    public String getDescs() {
        return descs;
    }

    public List<String> getHighlightDescs() {
        return highlightDescs;
    }

    public List<String> getHighlightTitle() {
        return highlightTitle;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
