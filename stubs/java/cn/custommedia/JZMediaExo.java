/*
 * Stand-in for the app's ExoPlayer playback engine for its JiaoZi player fork
 * (cn.custommedia.JZMediaExo). ExoPlayer is not served here, so it plays through Android's
 * MediaPlayer, by the served JiaoZi 6.2.12 engine.
 */
package cn.custommedia;

import cn.jzvd.JZMediaSystem;

public class JZMediaExo extends JZMediaSystem {
}
