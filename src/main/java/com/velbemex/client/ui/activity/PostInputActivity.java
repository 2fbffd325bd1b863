/*
 * Lets the user pick one post from seven tag views and send it to the server before moving to the
 * next profile screen. A tag click only posts a NameHolder on the default EventBus, and
 * onEvent(NameHolder) then restyles the tags and records the choice in selectedPost. goNext reads
 * selectedPost to send the update through UserAPI and to choose the next screen. The activity
 * closes itself when an ExitEvent or CompleteInfoFinishEvent arrives over the same bus.
 */
package com.velbemex.client.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.api.UserAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.UserPostUpdateVo;
import com.velbemex.client.event.CompleteInfoFinishEvent;
import com.velbemex.client.event.ExitEvent;
import com.velbemex.client.event.NameHolder;

import de.greenrobot.event.EventBus;

import rx.Observer;

import rx.schedulers.Schedulers;

/**
 * 职位输入
 *
 **/
@Deprecated
public class PostInputActivity extends BaseActivity {

    /**
     * Submit button; it is disabled while an update request is in flight and gets the selected
     * background once any post is chosen.
     */
    @BindView(R.id.goNext)
    TextView goNext;
    @BindView(R.id.student)
    TextView student;
    @BindView(R.id.teacher)
    TextView teacher;
    @BindView(R.id.headmaster)
    TextView headmaster;
    @BindView(R.id.parent)
    TextView parent;
    @BindView(R.id.groupLeader)
    TextView groupLeader;
    @BindView(R.id.researchDirector)
    TextView researchDirector;
    @BindView(R.id.others)
    TextView others;

