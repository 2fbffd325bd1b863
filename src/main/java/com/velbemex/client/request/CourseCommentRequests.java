/*
 * Sends course-comment requests through one CourseCommentAPI instance: paging a course's comments,
 * checking whether it has been commented, counting comments and adding one. Each method applies
 * ViewClickUtil.ioToMainTransformer before subscribing the given callback and returns the
 * Subscription, so an owning screen can unsubscribe when it goes away.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.CourseCommentAPI;
import com.velbemex.client.entity.CourseCommentCreateVo;
import com.velbemex.client.entity.CourseCommentViewVo;

import java.util.List;

public class CourseCommentRequests {

    /**
     * Built once at class initialisation from ApiClient's Retrofit instance and shared by all four
     * methods.
     */
    private static final CourseCommentAPI courseCommentApi = ApiClient.getRetrofit().create(CourseCommentAPI.class);

    
    /**
     * The course id and the page are both longs passed straight through; no page bound is checked
     * here.
     */
    public static rx.Subscription findCommentsByCourse(long courseId,
                                             long page,
                                             ErrorHandlingSubscriber<List<CourseCommentViewVo>> callback) {
        return courseCommentApi.findByCourse(courseId, page)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }

    
    public static rx.Subscription checkCourseCommented(long courseId, ErrorHandlingSubscriber<Boolean> callback) {
        return courseCommentApi.courseComment(courseId)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }

    
    public static rx.Subscription countCourseComments(long courseId,
                                            ErrorHandlingSubscriber<Integer> callback) {
        return courseCommentApi.countByCourse(courseId)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    /**
     * The caller fills the whole CourseCommentCreateVo, and the Long the server returns reaches
     * the callback unchanged.
     */
    public static rx.Subscription addCourseComment(CourseCommentCreateVo courseCommentCreateVo,
                                         ErrorHandlingSubscriber<Long> callback) {
        return courseCommentApi.add(courseCommentCreateVo)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }

}
