/*
 * Stand-in for the standard player (controls, cover, full screen) of the app's local fork of
 * JiaoZiVideoPlayer 7 (cn.jzvdlocal); the served 6.2.12 player under Jzvd already has them.
 */
package cn.jzvdlocal;

import android.content.Context;
import android.util.AttributeSet;

public class JzvdStd extends Jzvd {
    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
