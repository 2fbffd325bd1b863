/*
 * Keeps one shared helper that connects a MediaBrowserCompat to MusicService. It holds the
 * MediaControllerCompat that the connection yields and copies the current item's metadata into
 * fields for callers. getHelper and its aliases return the holder's single instance, may start the
 * browser, and register it once for ACTION_CLOSE_SYSTEM_DIALOGS. When the reason is home or recent
 * apps, it reports listening time through RecordHelper. Once connected, the controller callback
 * keeps the fields current and the ConnectedListener is told. release may save the position first;
 * reset then stops playback, drops the browser and controller and unregisters, so the next
 * getHelper registers again.
 */
package kt.floatcallback

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.RemoteException
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.certificate.RecordHelper
import app.longimage.Logger
import com.blankj.utilcode.util.Utils
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.entity.CourseLessonType
import com.velbemex.client.entity.CourseLessonVo
import com.velbemex.client.entity.CourseType
import com.velbemex.client.media.LessonMediaSource
import com.velbemex.client.media.MediaLibrary
import com.velbemex.client.playback.LocalPlayback
import com.velbemex.client.service.MusicService
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.yhao.floatwindow.FloatEnv
import com.yhao.floatwindow.simple.SimpleFloatViewHelper
import org.parceler.guava.base.Strings

/**
 * 保存MediaControllerCompat，并进行全局管理
 */
class AudioFloatHelper:BroadcastReceiver(){

    companion object {
        /**
         * Never starts the browser, but like every path through getHelper it registers the
         * receiver if that is not yet done.
         */
        val instance get() = getHelper(false)

        /**
         * The property `instance` already gives Java a getInstance() getter on the companion. The
         * JvmName stops this function from clashing with it.
         */
        @JvmName("currentInstance")
        fun getInstance() = instance
        fun getAudioFloatHelper() = instance
        fun requireInstance(startBrowser: Boolean) = getHelper(startBrowser)
        fun connect(startBrowser: Boolean, listener: ConnectedListener?) = getInstance(startBrowser, listener)

        /**
         * Replaces any earlier listener; passing null clears it.
         */
        fun getInstance(startBrowser:Boolean, listener: ConnectedListener? = null):AudioFloatHelper {
            val instance = getHelper(startBrowser)
            instance.connectedListener = listener

            return instance
        }

        fun getHelper(startBrowser: Boolean):AudioFloatHelper{
            // The holder object is initialized on first access, so one AudioFloatHelper exists per
            // process.
            val instance = InstanceHolder.instance

            if (startBrowser){
                instance.startBrowser()
            }
            registerReceiver2(instance)
            return instance
        }

        private object InstanceHolder{
            val instance = AudioFloatHelper()
        }

        /**
         * Does nothing for a null or empty list.
         */
        fun setScheduleIds(audios: List<CourseLessonVo>?, scheduleId: Long){
            if(ViewFormatUtils.isNotEmpty(audios)){
                for(vo in audios!!){
                    setScheduleId(vo,scheduleId)
                }
            }
        }

        fun setScheduleId(audio: CourseLessonVo?, scheduleId: Long){
            audio?.scheduleId = scheduleId
        }

        /**
         * @param saveShootRange 是否保存当前播放位置
         */
        fun release(saveShootRange: Boolean = true){
            // Saves only when a media id is known and seekPosition > 0. seekPosition is the value
            // last given to playMediaById or setSeekPosition, not the controller's live position.
            // reset runs in every case.
            val audioFloatHelper = InstanceHolder.instance
            if(saveShootRange && audioFloatHelper.mediaId != null && audioFloatHelper.seekPosition > 0){
                AppPreferences.saveVideoShootRange(audioFloatHelper.mediaId!!,audioFloatHelper.seekPosition,audioFloatHelper.duration)
            }

            audioFloatHelper.reset()
        }

        /**
         * The isRegistered check keeps repeated getHelper calls from registering twice; reset
         * clears the flag after unregistering.
         */
        private fun registerReceiver2(audioFloatHelper: AudioFloatHelper){
            if(!audioFloatHelper.isRegistered){
                //注册广播，用于监听home键
                val intentFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                FloatEnv.context().registerReceiver(audioFloatHelper,intentFilter)

                audioFloatHelper.isRegistered = true
            }
        }
    }

