/*
 * Gathers the course and lesson requests, all sent through one CourseAPI built at class load. Most
 * methods call one endpoint, apply ViewClickUtil.ioToMainTransformer and subscribe the caller's
 * ErrorHandlingSubscriber. Some first pick the endpoint, either by whether a tag is given or by
 * whether UserSession reports an admin. lessonCall hands back an unsubscribed Observable instead,
 * and getMyCourseTags reshapes the tag groups before the callback sees them. The void methods keep
 * no Subscription, so the callback is the only handle on those requests.
 */
package com.velbemex.client.request;

import android.text.TextUtils;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.CourseAPI;
import com.velbemex.client.entity.CourseLessonVo;
import com.velbemex.client.entity.CourseVo;
import com.velbemex.client.entity.TrainingCenterCompulsoryTabPageViewVo;
import com.evtaza.jdkit_library.util.KitUtil;

import java.util.ArrayList;
import java.util.List;

import kt.bean.CourseHiddenVo;
import kt.bean.CourseQueryvo;
import kt.bean.KtCourseSelectedViewVo;
import kt.bean.MyCourseTagVo;

public class CourseRequests {

    /**
     * Protected rather than private, so subclasses and other classes in this package can reach
     * CourseAPI directly.
     */
    protected static final CourseAPI courseApi = ApiClient.getRetrofit().create(CourseAPI.class);


    /**
     * TextUtils.isEmpty is true for both null and "", and either case selects the findByTag
     * overload that takes only the page; a non-empty tag is sent along with the page.
     */
    public static rx.Subscription findCoursesByTag(String tag,
                                         int page,
                                         ErrorHandlingSubscriber<ArrayList<CourseVo>> callback) {
        if (!TextUtils.isEmpty(tag)) {
            return courseApi.findByTag(tag, page)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(callback);
        } else {
            return courseApi.findByTag(page)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(callback);
        }
    }

