/*
 * Provides static helpers for CourseDetailActivity. They read the course id from its launch
 * intent, build its three detail fragments, and send course, comment-count, like, comment and
 * trial requests. Results go back to activity methods such as onCourseLoaded, setCommentCount,
 * onCommentSent and onLoginState from each subscriber's onSuccess. An id string that cannot be
 * parsed calls showLoadErrorAndFinish and yields -1.
 */
package com.velbemex.client.ui.activity.mall;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.entity.CourseCommentCreateVo;
import com.velbemex.client.entity.CourseVo;
import com.velbemex.client.request.CourseCommentRequests;
import com.velbemex.client.request.CourseRequests;
import com.velbemex.client.request.LikeRequests;
import com.velbemex.client.ui.activity.CourseDetailActivity;
import com.velbemex.client.ui.fragment.CourseDetail2CommunicationFragment;
import com.velbemex.client.ui.fragment.CourseDetail2DescFragment;
import com.velbemex.client.ui.fragment.CourseDetail2ListFragment;

import java.util.ArrayList;
import java.util.Collections;

import kt.api.helper.TrailHelper;
import kt.bean.CommonAPIResultVo;

import org.parceler.apache.commons.lang.StringUtils;

/**
 * 活动详情的有效帮助方法
 */
public class CourseDetailHelper {
    public static ArrayList<Fragment> createDetailFragments() {
        ArrayList<Fragment> fragmentlist = new ArrayList<Fragment>();

        CourseDetail2DescFragment descFragment = new CourseDetail2DescFragment();
        CourseDetail2ListFragment listFragment = new CourseDetail2ListFragment();
        CourseDetail2CommunicationFragment communicationFragment =
                new CourseDetail2CommunicationFragment();

        // The order fixes the positions: description at 0, list at 1 and communication at 2.
        fragmentlist.add(descFragment);
        fragmentlist.add(listFragment);
        fragmentlist.add(communicationFragment);

        return fragmentlist;
    }

    public static long getCourseId(CourseDetailActivity activity) {
        long courseId;
        Intent data = activity.getIntent();
        // Deep links carry the id as a string extra named "id". Other launches use "courseId".
        boolean isDeepLink = data.getBooleanExtra("is_deep_link_flag", false);
        if (isDeepLink) {
            courseId = parseIdExtra(activity, data);
        } else {
            courseId = parseCourseIdExtra(activity, data);
        }
        return courseId;
    }

    public static void showApiResult(final CourseDetailActivity activity) {
        // The result of loadTrail is handed straight to onRedeemResult.
        TrailHelper.Companion.loadTrail(new ErrorHandlingSubscriber<CommonAPIResultVo>() {
            @Override
            public void onSuccess(CommonAPIResultVo commonAPIResultVo) {
                activity.onRedeemResult(commonAPIResultVo);
            }
        });

    }

    private static long parseCourseIdExtra(CourseDetailActivity activity, Intent data) {
        // getLongExtra yields -1 when the extra is missing or not stored as a long, and that
        // triggers the string fallback below.
        long id = data.getLongExtra("courseId", -1);
        if (id < 0) {
            String sid = data.getStringExtra("courseId");
            if (StringUtils.isNotEmpty(sid)) {
                try {
                    // For example, "123" gives 123, while "12a" throws, runs
                    // showLoadErrorAndFinish and leaves -1 to be returned.
                    id = Long.valueOf(sid);
                } catch (NumberFormatException e) {
                    activity.showLoadErrorAndFinish();
                }
            }
        }
        return id;
    }

    public static ArrayList<String> listOf(String... args) {
        ArrayList<String> result = new ArrayList<>();
        // Returns a new mutable list holding the arguments in order.
        Collections.addAll(result, args);
        return result;
    }


    public static void loadCourse(final CourseDetailActivity activity, long courseId) {
        CourseRequests.getCourse(courseId, new ErrorHandlingSubscriber<CourseVo>() {
            @Override
            public void onSuccess(CourseVo courseVo) {
                // The loaded course is handed to the activity as received.
                activity.onCourseLoaded(courseVo);
            }
        });
    }


    public static void loadCourseStatus(final CourseDetailActivity activity, long courseId) {
        CourseCommentRequests.countCourseComments(courseId, new ErrorHandlingSubscriber<Integer>() {
            @Override
            public void onSuccess(Integer comments) {
                // A null count leaves the activity's count unchanged.
                if (comments != null) {
                    activity.setCommentCount(comments);
                }
            }
        });
    }

    private static long parseIdExtra(CourseDetailActivity act, Intent data) {
        Bundle bundle = data.getExtras();
        // A missing or non-numeric id string leaves -1. A numeric one, even a negative one, is
        // returned as is.
        if (bundle != null && bundle.getString("id") != null) {
            String sid = bundle.getString("id");
            try {
                return Long.valueOf(sid);
            } catch (NumberFormatException e) {
                act.showLoadErrorAndFinish();
            }
        }
        return -1;
    }

    // 点赞 或者 取消点赞
    public static void toggleLike(final CourseDetailActivity act, CourseVo mCourse, long courseId) {
        if (mCourse == null) {
            return;
        }

        // The state is read before the toggle request, so the animation targets its inverse, and
        // the UI changes without waiting for a reply. The analytics event fires only when liking.
        final boolean like = mCourse.isLike();
        LikeRequests.toggleLikeCourse(courseId);
        if (!like) {
            AnalyticsUtils.trackEvent("courseLike");
        }
        act.animateLike(!like);//更新状态
    }

    // 发送评论
    public static void postComment(String comment2, CourseVo mCourse, final CourseDetailActivity act) {
        if (mCourse == null) {
            return;
        }
        // Purchase is checked before content, so a user who has not bought the course always gets
        // the purchase warning, even with empty text.
        if (mCourse.isBought()) {
            if (TextUtils.isEmpty(comment2)) {
                ToastUtil.warn("评论内容不能为空");
                return;
            }
            CourseCommentRequests.addCourseComment(buildCommentVo(comment2,mCourse), new ErrorHandlingSubscriber<Long>() {
                @Override
                public void onSuccess(Long responseVo) {
                    act.onCommentSent();
                }
            });
        } else {
            ToastUtil.warn("请先购买该课程");
        }
    }

    private static CourseCommentCreateVo buildCommentVo(String comment2, CourseVo mCourse) {
        CourseCommentCreateVo vo = new CourseCommentCreateVo();

        // Uses the course object's own id rather than a separately passed courseId. It sets the
        // type to COURSE and takes the submitter from the session user.
        vo.setTypeEntityId(mCourse.getId());
        vo.setCommentType("COURSE");
        vo.setContent(comment2);
        vo.setSubmiterId(UserSession.getUserBasicInfo().getId());
        return vo;
    }

    public static void checkBought(final CourseDetailActivity courseDetail2Activity) {

        TrailHelper.Companion.checkCanTrail(new ErrorHandlingSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean bought) {
                // The trial check result is passed to onLoginState unchanged.
                courseDetail2Activity.onLoginState(bought);
            }
        });
    }
}