    private var mediaController: MediaControllerCompat? = null
    private var mediaBrowser: MediaBrowserCompat? = null
    private var mediaId:String? = null
    /**
     * Comes from the genre string through LessonMediaSource.parseMediaId; it is 0 when that string
     * does not parse.
     */
    private var scheduleId:Long = 0
    private var scheduleDesc:String? = null;
    private var courseType:CourseType? = null;
    private var connectedListener:ConnectedListener? = null
    /**
     * playMediaById sets it to -1 by default, which release treats as nothing to save.
     */
    private var seekPosition:Long = 0
    private var isRegistered = false
    /**
     * Stays -1 until metadata arrives, and reset sets it back to -1.
     */
    private var duration = -1L //节目时长
    private var title = ""
    private var albumArtUri = ""

    /**
     * Playback state changes are ignored; only metadata changes update the fields.
     */
    private val callback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {}

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            metadata?.let { applyMetadata(it) }
        }
    }

    private val connectionCallback = object :MediaBrowserCompat.ConnectionCallback(){
        override fun onConnected() {
            Logger.info(SimpleFloatViewHelper.logTag,"onConnected")

            try {
                // The session token is usable only once connected, which is what this callback
                // reports.
                mediaController = MediaControllerCompat(Utils.getApp(),mediaBrowser!!.sessionToken)

                // Current metadata is applied by hand because onMetadataChanged fires only on
                // later changes.
                callback?.let{ mediaController?.registerCallback(it) }

                if(mediaController?.metadata != null){
                    applyMetadata(mediaController!!.metadata)
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
            }

            // Runs even when building the controller threw, so the listener may see a null
            // controller.
            connectedListener?.onConnected()
        }

        override fun onConnectionSuspended() {
            super.onConnectionSuspended()
            Logger.info(SimpleFloatViewHelper.logTag,"onConnectionSuspended")
        }

        override fun onConnectionFailed() {
            super.onConnectionFailed()
            Logger.info(SimpleFloatViewHelper.logTag,"onConnectionFailed")
        }
    }

    /**
     * Fields are cleared before the try, so they are cleared even if a later step throws. Inside
     * the try, a throwing step skips the rest silently. For example, if unregisterReceiver throws,
     * isRegistered keeps its old value.
     */
    private fun reset(){
        mediaId = null
        duration = -1
        title = ""
        albumArtUri = ""
        seekPosition = 0

        try {
            stopPlayback()
            disconnect()

            mediaController?.unregisterCallback(callback)
            mediaBrowser = null
            mediaController = null

            FloatEnv.context().unregisterReceiver(this)
            isRegistered = false
        } catch (e: Exception) {
        }
    }

    interface ConnectedListener{
        fun onConnected()
    }

    /**
     * Only home or recent-apps closes lead to a report, covering LocalPlayback.playStartTime up to
     * now. When RecordHelper runs the lambda, the start moves to now. For example, a start of 1000
     * and a home press at 61000 report 1000–61000, and the next report begins at 61000.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.debug("AudioFloatHelper-onReceive")
        val action = intent?.action
        if(action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS){
            var localisterReason = intent?.getStringExtra("reason")
            if(localisterReason == "homekey" || localisterReason == "recentapps"){
                val curTime = System.currentTimeMillis()
                RecordHelper.reportRecord(mediaId
                        ,scheduleId
                        ,LocalPlayback.playStartTime
                        ,curTime) {
                    LocalPlayback.playStartTime = curTime
                }
            }
        }
    }

    fun getScheduleDesc() = scheduleDesc
    fun getCourseType() = courseType
    fun getAlbumArtUri() = albumArtUri
    fun getConnectedListener() = connectedListener
    fun getCallback() = callback
    fun getMediaBrowser() = mediaBrowser
    fun getMediaController() = mediaController
    fun getDuration() = duration
    fun getMediaId() = mediaId
    fun getSeekPosition() = seekPosition
    fun getScheduleId() = scheduleId
    fun getTitle() = title
    /**
     * Returns true when playing or paused, and false when there is no controller or state.
     */
    fun isPlaying():Boolean{
        val state = mediaController?.playbackState?.state
        return state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED
    }
    fun isRegistered() = isRegistered

    /**
     * The browser is built only once, but connect is tried on every call; any exception from
     * connecting again is swallowed in connect().
     */
    fun startBrowser(){
        if(mediaBrowser == null){
            mediaBrowser = MediaBrowserCompat(Utils.getApp()
                    ,ComponentName(Utils.getApp(),MusicService::class.java)
                    ,connectionCallback,null)
        }

        connect()
    }

    fun connect(){
        try {
            mediaBrowser?.connect()
        } catch (e: Exception) {
        }
    }

    fun disconnect(){
        try {
            mediaBrowser?.disconnect()
        } catch (e: Exception) {
        }
    }

    fun setMediaController(mediaController: MediaControllerCompat?){
        this.mediaController = mediaController
    }

    /**
     * A location of 0 or less is ignored.
     */
    fun seekTo(location:Long){
        if(location > 0){
            try {
                mediaController?.transportControls?.seekTo(location)
            } catch (e: Exception) {
            }
        }
    }

    fun setConnectedListener(connectedListener: ConnectedListener?){
        this.connectedListener = connectedListener
    }

    fun setSeekPosition(seekPosition:Long){this.seekPosition = seekPosition}
    fun setRegistered(isRegistered:Boolean){this.isRegistered = isRegistered}

    /**
     * The genre string holds the schedule data: pair.first becomes scheduleDesc and pair.second
     * becomes scheduleId. Without it, the values fall back to 0 and the AUDIO name. courseType
     * changes only when COURSE_TYPE is non-empty, so otherwise it keeps the last value. valueOf
     * throws on an unknown name.
     */
    fun applyMetadata(metaData: MediaMetadataCompat?) {
        if(metaData != null) {
            val pair = LessonMediaSource.parseMediaId(metaData.getString("android.media.metadata.GENRE"))
            if (pair != null) {
                scheduleId = pair.second!!;
                scheduleDesc = pair.first
            } else {
                scheduleId = 0L
                scheduleDesc = CourseLessonType.AUDIO.name

            }
            mediaId = metaData.getString("android.media.metadata.MEDIA_ID");
            duration = metaData.getLong("android.media.metadata.DURATION");
            title = metaData.getString("android.media.metadata.TITLE");
            albumArtUri = metaData.getString("android.media.metadata.ALBUM_ART_URI");
            if(!Strings.isNullOrEmpty(metaData.getString("COURSE_TYPE"))){
                courseType = CourseType.valueOf(metaData.getString("COURSE_TYPE"))
            }

            Logger.debug("metaData: $mediaId $duration $title $albumArtUri $scheduleId $scheduleDesc")
        }
    }

    /**
     * The state is the argument if given, otherwise the controller's. Playing pauses, paused
     * plays, and stopped, none or buffering replays the stored mediaId. Any other state, or no
     * controller, does nothing.
     */
    fun togglePlayback(currentState:Int? = null){
        var stateOnPlay = currentState
        if(stateOnPlay == null){
            try {
                stateOnPlay = mediaController?.playbackState?.state
            } catch (e: Exception) {
            }
        }

        val control = mediaController?.transportControls
        if(control != null){
            if(stateOnPlay == PlaybackStateCompat.STATE_PLAYING){
                control.pause()
            }else if(stateOnPlay == PlaybackStateCompat.STATE_PAUSED){
                control.play()
            }else if(stateOnPlay == PlaybackStateCompat.STATE_STOPPED
                    || stateOnPlay == PlaybackStateCompat.STATE_NONE
                    || stateOnPlay == PlaybackStateCompat.STATE_BUFFERING){
                val currentMediaId = mediaId
                if(currentMediaId != null){
                    control.playFromMediaId(currentMediaId, null)
                }
            }
        }
    }

    /**
     * Pause is sent before stop.
     */
    fun stopPlayback(){
        mediaController?.transportControls?.pause()
        mediaController?.transportControls?.stop()
    }

    /**
     * seekPosition is stored even when nothing plays. Playback needs a controller, a media id and
     * a non-null playback state. The id is looked up in MediaLibrary and prepared; a positive
     * position is seeked; then it plays unless STATE_PAUSED was asked. For example, ("a", 30000,
     * STATE_PAUSED) prepares "a", seeks to 30000 and pauses.
     */
    fun playMediaById(mediaId:String? = this.mediaId
                      , seekPosition:Long = -1L
                      , currentState:Int = PlaybackStateCompat.STATE_PLAYING){
        Logger.debug(SimpleFloatViewHelper.logTag,"tryPlayInBackGroundById: $mediaId $seekPosition $currentState")

        this.seekPosition = seekPosition
        if(mediaController != null && mediaId != null
                && mediaController?.playbackState?.state != null){
            val control = mediaController?.transportControls

            if(control != null){
                val metadataCompat = MediaLibrary.getInstance().getMediaItem(mediaId)

                control.prepareFromMediaId(metadataCompat.mediaId, null)

                if(seekPosition > 0){
                    try {
                        control.seekTo(seekPosition)
                    } catch (e: Exception) {
                    }
                }

                if(currentState != PlaybackStateCompat.STATE_PAUSED){
                    control.play()
                }else control.pause();
            }
        }
    }

    /**
     * Returns true when both ids are null.
     */
    fun isCurrentMedia(mediaId:String?) = mediaId == this.mediaId
}
