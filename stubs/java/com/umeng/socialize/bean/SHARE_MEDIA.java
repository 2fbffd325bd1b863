/*
 * Stand-in for Umeng share's platform list (com.umeng.socialize.bean.SHARE_MEDIA): the platforms the
 * app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("QQ"),
    QZONE("QQ空间"),
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    /** The name a share board shows for the platform. */
    public String getShowWord() {
        return showWord;
    }
}
