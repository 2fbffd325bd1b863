/*
 * Stand-in for ShareSDK's WeChat app-extend content (cn.sharesdk.wechat.utils.WXAppExtendObject): the
 * extra information a message from WeChat carries back to the app.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
