/*
 * Lets the user pick one of five education levels, saves the choice to the server, then records an
 * info-completion action. Each option's click posts an EducationSelectedEvent, and onEvent applies
 * it: it restyles the old and new option, stores the choice in selectedEducation and restyles the
 * next button. The next button sends selectedEducation through UserAPI. On success it calls
 * ActionAPI, and an OK result either shows a popup leading to the point mall or, when
 * AppConstants.featureSwitchL is set, posts an ExitEvent and closes the screen.
 */
package com.velbemex.client.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.AppConstants;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.api.ActionAPI;
import com.velbemex.client.api.UserAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.ActionCompleteVo;
import com.velbemex.client.entity.ActionResultVo;
import com.velbemex.client.entity.EducationBackground;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.entity.UserEducationBackgroundUpdateVo;
import com.velbemex.client.event.EducationSelectedEvent;
import com.velbemex.client.event.CompleteInfoFinishEvent;
import com.velbemex.client.event.ExitEvent;
import com.velbemex.client.widget.pop.CompleteInfoFinishPopWindow;

import de.greenrobot.event.EventBus;

import kt.beldario.activity.point.KtPointMallActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置学历最高学历界面
 */
public class EducationBackgroundInputActivity extends BaseActivity{

  @BindView(R.id.main_layout)
  RelativeLayout mainLayout;

  @BindView(R.id.goNext)
  TextView goNext;
  @BindView(R.id.secondary)
  TextView secondary;
  @BindView(R.id.high_school)
  TextView highSchool;
  @BindView(R.id.college)
  TextView college;
  @BindView(R.id.bachelor)
  TextView bachelor;
  @BindView(R.id.master)
  TextView master;


  /**
   * The chosen level, or null until the first EducationSelectedEvent is handled; goNext refuses to
   * submit while it is null.
   */
  private EducationBackground selectedEducation;

