/*
 * Keeps one shared trimmer that holds a config, a metadata retriever and a running extraction.
 * setVideoPath loads the duration and the displayed size. setTargetSize derives the thumbnail cell
 * size from a view size. extractFrames then decodes frames in batches on an io thread and delivers
 * each batch to a listener on the main thread. Extraction releases the retriever when it
 * completes, so setVideoPath must run again before another extraction.
 */
package com.renvolix.videotrimmerlibrary

import android.app.ProgressDialog
import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.os.Handler
import com.renvolix.videotrimmerlibrary.callback.ThumbsListener
import com.renvolix.videotrimmerlibrary.callback.TrimOptions
import com.renvolix.videotrimmerlibrary.model.Thumb
import com.renvolix.videotrimmerlibrary.model.TrimmerConfig
import com.renvolix.videotrimmerlibrary.utils.Conversions
import rx.Observable
import rx.Subscription
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.io.IOException

class VideoTrimmer private constructor() {

    val config = TrimmerConfig()

    private var retriever = MediaMetadataRetriever()

    /**
     * Kept so that release can stop an extraction that is still running.
     */
    private var subscription: Subscription? = null

    @Throws(IOException::class)
    fun release() {
        // Clearing the instance first means the next getInstance builds a new trimmer with a fresh
        // config.
        VideoTrimmer.instance = null
        retriever.release()
        subscription?.unsubscribe()
    }

    fun setTrimOptions(icg: TrimOptions) = apply { config.trimOptions = icg }

    fun setVideoPath(videoPath: String) = apply {
        config.videoPath = videoPath
        loadMetadata()
    }

    /**
     * Does nothing once both thumb sides are positive. Otherwise the width is the view width
     * divided by how many frame intervals fit in the visible duration. For example, width 1000,
     * visibleDuration 10000 and interval 1020 give about 9.8 slots and a width of 102.
     */
    fun setTargetSize(wh: Array<Int>) {
        if (config.thumbWidth > 0 && config.thumbHeight > 0) return
        val duration = config.visibleDuration.toDouble()
        val interval = computeFrameInterval()
        val count = duration / interval
        config.thumbWidth = (wh[0] / count).toInt()
        config.thumbHeight = wh[1]
    }

    /**
     * Example: duration 25500 and interval 1020 give 25 frames. With batchSize 10, the remainder
     * makes odd true, and the batch indices are 0, 1 and 2. The listener receives one list per
     * batch, so it is called several times.
     */
    fun extractFrames(listener: ThumbsListener, context: Context, getFrameThumbCallback: () -> Unit) {
        val interval = computeFrameInterval()
        val count = config.duration / interval
        val odd = count % config.batchSize != 0L
        val list = buildIndexList(count, odd)
        val dialog = ProgressDialog.show(context, "", "加载中...", true)
        subscription = Observable.from(list)
                // 后台线程提取帧
                .subscribeOn(Schedulers.io())
                .flatMap { Observable.just<ArrayList<Thumb>>(extractThumbs(it, interval)) }
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ThumbListener(listener), ErrorLogger.instance, rx.functions.Action0 {
                    // Runs after every batch has been delivered. getFrameThumbCallback is posted
                    // to run one second later, and the retriever is released.
                    dialog.dismiss()
                    Handler().postDelayed({
                        getFrameThumbCallback()
                    },1000)
                    retriever.release()
                })
    }

    companion object {

        private var instance: VideoTrimmer? = null
            set

        fun getInstance(): VideoTrimmer {
            if (instance == null) {
                synchronized(VideoTrimmer::class) {
                    if (instance == null) {
                        instance = VideoTrimmer()
                    }
                }
            }
            return instance!!
        }

    }

    private class ThumbListener(private val listener: ThumbsListener) : Action1<ArrayList<Thumb>> {
        override fun call(list: ArrayList<Thumb>?) {
            list?.let { listener.onThumbsLoaded(it) }
        }
    }

    private class ErrorLogger : Action1<Throwable> {
        override fun call(e: Throwable?) {
            e?.printStackTrace()
        }

        companion object {
            val instance: ErrorLogger = ErrorLogger()
        }
    }

    /**
     * 计算帧间隔,ms单位
     */
    private fun computeFrameInterval(): Long {

        // Example: visibleDuration 10000 over 10 visible thumbs gives a step of 1000. A duration
        // of 25500 then fits 25 steps, and the interval is 25500 / 25 = 1020 ms. The duration must
        // be at least one step so that count is nonzero.
        val step = config.visibleDuration / config.visibleThumbCount
        val count = (config.duration / step).toInt()
        return config.duration / count
    }

    private fun readVideoSize(): Array<Int> {
        val vw = retriever.extractMetadata(METADATA_KEY_VIDEO_WIDTH)!!.toInt()
        val vh = retriever.extractMetadata(METADATA_KEY_VIDEO_HEIGHT)!!.toInt()
        // Width and height as shown: rotation "90" or "270" swaps the stored sides; any other
        // value keeps them.
        val orientation = retriever.extractMetadata(METADATA_KEY_VIDEO_ROTATION)
        if ("90" == orientation || "270" == orientation) {
            return arrayOf(vh, vw)
        }
        return arrayOf(vw, vh)
    }

    private fun loadMetadata() {
        // A new retriever is created here because extraction releases the previous one.
        retriever = MediaMetadataRetriever()
        retriever.setDataSource(config.videoPath)
        // The duration metadata is in milliseconds, the unit every interval in this class uses.
        config.duration =
            retriever.extractMetadata(METADATA_KEY_DURATION).toLong()
        val sizes = readVideoSize()
        config.videoWidth = sizes[0]
        config.videoHeight = sizes[1]
    }

    private fun extractThumbs(i: Int, l: Long): ArrayList<Thumb> {

        val list = ArrayList<Thumb>()

        // Batch i covers frame indices i*batchSize up to i*batchSize+batchSize-1. The time in
        // milliseconds is multiplied by 1000 because getFrameAtTime takes microseconds. With
        // interval 1020, batch 2 keeps indices 20 to 25, since index 26 passes 25500 ms. Frames
        // that fail to decode are dropped, so a batch can be short or empty.
        val beginning = i * config.batchSize
        (0 until config.batchSize).map {
            val frameTime = ((beginning + it) * l) * 1000
            if (frameTime > config.duration * 1000) {
                return@map null
            }
            return@map try {
                val bitmap = retriever.getFrameAtTime(frameTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                val bytes = Conversions.bitmapToBytes(bitmap!!)
                Thumb(bytes)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
            .filter { it != null }
            .forEach { list.add(it!!) }

        return list
    }

    private fun buildIndexList(l: Long, odd: Boolean): ArrayList<Int> {
        val count = (l / config.batchSize).toInt()
        val size = if (odd) count + 1 else count
        val list = ArrayList<Int>()
        val arr = (0 until size).toList().toIntArray()
        list.addAll(arr.toList())
        return list
    }

}
