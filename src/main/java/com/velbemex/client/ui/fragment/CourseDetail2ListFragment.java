/*
 * Shows the lesson catalogue of a course and decides what a lesson tap does. showCourse stores the
 * course, calls refreshData, and requests a certificate once progress reaches 100 with none on
 * record. refreshData flattens the lessons of every unit in an Rx chain, frames them with a 111
 * entry at the head and a 112 entry at the tail, and hands the list to CourseDetailListAdapter.
 * onLessonClick then shows the certificate, opens the lesson, asks for purchase or membership, or
 * adds the course to the user's courses and replays the tap.
 */
package com.velbemex.client.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.adapter.CourseDetailListAdapter;
import com.velbemex.client.entity.CourseLessonVo;
import com.velbemex.client.entity.CourseUnitVo;
import com.velbemex.client.entity.CourseVo;
import com.velbemex.client.entity.Role;
import com.velbemex.client.request.CourseRequests;
import com.velbemex.client.ui.activity.BaseActivity;
import com.velbemex.client.ui.activity.CourseDetailActivity;
import com.velbemex.client.ui.fragment.baseFragment.BaseCourseDetail2Fragment;

import app.certificate.CertificateHelper;
import app.checkout.FeedDetailPresenter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import kt.beldario.activity.helper.CourseLessonRouter;
import kt.beldario.activity.helper.MiniProgramShare;

/**
 * @Description: 课程详情-目录内容
 */
public class CourseDetail2ListFragment extends BaseCourseDetail2Fragment implements BaseActivity.BackPressCallback {


