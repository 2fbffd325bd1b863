/*
 * Fetches one lesson from CourseAPI, passes the call through ViewClickUtil.ioToMainTransformer and
 * hands the lesson or the error to the caller's subscriber; the returned Subscription lets the
 * caller unsubscribe.
 */
package com.velbemex.client.service;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.CourseAPI;
import com.velbemex.client.entity.CourseLessonVo;

/**
 * Loads one course lesson by its id (outside any class schedule).
 */
public class CourseLessonService {

    public static rx.Subscription findById(long lessonId, ErrorHandlingSubscriber<CourseLessonVo> callback) {
        // The lesson id is the only key sent; the second argument of findLesson is always null
        // here.
        return ApiClient.createService(CourseAPI.class).findLesson(lessonId, null)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }
}
