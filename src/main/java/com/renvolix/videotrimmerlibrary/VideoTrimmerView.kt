package com.renvolix.videotrimmerlibrary

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.VideoView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvolix.videotrimmerlibrary.callback.ThumbsListener
import com.renvolix.videotrimmerlibrary.model.Thumb
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Picks a piece of a video: a preview on top and a strip of frames below, over which two handles
 * mark the start and the end. The strip shows at most the configured longest piece across its
 * width and scrolls for the rest. Order of use: setIConfig, setSource, init; release at the end.
 */
class VideoTrimmerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val videoView = VideoView(context)
    private val strip = RecyclerView(context)
    private val handles = HandleView(context)
    private val adapter = ThumbAdapter()
    private var iConfig: IConfig? = null
    private var source: String? = null
    /** Where the handles stand, as shares of the strip's width. */
    private var leftShare = 0f
    private var rightShare = 1f

    /** Start and end of the chosen piece in milliseconds. */
    val trimmerPos: LongArray
        get() {
            val config = VideoTrimmer.getInstance().config
            val perPixel = if (strip.width > 0) config.visibleDuration.toFloat() / strip.width else 0f
            val offset = (strip.computeHorizontalScrollOffset() * perPixel).toLong()
            val start = offset + (leftShare * config.visibleDuration).toLong()
            val end = min(config.duration, offset + (rightShare * config.visibleDuration).toLong())
            return longArrayOf(start, max(start, end))
        }

    init {
        orientation = VERTICAL
        val preview = FrameLayout(context)
        preview.addView(videoView, FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(preview, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        val bar = FrameLayout(context)
        strip.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        strip.adapter = adapter
        strip.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                seekToStart()
            }
        })
        bar.addView(strip, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        bar.addView(handles, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT,
            (64 * resources.displayMetrics.density).toInt()))
    }

    fun setIConfig(config: IConfig) {
        iConfig = config
    }

    fun setSource(path: String) {
        source = path
    }

    /**
     * Reads the video, sizes the strip so that its width shows the longest allowed piece (or the
     * whole video when shorter), loads the frames in the background and starts the preview.
     */
    fun init() {
        val path = source ?: return
        val trimmer = VideoTrimmer.getInstance().setVideoPath(path)
        val config = trimmer.config
        val longest = (iConfig?.getMaxDurationMin() ?: 3) * 60_000L
        config.visibleDuration = min(config.duration, longest)
        videoView.setVideoPath(path)
        videoView.setOnPreparedListener { it.isLooping = true; videoView.start() }
        strip.post {
            trimmer.setTargetSize(arrayOf(strip.width, strip.height))
            trimmer.extractFrames(object : ThumbsListener {
                override fun onThumbsLoaded(thumbs: ArrayList<Thumb>) {
                    adapter.addThumbs(thumbs)
                }
            }, context) {}
        }
    }

    fun release() {
        videoView.stopPlayback()
        VideoTrimmer.getInstance().release()
    }

    private fun seekToStart() {
        videoView.seekTo(trimmerPos[0].toInt())
    }

    /** Draws the two handles and shades what lies outside them; dragging moves the nearer one. */
    private inner class HandleView(context: Context) : View(context) {
        private val shade = Paint().apply { color = Color.parseColor("#99000000") }
        private val line = Paint().apply {
            color = Color.WHITE
            strokeWidth = 4 * resources.displayMetrics.density
        }

        override fun onDraw(canvas: Canvas) {
            val left = leftShare * width
            val right = rightShare * width
            canvas.drawRect(0f, 0f, left, height.toFloat(), shade)
            canvas.drawRect(right, 0f, width.toFloat(), height.toFloat(), shade)
            canvas.drawLine(left, 0f, left, height.toFloat(), line)
            canvas.drawLine(right, 0f, right, height.toFloat(), line)
            canvas.drawLine(left, 0f, right, 0f, line)
            canvas.drawLine(left, height.toFloat(), right, height.toFloat(), line)
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (width == 0) return false
            val share = (event.x / width).coerceIn(0f, 1f)
            // Only touches near a handle are taken; the rest scroll the strip below.
            if (event.action == MotionEvent.ACTION_DOWN
                && min(abs(share - leftShare), abs(share - rightShare)) > 0.1f) {
                return false
            }
            // A handle stops a tenth of the width short of the other one.
            if (abs(share - leftShare) <= abs(share - rightShare)) {
                leftShare = min(share, rightShare - 0.1f).coerceAtLeast(0f)
            } else {
                rightShare = max(share, leftShare + 0.1f).coerceAtMost(1f)
            }
            if (event.action == MotionEvent.ACTION_UP) {
                seekToStart()
            }
            invalidate()
            return true
        }
    }
}
