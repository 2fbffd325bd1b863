/*
 * Stand-in for ShareSDK's WeChat message (cn.sharesdk.wechat.utils.WXMediaMessage): what WeChat hands
 * to the app, with its media object.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** The content a message carries. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;
}
