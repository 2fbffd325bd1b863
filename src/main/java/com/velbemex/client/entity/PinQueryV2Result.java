/*
 * Public-field search result record; id and urlId default to -1 instead of null, and
 * attachmentTypeList is the only list that starts non-null.
 */
package com.velbemex.client.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PinQueryV2Result {

    public Long id = -1L;

    public Date createDate;

    //搜索标签数组
    public List<String> entityTag;
    //高亮的内容
    public List<String> highlightTitle;
    // 高亮的字段数量
    public int highlightMaxNum;

    public String title;

    public String webpCoverImg;

    public String descs;

    public PinVo pinVo;
    public List<String> coverImages;
    /**
     * Starts empty so items can be added without a null check, while entityTag, highlightTitle and
     * coverImages begin null.
     */
    public List<String> attachmentTypeList = new ArrayList<>();
    public Long urlId =-1L;
    public String url;

}