  /**
   * Set only once the popup image has loaded; closeCompleteInfoPop checks it for null before
   * dismissing.
   */
  private CompleteInfoFinishPopWindow completeInfoPopWindow;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Must come before setContentView, because Android rejects window features requested after
    // content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_education_background_input);
    // Bound after setContentView so the annotated views can be found in the inflated layout.
    ButterKnife.bind(this);
  }

  @OnClick(R.id.goNext)
  void goNext() {
    if (null == selectedEducation) {
      ToastUtil.success("请选择学历");
      return;
    }

    // Disabled while the update is pending so repeated taps cannot send several updates; every
    // result path below enables it again.
    goNext.setEnabled(false);

    UserAPI userAPI = ApiClient.getRetrofit().create(UserAPI.class);
    UserEducationBackgroundUpdateVo form = new UserEducationBackgroundUpdateVo();
    form.setEducationBackground(this.selectedEducation);
    // The update runs on the io scheduler and its result is handled on the main thread, where the
    // views can be touched.
    addSubscription(userAPI.updateEducationBackground(form)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Boolean>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            goNext.setEnabled(true);
            ToastUtil.success("更新学历失败，请稍候再试");
          }

          @Override
          public void onNext(Boolean aBoolean) {
            // A true result means the education update was accepted; false is reported with the
            // same failure toast as a network error.
            if (aBoolean) {

              ActionCompleteVo vo = new ActionCompleteVo();
              // The user id is added only for a logged-in session; otherwise the action is sent
              // without one.
              if (UserSession.isLoggedIn()) {
                vo.setUserId(UserSession.getUserBasicInfo().getId());
              }
              vo.setActionName("ACTION_COMPLETE_USER_INFO");

              ApiClient.getRetrofit().create(ActionAPI.class).complete(vo)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new ErrorHandlingSubscriber<ActionResultVo>() {
                    @Override
                    public void onSuccess(ActionResultVo data) {
                      // Only StatusCode.OK counts as completion; any other code shows a
                      // busy-network toast and leaves the screen open.
                      if(data.getCode() == StatusCode.OK) {
                        if(!AppConstants.featureSwitchL){
                          showCompleteInfoPopWindow(mainLayout);
                        }else{
                          // The flag is cleared before exiting, so the exit path runs once and
                          // later completions show the popup instead.
                          AppConstants.featureSwitchL = false;
                          EventBus.getDefault().post(new ExitEvent());
                          finish();
                        }
                      }else{
                        ToastUtil.success("当前网络繁忙，请稍候再试");
                      }
                    }
                  });

              // Enabled again as soon as the completion request is started, not when its result
              // arrives.
              goNext.setEnabled(true);

            } else {
              ToastUtil.success("更新学历失败，请稍候再试");
              goNext.setEnabled(true);
            }
          }
        }));
  }

  @OnClick(R.id.back)
  void onBack() {
    onBackPressed();
  }

  @OnClick(R.id.secondary)
  void onClickSecondary() {
    // Posts only when the tapped level differs from the current one; onEvent checks the same
    // thing, so a repeat tap changes nothing.
    if (selectedEducation != EducationBackground.SECONDARY_DIPLOMA)
      EventBus.getDefault().post(new EducationSelectedEvent(EducationBackground.SECONDARY_DIPLOMA));

  }

  @OnClick(R.id.high_school)
  void onClickHighSchool() {
    if (selectedEducation != EducationBackground.HIGH_SCHOOL_DIPLOMA)
      EventBus.getDefault().post(new EducationSelectedEvent(EducationBackground.HIGH_SCHOOL_DIPLOMA));

  }

  @OnClick(R.id.college)
  void onClickCollege() {
    if (selectedEducation != EducationBackground.COLLEGE_DEGREE)
      EventBus.getDefault().post(new EducationSelectedEvent(EducationBackground.COLLEGE_DEGREE));
  }

  @OnClick(R.id.bachelor)
  void onClickBachelor() {
    if (selectedEducation != EducationBackground.BACHELOR_DEGREE)
      EventBus.getDefault().post(new EducationSelectedEvent(EducationBackground.BACHELOR_DEGREE));

  }


  @OnClick(R.id.master)
  void onClickMaster() {
    if (selectedEducation != EducationBackground.MASTER_DEGREE)
      EventBus.getDefault().post(new EducationSelectedEvent(EducationBackground.MASTER_DEGREE));

  }

  /**
   * Handles a level posted to EventBus. Example: with COLLEGE_DEGREE selected and BACHELOR_DEGREE
   * arriving, college gets the plain tag style, bachelor gets the selected style and
   * selectedEducation becomes BACHELOR_DEGREE.
   */
  public void onEvent(EducationSelectedEvent event) {

    if (event.getEducationBackground() != selectedEducation) {

      // Resets the previously chosen option to the unselected colour and tag background; when
      // nothing was chosen yet, no branch matches and nothing is reset.
      if (selectedEducation == EducationBackground.SECONDARY_DIPLOMA) {
        secondary.setTextColor(Color.parseColor("#989898"));
        secondary.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag));
      } else if (selectedEducation == EducationBackground.HIGH_SCHOOL_DIPLOMA) {
        highSchool.setTextColor(Color.parseColor("#989898"));
        highSchool.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag));
      } else if (selectedEducation == EducationBackground.COLLEGE_DEGREE) {
        college.setTextColor(Color.parseColor("#989898"));
        college.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag));
      } else if (selectedEducation == EducationBackground.BACHELOR_DEGREE) {
        bachelor.setTextColor(Color.parseColor("#989898"));
        bachelor.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag));
      } else if (selectedEducation == EducationBackground.MASTER_DEGREE) {
        master.setTextColor(Color.parseColor("#989898"));
        master.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag));
      }


      // Highlights the new option and records it; an event carrying a value outside these five
      // would only restyle the next button.
      if (event.getEducationBackground() == EducationBackground.SECONDARY_DIPLOMA) {
        secondary.setTextColor(Color.parseColor("#E94653"));
        secondary.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag_selected));
        selectedEducation = EducationBackground.SECONDARY_DIPLOMA;
      } else if (event.getEducationBackground() == EducationBackground.HIGH_SCHOOL_DIPLOMA) {
        highSchool.setTextColor(Color.parseColor("#E94653"));
        highSchool.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag_selected));
        selectedEducation = EducationBackground.HIGH_SCHOOL_DIPLOMA;
      } else if (event.getEducationBackground() == EducationBackground.COLLEGE_DEGREE) {
        college.setTextColor(Color.parseColor("#E94653"));
        college.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag_selected));
        selectedEducation = EducationBackground.COLLEGE_DEGREE;
      } else if (event.getEducationBackground() == EducationBackground.BACHELOR_DEGREE) {
        bachelor.setTextColor(Color.parseColor("#E94653"));
        bachelor.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag_selected));
        selectedEducation = EducationBackground.BACHELOR_DEGREE;
      } else if (event.getEducationBackground() == EducationBackground.MASTER_DEGREE) {
        master.setTextColor(Color.parseColor("#E94653"));
        master.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag_selected));
        selectedEducation = EducationBackground.MASTER_DEGREE;
      }
      // Gives the next button its selected background once a level has been chosen; nothing here
      // ever reverts it.
      goNext.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.red_round_corner_box_selected));
    }
  }

  /**
   * The image is loaded as a bitmap first, and the popup is built and centred on the given view
   * only when Glide delivers it.
   */
  private void showCompleteInfoPopWindow(final View v) {
    Glide.with(this)
        .asBitmap()
        .load(R.drawable.complete_info_finish)
        .into(new SimpleTarget<Bitmap>() {
          @Override
          public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            completeInfoPopWindow = new CompleteInfoFinishPopWindow(EducationBackgroundInputActivity.this, resource);
            completeInfoPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            // The go-mall tap opens the point mall, passing the user id when logged in. It then
            // finishes this screen, posts CompleteInfoFinishEvent and closes the popup.
            ViewClickUtil.setOnDebouncedClickListener(completeInfoPopWindow.getGoMallView(), new ViewClickUtil.ClickAction() {
              @Override
              public void perform() {
                Intent infoIntent = new Intent(activity, KtPointMallActivity.class);
                if (UserSession.isLoggedIn()) {
                  infoIntent.putExtra("userId", UserSession.getUserBasicInfo().getId());
                }
                startActivity(infoIntent);
                finish();
                EventBus.getDefault().post(new CompleteInfoFinishEvent());
                closeCompleteInfoPop();
              }
            });
          }
        });
  }

  /**
   * Tries the animated dismiss and forgets the window; if that throws, it falls back to a plain
   * dismiss while the window is still showing.
   */
  private void closeCompleteInfoPop() {
    if (completeInfoPopWindow != null && completeInfoPopWindow.isShowing()) {
      try {
        completeInfoPopWindow.dismissWithAnimation();
        completeInfoPopWindow = null;
      } catch (Exception e) {
        if (completeInfoPopWindow != null && completeInfoPopWindow.isShowing()) {
          completeInfoPopWindow.dismiss();
        }
      }
    }
  }
}
