package kt.widget.video

import android.content.Context
import android.util.AttributeSet
import cn.jzvdlocal.JzvdStd

/**
 * The lesson video player that reports its playback to a listener (a RecordHelper), which turns
 * the watched spans into course records. A seek asked for before playback starts is kept in
 * pendingSeekAction and run once the video plays.
 */
open class MyRecordJzvdStd : JzvdStd {

    /** Told when playback starts, pauses and completes. */
    interface PlayListener {
        fun onPlayStarted()
        fun onPlayCompleted()
        fun onPlayPaused()
    }

    var recordHelper: PlayListener? = null

    /** Run when playback starts; the action is expected to clear itself. */
    var pendingSeekAction: (() -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onStatePlaying() {
        super.onStatePlaying()
        recordHelper?.onPlayStarted()
        pendingSeekAction?.invoke()
    }

    override fun onStatePause() {
        super.onStatePause()
        recordHelper?.onPlayPaused()
    }

    override fun onAutoCompletion() {
        super.onAutoCompletion()
        recordHelper?.onPlayCompleted()
    }
}
