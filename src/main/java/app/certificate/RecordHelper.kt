/*
 * Measures how long a recorded course is watched and uploads that time, and keeps a floating audio
 * player in step with the video player. Instances receive play events from MyRecordJzvdStd: a
 * start stamps a shared timestamp, and a pause or completion calls reInit, which sends the time
 * since that stamp and then restarts it. The timestamp lives in the companion, so all instances
 * and static callers share one clock. resetPlay and the static float helpers read the position
 * from Jzvd.CURRENT_JZVD and pass it to AudioFloatHelper.
 */
package app.certificate

import android.os.SystemClock
import app.longimage.Logger
import cn.jzvdlocal.Jzvd
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.event.PlayRecordEvent
import com.yhao.floatwindow.simple.SimpleFloatViewHelper
import de.greenrobot.event.EventBus
import kt.floatcallback.AudioFloatHelper
import kt.widget.video.MyRecordJzvdStd

class RecordHelper(private var recordId: Long? = null,
                   private var courseId: Long? = null)
    : MyRecordJzvdStd.PlayListener{

    companion object {
        /**
         * Set when the companion is first loaded, so a pause with no earlier start measures from
         * that moment.
         */
        private var lastActionTime = SystemClock.elapsedRealtime()

        fun getLastActionTime(): Long {
            return lastActionTime
        }

        fun setLastActionTime(lastActionTime: Long) {
            Companion.lastActionTime = lastActionTime
        }

        fun createPostEventAction(rid: Long?, cid: Long?): () -> Unit{
            return {
                EventBus.getDefault().post(PlayRecordEvent(rid?:0, cid?:0))
            }
        }

        /**
         * Example: a start at 10000 ms and a pause at 25000 ms give 15000 ms, which is sent, and
         * the stamp is reset; a pause 500 ms after a start sends nothing and keeps the old stamp,
         * so the short span is counted in the next report.
         */
        fun reInit(rid: Long?, cid: Long?, completeAction: (() -> Unit)? = null) {
            val curTime = SystemClock.elapsedRealtime()
            val duration = curTime - getLastActionTime()

            if (rid != null && rid > 0 && duration > 1000) {
                // Parsed as (cid ?: 0) <= 0: with no course id the plain record upload is used,
                // otherwise the schedule-aware one.
                if (cid ?: 0 <= 0) {
                    AppUtils.sendCourseRecord(rid, duration, "from = RecordHelper", completeAction)
                } else {
                    AppUtils.sendCourseRecordWithSchedule(rid, cid, duration, "from = RecordHelper", completeAction)
                }
                setLastActionTime(SystemClock.elapsedRealtime())
                Logger.log("reInit lastTime ${getLastActionTime()}")
            }

        }


        /**
         * The duration comes from explicit start and end times, and the shared stamp is not
         * touched; a null end counts as 0 and gives a negative duration that is skipped, and a rid
         * that is not a number parses to 0 and is skipped as well.
         */
        fun reportRecord(rid: String?, cid: Long?, startTime: Long?, endTime: Long?,
                         completeAction: (() -> Unit)? = null) {
            if (startTime == null) {
                return
            }
            val duration = (endTime ?: 0) - startTime

            Logger.log("$rid  $cid  $startTime  $endTime  $duration")

            val courseId = try {
                java.lang.Long.parseLong(rid)
            } catch (e: Exception) {
                0L
            }

            if (rid != null && courseId > 0 && duration > 1000) {
                if (cid ?: 0 <= 0) {
                    AppUtils.sendCourseRecord(courseId, duration, "from = RecordHelper", completeAction)
                } else {
                    AppUtils.sendCourseRecordWithSchedule(courseId, cid, duration, "from = RecordHelper", completeAction)
                }
            }
        }


        fun showFloatWindow(rid: Long?, type: Int = 3) {
            // Runs only with featureSwitchP on and a positive rid; the position is 0 when no
            // player is current.
            if (AppConstants.featureSwitchP && rid != null && rid > 0) {
                val jzvd = Jzvd.CURRENT_JZVD
                var time: Long = 0
                if (jzvd != null) {
                    time = jzvd.getCurrentPositionWhenPlaying()
                }
                AudioFloatHelper.getInstance(true).playMediaById(rid.toString(), time, type)
            }
        }

        fun updateFloatPosition(rid: Long?) {
            if (AppConstants.featureSwitchP) {
                var time: Long = 0
                // -1 marks an unknown duration when no player is current.
                var dur: Long = -1
                val jzvd = Jzvd.CURRENT_JZVD
                if (jzvd != null) {
                    time = jzvd.getCurrentPositionWhenPlaying()
                    dur = jzvd.getDuration()
                }
                AudioFloatHelper.getInstance(true).seekTo(time)
                AppPreferences.saveVideoShootRange(rid?.toString() ?: "", time, dur)
            }
        }
    }


    fun setRecordId(rid: Long?) {
        recordId = rid
    }


    fun setCourseId(cid: Long?) {
        courseId = cid
    }

    private var callback: RecordCallback? = null

    fun setCallback(callback: RecordCallback) {
        this.callback = callback
    }


    override fun onPlayStarted() {
        setLastActionTime(SystemClock.elapsedRealtime())
        Logger.log("playAction $lastActionTime")
    }

    override fun onPlayCompleted() {
        Logger.log("completeAction")

        // The action that posts PlayRecordEvent, with null ids sent as 0, is handed to the upload
        // call, so it is passed on only when reInit actually sends a report.
        reInit(recordId, courseId, createPostEventAction(recordId, courseId))

        AppPreferences.initVideoShoot(recordId?.toString() ?: "")
        AudioFloatHelper.instance.setRegistered(false)
        SimpleFloatViewHelper.remove()
    }

    override fun onPlayPaused() {
        Logger.log("pauseAction")
        reInit(recordId, courseId)
        callback?.onRecordPaused()
    }

    fun resetPlay(start: Int) {
        Logger.log("resetPlayAction $start")
        // Only 4 and 5 are handled; any other value only logs.
        if (start == 4) {
            showFloatWindow(recordId)
        } else if (start == 5) {
            updateFloatPosition(recordId)
        }
    }


    interface RecordCallback {
        fun onRecordPaused()
    }
}