    /**
     * Created on the first refreshData that has views. Its bought flag is fixed at creation.
     */
    private CourseDetailListAdapter adapter;
    @BindView(R.id.course_detail2_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ivClockIn)
    ImageView ivClockIn;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_detail2_list;
    }

    private void bindItemClicks() {
        adapter.setOnItemPositionClickListener((item, i2) -> onLessonClick((CourseLessonVo) item, i2));
    }

    @Override
    protected void initViews() {
        // The activity cast throws if the host is not a CourseDetailActivity.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        //back press callback
        ((CourseDetailActivity) activity).setBackPressCallback(this);
    }

    public void refreshData() {
        if (course != null && mRecyclerView != null) {
            // Courses not bought get a 56dp bottom margin on the list, e.g. 168px at 3x; bought
            // courses get none.
            updateBottomMargin(course.isBought());

            if (adapter == null) {
                adapter = new CourseDetailListAdapter(activity, course.isBought());
            }
            if (mRecyclerView.getAdapter() == null) {
                mRecyclerView.setAdapter(adapter);
            }

            Observable.just(course).compose(ViewClickUtil.ioToMainTransformer()).map(vo -> {
                List<CourseLessonVo> list = new ArrayList<>();
                for (CourseUnitVo item : vo.getUnitVos()) { // 遍历单元列表
                    list.addAll(item.getLessonVos());
                }
                // With two units of 3 and 2 lessons the list holds 7 items, with the lessons at
                // indices 1 to 5.
                list.add(0, createPosLesson(vo, 111));
                list.add(createPosLesson(vo, 112));

                // The error handler is empty, so on failure the adapter keeps its previous data.
                return list;
            }).subscribe(list -> adapter.replaceData(list), e -> {

            });
            String clockInUrl = course.getClockInUrl();
            // Made visible only when a URL exists; nothing here hides the icon again.
            if (!TextUtils.isEmpty(clockInUrl)) {
                ivClockIn.setVisibility(View.VISIBLE);
                ivClockIn.setOnClickListener(v -> MiniProgramShare.Companion.shareDefaultMiniProgram(clockInUrl));
            }

            bindItemClicks();
        }
    }

    protected void updateBottomMargin(boolean isBought) {
        if (mRecyclerView != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
            if (layoutParams != null) {
                if (isBought) {
                    layoutParams.bottomMargin = 0;
                } else {
                    layoutParams.bottomMargin = ConvertUtils.dp2px(56.0F);
                }
                mRecyclerView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public boolean allowBack() {
        return isAllowed();
    }

    /**
     * 加载CourseVo
     */
    @Override
    public void showCourse(CourseVo vo) {
        this.course = vo;
        refreshData();


        // The returned cert is stored on the course, so the isEmpty check stops a repeat request.
        if (course.getPercent() >= 100 && StringUtils.isEmpty((CharSequence) course.getCert())) {
            CertificateHelper.CertificateDialog.requestCertificate(activity, course.getId(), null,
                    CertificateHelper.CertificateDialog.getDefaultType(), null,
                   cert-> course.setCert(cert));
        }
    }

    @NonNull
    private CourseLessonVo createPosLesson(CourseVo vo, int pos) {
        CourseLessonVo lesson = new CourseLessonVo();
        lesson.setPosType(pos);
        lesson.setPercent(vo.getPercent());
        return lesson;
    }

    private void onLessonClick(CourseLessonVo item, int position) {
        // A course that is neither bought nor on sale blocks every entry, including the
        // certificate, with a warning.
        if (!course.isBought() && !course.getProductVo().getOnSale()) {
            ToastUtil.warn("活动尚未开始");
        } else {
            if (item.getPosType() == 112) {
                CertificateHelper.CertificateDialog.showCertificate(activity, rootView, (int) course.getPercent(),
                        course.getCert(), course.getId(), null, CertificateHelper.CertificateDialog.getDefaultType(),
                        cert -> course.setCert(cert), null);

            } else if (isLessonAccessible(item)) {
                // Removes the head 111 entry from the count, so adapter position 1 opens as lesson
                // index 0.
                int finalPosition = position > 0 ? position - 1 : position;
                CourseLessonRouter.Launcher.openLesson(activity, finalPosition, course, item);

            } else {
                // Prompts only for priced courses. P1 members are exempt unless the product has a
                // member price or is group-only. G1 members are exempt unless it has a member
                // price or the course is not authorized. Exempt users go to addToMyCourse.
                if (course.getProductVo().getCash().compareTo(BigDecimal.ZERO) != 0
                        && (!UserSession.isMemberP1() || course == null || FeedDetailPresenter.Companion.hasMemberPrice(course.getProductVo()) || course.getProductVo().isGroupMemberOnly())
                        && (!UserSession.isMemberG1() || course == null || FeedDetailPresenter.Companion.hasMemberPrice(course.getProductVo()) || !AppUtils.isCourseAuthorized(course))) {
                    // The membership the user lacks is named; everyone else is told to buy the
                    // course.
                    if (!UserSession.isAnyMember() && course.getProductVo().memberOnly ||
                            (
                                    !UserSession.isMemberG1() && course.getProductVo().isGroupMemberOnly()
                            )
                    ) {
                        ToastUtil.warn("请去开通基础培训园所会员");
                        return;
                    }
                    ToastUtil.warn("请购买课程");
                } else {
                    // On success the course becomes bought, so the replayed click passes
                    // isLessonAccessible.
                    int finalPosition1 = position;
                    CourseRequests.addToMyCourse(
                            item.getCourseId(), new ErrorHandlingSubscriber<Void>() {
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                }

                                @Override
                                public void onSuccess(Void aVoid) {
                                    //标记为已购买
                                    course.setBought(true);
                                    //然后进行该节课的页面跳转
                                    onLessonClick(item, finalPosition1);
                                }
                            });
                }
            }
        }
    }

    /**
     * Checked in order: free lesson, free course, bought course, then only a logged-in admin.
     */
    private boolean isLessonAccessible(CourseLessonVo lesson) {
        if (lesson.isFree()) {
            return true;
        }

        if (course.isFree()) {
            return true;
        }

        if (course.isBought()) {
            return true;
        }

        if (UserSession.isLoggedIn() && UserSession.getUserBasicInfo() != null) {
            return UserSession.getUserBasicInfo().getRole() == Role.ADMIN;
        }

        return false;
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * Always true, so allowBack never refuses.
     */
    public boolean isAllowed() {
        return true;
    }
}
