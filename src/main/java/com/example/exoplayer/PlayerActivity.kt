/*
 * The companion builds an intent carrying the path and whether it is local. onCreate reads that
 * intent, builds a black frame with a centred VideoView and its controls, and starts playback once
 * the video is prepared. The playback position is stored in onPause, written out with the instance
 * state and read back on recreation, and the prepared listener seeks to it. onDestroy stops
 * playback.
 */
package com.example.exoplayer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.VideoView
import java.io.File

/**
 * Plays one video full screen with the standard controls: a local file or a url.
 */
class PlayerActivity : Activity() {

    private var videoView: VideoView? = null
    private var position = 0

    companion object {
        private const val EXTRA_LOCAL = "extra_local"
        private const val EXTRA_PATH = "extra_path"
        private const val STATE_POSITION = "position"

        /** isLocal says whether path is a file on the device rather than a url. */
        fun start(context: Context, isLocal: Boolean, path: String?) {
            context.startActivity(intent(context, isLocal, path))
        }

        fun launch(activity: Activity, isLocal: Boolean, path: String?) {
            activity.startActivity(intent(activity, isLocal, path))
        }

        private fun intent(context: Context, isLocal: Boolean, path: String?) =
            Intent(context, PlayerActivity::class.java)
                .putExtra(EXTRA_LOCAL, isLocal)
                .putExtra(EXTRA_PATH, path)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val path = intent.getStringExtra(EXTRA_PATH)
        // With no path there is nothing to play, so the activity closes before building any views.
        if (path.isNullOrEmpty()) {
            finish()
            return
        }
        val root = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }
        val video = VideoView(this)
        root.addView(video, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setContentView(root)
        video.setMediaController(MediaController(this).apply { setAnchorView(video) })
        // A local path is wrapped as a file uri. Any other string is parsed as it stands, for
        // example an http url.
        val uri = if (intent.getBooleanExtra(EXTRA_LOCAL, false)) Uri.fromFile(File(path)) else Uri.parse(path)
        video.setVideoURI(uri)
        // Preparing finishes after onCreate has returned, so position already holds the restored
        // value and a recreated activity resumes where it stopped.
        video.setOnPreparedListener { video.seekTo(position); video.start() }
        // Any playback error closes the activity. Returning true marks the error as handled, so
        // VideoView shows no error dialog of its own.
        video.setOnErrorListener { _, _, _ -> finish(); true }
        videoView = video
        position = savedInstanceState?.getInt(STATE_POSITION, 0) ?: 0
    }

    override fun onPause() {
        super.onPause()
        videoView?.let {
            // The position is read before pausing so that onSaveInstanceState has the current
            // value to write out.
            position = it.currentPosition
            it.pause()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_POSITION, position)
    }

    override fun onDestroy() {
        // Stops playback and releases the player before the activity is torn down.
        videoView?.stopPlayback()
        super.onDestroy()
    }
}