    /**
     * Returns nothing, but subscribe still starts the request at once; results and errors reach
     * only the callback.
     */
    public static void loadLesson(long courseId,
                                  long lessonId,
                                  ErrorHandlingSubscriber<CourseLessonVo> callback) {
         courseApi.findLesson(courseId, lessonId)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    /**
     * The role is checked on every call, so a change in admin status picks the other endpoint on
     * the next call. The admin path goes through loadAdminLesson and the other through loadLesson.
     */
    public static void loadLessonByRole(long courseId,
                                        long lessonId,
                                        ErrorHandlingSubscriber<CourseLessonVo> callback) {
        if (UserSession.isAdmin()) {
            loadAdminLesson(courseId, lessonId, callback);
        } else {
            loadLesson(courseId, lessonId, callback);
        }
    }

    public static rx.Subscription getMemberTrainingScheduleTab(ErrorHandlingSubscriber<TrainingCenterCompulsoryTabPageViewVo> callback) {
        return courseApi.getMemberTraningCenterScheduleTab()
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    public static rx.Subscription findAllCourses(int page,
                                       ErrorHandlingSubscriber<List<CourseVo>> callback) {
        return courseApi.findAll(page)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    public static rx.Subscription getRequiredLesson(long courseId,
                                          ErrorHandlingSubscriber<CourseLessonVo> callback) {
        return courseApi.findRequiredLesson(courseId)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    public static rx.Subscription findSelectedCourses(
            ErrorHandlingSubscriber<ArrayList<KtCourseSelectedViewVo>> callback) {
        return courseApi.findSelected()
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    public static void loadAdminLesson(long courseId,
                                       long lessonId,
                                       ErrorHandlingSubscriber<CourseLessonVo> callback) {
        courseApi.adminFindLesson(courseId, lessonId)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }



    public static rx.Subscription findRecommendTags(ErrorHandlingSubscriber<ArrayList<String>> callback) {
        return courseApi.findRecommendTag()
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    /**
     * Makes the same admin-or-not choice as loadLessonByRole but applies no transformer and does
     * not subscribe. Nothing is sent until the caller subscribes, and the caller decides how the
     * result is scheduled.
     */
    public static rx.Observable<CourseLessonVo> lessonCall(long courseId, long lessonId) {
        if (UserSession.isAdmin()) {
            return courseApi.adminFindLesson(courseId, lessonId);
        } else {
            return courseApi.findLesson(courseId, lessonId);
        }
    }


    /**
     * Unpacks the query into four arguments in the order page, order type, rate, tag;
     * courseQueryvo must be non-null, since its getters are called directly.
     */
    public static void findMyCourses(CourseQueryvo courseQueryvo,
                                     ErrorHandlingSubscriber<List<CourseVo>> callback) {
        courseApi.findMyCourseV4(
                courseQueryvo.getPage(),
                courseQueryvo.getOrderType(),
                courseQueryvo.getRate(),
                courseQueryvo.getTag())
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    public static rx.Subscription getCourse(long courseId, ErrorHandlingSubscriber<CourseVo> callback) {
        return courseApi.find(courseId)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    public static rx.Subscription addToMyCourse(Long courseId, ErrorHandlingSubscriber<Void> callback) {
        return courseApi.addToMyCourse(courseId)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    public static rx.Subscription hideMyCourse(CourseHiddenVo courseHiddenVo,
                                     ErrorHandlingSubscriber<Boolean> callback) {
        return courseApi.hiddenMyCourse(courseHiddenVo)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    public static rx.Subscription getMemberTrainingCompulsoryTab(
            String ccId,
            ErrorHandlingSubscriber<TrainingCenterCompulsoryTabPageViewVo> callback) {
        return courseApi.getMemberTraningCenterCompulsoryTab(ccId)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    /**
     * The callback gets the list instance that came back from the server, changed in place. For
     * example, groups [G0, G1] where G1 has sub-tags [A, B] come out with innerIndex 0 and 1 and
     * itemSpan 3. G1's sub-tags become [new checked entry, A, B], with innerIndex 0, 1, 2,
     * itemSpan 1 and parentVo G1.
     */
    public static rx.Subscription getMyCourseTags(ErrorHandlingSubscriber<List<MyCourseTagVo>> callback) {
        return courseApi.findMyCourseTag()
                .compose(ViewClickUtil.ioToMainTransformer())
                // Marks the "my courses" group as fixed, sets indexes and spans,
                // and prepends a checked "all" entry to every non-empty sub-tag list
                .map(tags -> {
                    // A null list reaches the callback as null; an empty list skips the loop and
                    // is passed on as is.
                    if (tags != null) {
                        for (int i = 0; i < tags.size(); i++) {
                            MyCourseTagVo vo = tags.get(i);
                            // Only an exact, case-sensitive match on this name sets fixType; no
                            // group is set to false here, so other groups keep whatever value the
                            // response carried.
                            if (vo.getName().equals("\u6211\u7684\u8bfe\u7a0b")) {
                                vo.setFixType(true);
                            }
                            vo.setInnerIndex(i);
                            vo.setItemSpan(3);
                            // Groups that fail the KitUtil.isNotEmpty check get no extra entry and
                            // keep their sub-tags untouched.
                            if (KitUtil.INSTANCE.isNotEmpty(vo.getTags())) {
                                MyCourseTagVo allTag = new MyCourseTagVo();
                                allTag.setName("\u5168\u90e8");
                                allTag.setCheck(true);
                                // Inserting at index 0 shifts the existing sub-tags right by one,
                                // so the indexes assigned below count the new entry as 0; the
                                // sub-tag list must accept insertion.
                                vo.getTags().add(0, allTag);
                                for (int j = 0; j < vo.getTags().size(); j++) {
                                    MyCourseTagVo child = vo.getTags().get(j);
                                    // Copies the parent's fixType, which is why the name check
                                    // above must run before this loop.
                                    child.setFixType(vo.isFixType());
                                    child.setParentVo(vo);
                                    child.setInnerIndex(j);
                                    child.setItemSpan(1);
                                }
                            }
                        }
                    }
                    return tags;
                })
                .subscribe(callback);
    }

}