    /**
     * Text of the chosen post; the empty string means nothing is chosen yet, and only
     * onEvent(NameHolder) assigns it, always to one of the seven tag texts.
     */
    private String selectedPost = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉Activity的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // This runs after the window feature request above because Android rejects feature
        // requests once content has been added.
        setContentView(R.layout.activity_post_input);
        // Runs PostInputActivity_ViewBinding, which fills the TextView fields and attaches the
        // click listeners; the fields are null before this call.
        ButterKnife.bind(PostInputActivity.this);
    }

    /**
     * With nothing chosen it only shows a prompt toast. Otherwise it disables the button so
     * repeated taps cannot send duplicate requests, and the request's onNext and onError callbacks
     * both re-enable it.
     */
    @OnClick
    void goNext() {
        if (selectedPost.equals("")) {
            ToastUtil.success("请选择职位");
        } else {
            //修改职位
            UserAPI userAPI = ApiClient.getRetrofit().create(UserAPI.class);
            UserPostUpdateVo updateVo = new UserPostUpdateVo();
            updateVo.setPost(selectedPost);
            goNext.setEnabled(false);
            // subscribeOn moves the network call off the main thread, and observeOn brings the
            // callbacks back to it so they may touch goNext and start activities.
            addSubscription(userAPI.updatePost(updateVo).subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request leaves selectedPost unchanged, so the user can
                            // retry with the same choice.
                            goNext.setEnabled(true);
                            ToastUtil.success("更新职位失败，请稍候再试");
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // A false result is handled like an error: toast, re-enable, no
                            // navigation.
                            if (aBoolean) {
                                // The teacher, headmaster, groupLeader and researchDirector posts
                                // go to the screen that asks for city and kindergarten; the
                                // student, parent and others posts go to CityInputActivity. For
                                // example, choosing the parent tag leads to CityInputActivity.
                                if (selectedPost.equals("教师") || selectedPost.equals("园长") || selectedPost.equals("教研组长") || selectedPost.equals("保教主任")) {
                                    Intent intent = new Intent(getApplicationContext(), CityAndKinderGardenInputActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getApplicationContext(), CityInputActivity.class);
                                    startActivity(intent);
                                }
                                // The button is re-enabled because this activity stays open under
                                // the next screen; only the finishing events below close it.
                                goNext.setEnabled(true);
                            } else {
                                ToastUtil.success("更新职位失败，请稍候再试");
                                goNext.setEnabled(true);
                            }
                        }
                    }));
        }
    }

    @OnClick
    void onBack() {
        onBackPressed();
    }

    /**
     * Each tag handler posts its post text as a NameHolder instead of changing the UI directly;
     * onEvent(NameHolder) repeats the unchanged-choice check with equals, so tapping the tag
     * already chosen changes nothing.
     */
    @OnClick
    void onClickStudent() {
        if (selectedPost != "学生") {
            EventBus.getDefault().post(new NameHolder("学生"));
        }
    }

    @OnClick
    void onClickTeacher() {
        if (selectedPost != "教师") {
            EventBus.getDefault().post(new NameHolder("教师"));
        }
    }

    @OnClick
    void onClickHeadmaster() {
        if (selectedPost != "园长") {
            EventBus.getDefault().post(new NameHolder("园长"));
        }
    }

    @OnClick
    void onClickParent() {
        if (selectedPost != "家长") {
            EventBus.getDefault().post(new NameHolder("家长"));
        }
    }

    @OnClick
    void onClickGroupLeader() {
        if (selectedPost != "教研组长") {
            EventBus.getDefault().post(new NameHolder("教研组长"));
        }
    }

    @OnClick
    void onClickResearchDirector() {
        if (selectedPost != "保教主任") {
            EventBus.getDefault().post(new NameHolder("保教主任"));
        }
    }

    @OnClick
    void onClickOthers() {
        if (selectedPost != "其他") {
            EventBus.getDefault().post(new NameHolder("其他"));
        }
    }


    /**
     * Closes this screen whenever an ExitEvent is delivered to it by the bus.
     */
    @SuppressWarnings("unused")
    public void onEvent(ExitEvent exitEvent) {
        //退出
        finish();
    }

    /**
     * Moves the highlight from the old tag to the one named in the event. The first switch gives
     * the old tag the unselected colour and background; with selectedPost empty no case matches
     * and nothing is reset. The second switch highlights the new tag and stores its text. Example:
     * with the teacher tag chosen, a parent event resets teacher, highlights parent and sets
     * selectedPost to the parent text.
     */
    @SuppressWarnings("unused")
    public void onEvent(NameHolder nameHolder) {
        if (!selectedPost.equals(nameHolder.getName())) {
            switch (selectedPost) {
                case "学生":
                    student.setTextColor(Color.parseColor("#989898"));
                    student.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag));
                    break;
                case "教师":
                    teacher.setTextColor(Color.parseColor("#989898"));
                    teacher.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag));
                    break;
                case "家长":
                    parent.setTextColor(Color.parseColor("#989898"));
                    parent.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag));
                    break;
                case "园长":
                    headmaster.setTextColor(Color.parseColor("#989898"));
                    headmaster.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag));
                    break;
                case "教研组长":
                    groupLeader.setTextColor(Color.parseColor("#989898"));
                    groupLeader.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag));
                    break;
                case "保教主任":
                    researchDirector.setTextColor(Color.parseColor("#989898"));
                    researchDirector.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag));
                    break;
                case "其他":
                    others.setTextColor(Color.parseColor("#989898"));
                    others.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag));
                    break;
            }
            // A name matching no case leaves selectedPost unchanged, yet the submit button below
            // is still restyled.
            switch (nameHolder.getName()) {
                case "学生":
                    student.setTextColor(Color.parseColor("#E94653"));
                    student.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag_selected));
                    selectedPost = "学生";
                    break;
                case "教师":
                    teacher.setTextColor(Color.parseColor("#E94653"));
                    teacher.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag_selected));
                    selectedPost = "教师";
                    break;
                case "家长":
                    parent.setTextColor(Color.parseColor("#E94653"));
                    parent.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag_selected));
                    selectedPost = "家长";
                    break;
                case "园长":
                    headmaster.setTextColor(Color.parseColor("#E94653"));
                    headmaster.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag_selected));
                    selectedPost = "园长";
                    break;
                case "教研组长":
                    groupLeader.setTextColor(Color.parseColor("#E94653"));
                    groupLeader.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag_selected));
                    selectedPost = "教研组长";
                    break;
                case "保教主任":
                    researchDirector.setTextColor(Color.parseColor("#E94653"));
                    researchDirector.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag_selected));
                    selectedPost = "保教主任";
                    break;
                case "其他":
                    others.setTextColor(Color.parseColor("#E94653"));
                    others.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_complete_info_tag_selected));
                    selectedPost = "其他";
                    break;
            }
            // A choice can be changed but never cleared, so nothing here restores the submit
            // button's first look.
            goNext.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.red_round_corner_box_selected));
        }
    }

    /**
     * Closes this screen when a CompleteInfoFinishEvent arrives, so it does not stay in the back
     * stack behind the screens it started.
     */
    @SuppressWarnings("unused")
    public void onEvent(CompleteInfoFinishEvent completeEvent) {
        //完善完成
        finish();
    }

}
