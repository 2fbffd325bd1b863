/*
 * Screen that loads one course lesson by id. readLessonId takes courseLessonId from the current
 * Intent, and loadLesson asks CourseLessonService for it and keeps the result in lesson.
 * onNewIntent repeats both steps, so a reused instance switches to the new id.
 */
package com.velbemex.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.service.CourseLessonService;
import com.velbemex.client.entity.CourseLessonType;
import com.velbemex.client.entity.CourseLessonVo;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 课时详情
 */
public class CourseLessonDetailActivity2 extends BaseActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback,
        VideoPlayerView.PlaybackStateListener
{

    /**
     * Set to -1 when the extra is missing, which loadLesson then rejects.
     */
    protected long lessonId;

    @BindView(R.id.activity_course_lesson_detail2_listview)
    StickyListHeadersListView list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, as window features must be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_lesson_detail2);
        ButterKnife.bind(this);
        readLessonId();
        loadLesson();
    }

    /**
     * Null until the first successful load; a failed or null reply leaves the previous value in
     * place.
     */
    protected CourseLessonVo lesson;

    private void readLessonId(){
        Intent intent  = this.getIntent();
        lessonId = intent.getLongExtra("courseLessonId",-1L);
    }

    private void loadLesson(){
        // Only negative ids are rejected here, so an id of 0 still goes to the service.
        if(lessonId < 0){
            ToastUtil.showToast("获取课程出错");
            return;
        }
        else{
            CourseLessonService.findById(lessonId, new ErrorHandlingSubscriber<CourseLessonVo>() {
                @Override
                public void onSuccess(CourseLessonVo courseLessonVo) {
                    if(courseLessonVo == null) {
                        ToastUtil.showToast("获取课程出错");
                        return;
                    }
                    lesson = courseLessonVo;

                    if(courseLessonVo.getLessonType() == CourseLessonType.AUDIO){

                    }
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored Intent lets readLessonId, which calls getIntent, see the new extra
        // instead of the old one.
        setIntent(intent);
        readLessonId();
        loadLesson();
    }

    @Override
    public void onPlaybackStarted() {

    }

    @Override
    public void onPlaybackStopped() {

    }
}
