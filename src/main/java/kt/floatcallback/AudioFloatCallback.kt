/*
 * Handles the floating audio window's callbacks. It loads the icon at 48dp square and maps mode
 * codes to a playback toggle, a release, or reopening the lesson being played. Reopening reads the
 * media id, schedule id, title and course type from the AudioFloatHelper instance and picks the
 * detail screen by lesson type.
 */
package kt.floatcallback

import android.widget.ImageView
import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.Utils
import com.velbemex.client.BPlusApplication
import com.velbemex.client.entity.CourseLessonType
import com.velbemex.client.entity.CourseType
import com.velbemex.client.ui.activity.CourseLessonDetailActivity
import com.yhao.floatwindow.simple.EmptyFloatCallback
import kt.beldario.activity.KtVideoCourseLessonActivity
import kt.beldario.activity.memberids.KtMemberCourseNeoAct
import kt.beldario.activity.memberids.KtRequiredLessonDetailAct

class AudioFloatCallback : EmptyFloatCallback() {

    override fun loadIcon(iconView: ImageView?, url: String?) {
        // When the view or the url is null, no image is loaded.
        if(iconView!=null && url !=null){
            ImageLoader.loadResized(Utils.getApp(),url,ConvertUtils.dp2px(48f),ConvertUtils.dp2px(48f),iconView)
        }
    }

    override fun setMode(mode: Int) {
        when (mode) {
            // Modes 3 and 2 do the same thing: both toggle playback on the helper fetched with
            // true.
            3 -> AudioFloatHelper.getHelper(true).togglePlayback()
            2 -> AudioFloatHelper.getHelper(true).togglePlayback()
            4 -> AudioFloatHelper.release()
            // Mode 5 opens a lesson only when the helper has a media id, and any exception while
            // opening it is dropped.
            5->if(AudioFloatHelper.getInstance().getMediaId()!=null){
                try {
                openLessonByType(AudioFloatHelper.getInstance().getScheduleDesc())

                } catch (e: Exception) {
                }
            }
        }

    }

    /**
     * The type string is compared with the enum names. AUDIO opens the audio lesson detail with
     * the schedule id. VIDEO with a positive schedule id opens the member course page. For VIDEO
     * without one, COMPULSORY courses open the required-lesson page and all others open the video
     * lesson page. Any other type opens nothing.
     */
    fun openLessonByType(type:String? ) {
        if(type== CourseLessonType.AUDIO.name){
            CourseLessonDetailActivity.startWithSchedule(BPlusApplication.mContext,AudioFloatHelper.getInstance().getMediaId()!!.toLong(),AudioFloatHelper.getInstance().getScheduleId())
        }else if(type==CourseLessonType.VIDEO.name){
            if (AudioFloatHelper.getInstance().getScheduleId() > 0) {
                KtMemberCourseNeoAct.start(BPlusApplication.mContext, AudioFloatHelper.getInstance().getScheduleId(), AudioFloatHelper.getInstance().getMediaId()!!.toLong(), AudioFloatHelper.getInstance().getTitle())
            } else{
                if(AudioFloatHelper.getInstance().getCourseType()==CourseType.COMPULSORY ){
                    KtRequiredLessonDetailAct.start(BPlusApplication.mContext,AudioFloatHelper.getInstance().getMediaId()!!.toLong())
                }else{
                KtVideoCourseLessonActivity.startWithIds(BPlusApplication.mContext,AudioFloatHelper.getInstance().getMediaId()!!.toLong(),AudioFloatHelper.getInstance().getScheduleId())
                }
            }
        }
    }

}
