/*
 * Drives a screen of four newbie tasks (avatar, phone binding, a collected image or video post and
 * an original one), shows whether each is done, and offers a reward e-mail once all four are.
 * onCreate sizes and loads a banner, flags the newbie task as seen in the stored per-user status
 * list, then builds the four rows. Each refresh method queries the server on an IO thread and
 * updates its row on the main thread. A done result sets a shared flag and calls
 * updateFinishButton, which switches the finish button to the e-mail dialog once all four flags
 * are true. The dialog reports completion and, only on an OK code, saves the e-mail to the
 * profile.
 */
package com.velbemex.client.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.api.ActionAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.PinAPI;
import com.velbemex.client.api.UserAPI;
import com.velbemex.client.event.PhoneBoundEvent;
import com.velbemex.client.event.UserInfoChangedEvent;
import com.velbemex.client.entity.ActionCompleteVo;
import com.velbemex.client.entity.ActionResultVo;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.entity.UserBasicInfo;
import com.velbemex.client.entity.UserStatus;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.ui.component.TaskItem;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.WebActParams;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NewTaskListActivity extends BaseActivity {

    /**
     * Each flag is set to true only by its refresh method's done branch and is never set back to
     * false here, so the finish button stays enabled once every task has been reported done.
     */
    private boolean avatarDone = false;
    private boolean bindPhoneDone = false;
    private boolean storyDone = false;
    private boolean publishDone = false;

    /**
     * Latest profile from refreshAvatarTask; it is set before avatarDone can become true, so
     * showEmailDialog, reachable only after all flags are true, always finds a non-null user.
     */
    private UserVo user;

    private TaskItem avatarTask;
    private TaskItem bindPhoneTask;
    private TaskItem storyTask;
    private TaskItem publishTask;

    @BindView(R.id.activity_new_task_finish)
    View taskFinish;
    @BindView(R.id.activity_new_task_layout)
    LinearLayout container;
    @BindView(R.id.new_task_cover)
    ImageView newTaskCover;

    @OnClick(R.id.simple_action_bar_back)
    void back() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_task_list);
        // Binding must follow setContentView, otherwise the annotated views would not be found in
        // the inflated layout.
        ButterKnife.bind(this);

        OnlineConfigAgent.getInstance().updateOnlineConfig(this);

        initCover();
        // Runs before the rows are built; it only touches stored preferences and does not depend
        // on any server result.
        markNewbieTaskDone();
        initTaskItems();
    }

    private void initCover(){
        // Scales the banner to a 2:1 box from the first element of getScreenSize, e.g. 1080 gives
        // 1080 by 540.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)newTaskCover.getLayoutParams();
        params.width = AppUtils.getScreenSize(this)[0];
        params.height = AppUtils.getScreenSize(this)[0] / 2;
        newTaskCover.setLayoutParams(params);
        addSubscription(ApiClient.getRetrofit().create(ActionAPI.class).getNewUserTask()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<Map<String, String>>() {

                            @Override
                            public void onResult(Map<String, String> response) {
                                // Either key may be missing from the map; the banner then gets a
                                // null URL and the click opens the web page with a null URL.
                                final String bannerUrl = response.get("bannerUrl");
                                final String introUrl = response.get("introUrl");
                                Glide.with(NewTaskListActivity.this)
                                        .load(bannerUrl)
                                        .into(newTaskCover);
                                // The click handler is attached only after the response arrives,
                                // so taps before then have no effect from this code.
                                newTaskCover.setOnClickListener(v->{
                                    WebActParams webParams = new WebActParams();
                                    webParams.setUrl(introUrl);
                                    webParams.setTitle("新手礼包");
                                    webParams.setCoverUrl(bannerUrl);
                                    KtWebAct.Companion.start(activity,webParams);
                                });
                            }
                        })
        );
    }

    /**
     * Reads the JSON status list stored under userStatusList, sets newbieTask to 1 on the entry
     * whose userId matches the session user, and writes the whole list back. If no entry matches,
     * the list is rewritten unchanged; if parsing yields null, nothing is written. commit() writes
     * synchronously, so the change is on disk before the rows load.
     */
    private void markNewbieTaskDone(){
        if(UserSession.isLoggedIn()){
            Gson gson = new Gson();
            SharedPreferences prefs = UserSession.getUserPreferencesInstance();
            SharedPreferences.Editor editor = prefs.edit();
            List<UserStatus> l = gson.fromJson(prefs.getString("userStatusList", ""),
                    new TypeToken<List<UserStatus>>(){}.getType());
            if(l != null){
                UserStatus cur = null;
                for(UserStatus status : l){
                    if(status.getUserId().equals(UserSession.getUserVo().getId())){
                        cur = status;
                        break;
                    }
                }
                if(cur != null)
                    cur.setNewbieTask(1);
                editor.putString("userStatusList", gson.toJson(l));
                editor.commit();
            }
        }
    }

    /**
     * Replaces the finish button's listener on every call. With three tasks done and the fourth
     * reported later, the later call switches it from the not-finished toast to the e-mail dialog.
     * Until some refresh reports a done task, no listener is set on the button here.
     */
    private void updateFinishButton(){
        if(avatarDone && bindPhoneDone && storyDone && publishDone){
            taskFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEmailDialog();
                }
            });
        }
        else {
            taskFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast("任务尚未完成");
                }
            });
        }
    }

    /**
     * Asks for the address to send the material to, pre-filled from the profile, and on
     * confirmation sends an ActionCompleteVo for action NEW_USER that carries the e-mail, the user
     * id and, as memo, the whereEncounter value of the current user's stored status entry.
     */
    private void showEmailDialog(){
        final EditText emailInput = new EditText(this);
        if(user.getEmail() != null && !user.getEmail().equals("")){
            emailInput.setText(user.getEmail());
            // Places the cursor after the pre-filled address so the user can edit it straight
            // away.
            emailInput.setSelection(emailInput.getText().length());
        }
        new AlertDialog.Builder(this)
                .setTitle("任务完成，感谢参与")
                .setMessage("我们将把电子素材以电子邮件的形式发送至以下邮箱，请确保邮箱无误！")
                .setView(emailInput)
                .setPositiveButton("确定发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String email = emailInput.getText().toString();

                        Gson gson = new Gson();
                        SharedPreferences prefs = UserSession.getUserPreferencesInstance();
                        List<UserStatus> l = gson.fromJson(prefs.getString("userStatusList", ""),
                                new TypeToken<List<UserStatus>>(){}.getType());
                        UserStatus cur = null;
                        // Looks up the same userStatusList entry as markNewbieTaskDone; if there
                        // is no list or no match, the memo is sent as null.
                        if(l != null) for(UserStatus status : l){
                            if(status.getUserId().equals(UserSession.getUserVo().getId())){
                                cur = status;
                                break;
                            }
                        }
                        String where = cur != null ? cur.getWhereEncounter() : null;

                        ActionCompleteVo vo = new ActionCompleteVo();
                        vo.setActionName("NEW_USER");
                        vo.setEmail(email);
                        vo.setMemo(where);
                        vo.setUserId(user.getId());

                        // report the completed task; on success also store the e-mail in the user's profile
                        Subscription subscription = ApiClient.getRetrofit().create(ActionAPI.class).complete(vo)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(new Action1<ActionResultVo>() {
                                    @Override
                                    public void call(ActionResultVo response) {
                                        if(response.getCode() == StatusCode.OK){
                                            AlertDialog.Builder builder =
                                                    new AlertDialog.Builder(NewTaskListActivity.this);
                                            // The help contact comes from the online config
                                            // refreshed in onCreate, with a built-in fallback when
                                            // the parameter comes back empty.
                                            String helpWx = OnlineConfigAgent.getInstance().getConfigParams(NewTaskListActivity.this, "helpWechat");
                                            if(helpWx.equals(""))
                                                helpWx = "helpdesk_01";
                                            builder.setTitle("电子素材已发送")
                                                    .setMessage("请登录邮箱查收，(由于网络原因邮件到达可能会有延迟，请您谅解～)，如需帮助，请联系微信客服：" + helpWx)
                                                    .setPositiveButton("知道了", null)
                                                    .create().show();
                                        }
                                        else if(response.getCode() == StatusCode.ILLEGAL_EMAIL){
                                            ToastUtil.showToast("邮箱格式错误，请确认后重新输入");
                                        }
                                        else if(response.getCode() == StatusCode.ACTION_NO_SUCH_ACTION){
                                            ToastUtil.showToast("任务不存在");
                                        }
                                        else if(response.getCode() == StatusCode.ACTION_ALREADY_JOIN){
                                            ToastUtil.showToast("谢谢参与，请勿重复提交");
                                        }
                                        else if(response.getCode() == StatusCode.ACTION_TASK_NOT_COMPLETE){
                                            ToastUtil.showToast("任务尚未完成");
                                        }
                                        else {
                                            ToastUtil.showToast("发生错误 " + response.getCode().toString());
                                        }
                                    }
                                })
                                .map(new Func1<ActionResultVo, Boolean>() {
                                    @Override
                                    public Boolean call(ActionResultVo response) {
                                        if(response.getCode() == StatusCode.OK)
                                            return true;
                                        return false;
                                    }
                                })
                                .filter(new Func1<Boolean, Boolean>() {
                                    @Override
                                    public Boolean call(Boolean aBoolean) {
                                        return aBoolean;
                                    }
                                })
                                .observeOn(Schedulers.io())
                                .flatMap(new Func1<Boolean, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(Boolean aBoolean) {
                                        // Sends the current avatar, description and user name
                                        // unchanged together with the newly typed address, taken
                                        // from the user fetched by refreshAvatarTask.
                                        return ApiClient.getRetrofit().create(UserAPI.class)
                                                .updateUserEmail(new HashMap<>(),
                                                        user.getAvatar(),
                                                        user.getDescription(),
                                                        user.getUserName(),
                                                        email);
                                    }
                                })
                                .subscribe(new ErrorHandlingSubscriber<String>() {
                                    @Override
                                    public void onResult(String response) {
                                    }
                                });
                        // Registered with the activity like the other requests so that it is
                        // tracked through addSubscription.
                        addSubscription(subscription);
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    /**
     * Builds the four rows in a fixed order: each is added, given its cover and text, then
     * refreshed, which fires its own request. The four requests are independent and may finish in
     * any order.
     */
    private void initTaskItems(){

        // Clears the container so the rows are not stacked on top of earlier ones if this runs
        // again.
        container.removeAllViewsInLayout();

        avatarTask = new TaskItem(this);
        container.addView(avatarTask);
        Glide.with(this)
                .load(R.drawable.newtask1)
                .into(avatarTask.getCoverImg());
        avatarTask.getName().setText("上传头像");
        avatarTask.getDesc().setText("上传个性化的头像让更多老师记住你！");
        // This and refreshBindPhoneTask each make their own getMyUserInfo request rather than
        // sharing one result.
        refreshAvatarTask();

        bindPhoneTask = new TaskItem(this);
        container.addView(bindPhoneTask);
        Glide.with(this)
                .load(R.drawable.newtask2)
                .into(bindPhoneTask.getCoverImg());
        bindPhoneTask.getName().setText("绑定手机");
        bindPhoneTask.getDesc().setText("忘记帐号密码，你可以用绑定手机号码找回!");
        refreshBindPhoneTask();

        storyTask = new TaskItem(this);
        container.addView(storyTask);
        Glide.with(this)
                .load(R.drawable.newtask3)
                .into(storyTask.getCoverImg());
        storyTask.getName().setText("收纳一篇素材图文");
        storyTask.getDesc().setText("把喜欢的素材收纳到自定义口袋，查看更方便！");
        refreshStoryTask();

        publishTask = new TaskItem(this);
        container.addView(publishTask);
        Glide.with(this)
                .load(R.drawable.newtask4)
                .into(publishTask.getCoverImg());
        publishTask.getName().setText("发布第一篇图文");
        publishTask.getDesc().setText("拒绝闭门造车，与200万幼师同分享共进步吧！");
        refreshPublishTask();
    }

    /**
     * Treats the avatar task as done when the fetched profile has a non-empty avatar. The response
     * is stored in user even when the task is not done, so later calls see the newest profile.
     */
    private void refreshAvatarTask(){
        addSubscription(ApiClient.getRetrofit().create(UserAPI.class).getMyUserInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<UserVo>(){
                            @Override
                            public void onResult(UserVo response) {
                                user = response;
                                if(user != null && user.getAvatar() != null && !user.getAvatar().equals("")){
                                    avatarTask.getStatus().setText("已完成");
                                    // Colors are opaque ARGB values: grey for done rows and, in
                                    // the other branch, red for rows still to do.
                                    avatarTask.getStatus().setTextColor(0xFF919191);
                                    avatarTask.getStatus().setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_border_grey));
                                    // Set after any listener from an earlier not-done result, so a
                                    // row that has since been completed stops reacting to taps.
                                    avatarTask.setClickable(false);
                                    avatarDone = true;
                                    updateFinishButton();
                                }
                                else {
                                    avatarTask.getStatus().setText("未完成");
                                    avatarTask.getStatus().setTextColor(0xFFE94653);
                                    avatarTask.getStatus().setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_border_red));
                                    avatarTask.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A not-done row opens the profile screen; when the
                                            // profile changes, a UserInfoChangedEvent re-runs this
                                            // check.
                                            Intent intent = new Intent(NewTaskListActivity.this, UserProfileActivity.class);
                                            intent.putExtra("afterBindPhone", false);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        })
        );

    }

    /**
     * Treats phone binding as done when the fetched profile has a non-empty loginId; otherwise a
     * tap opens SignUpActivity with mode 5, and a PhoneBoundEvent re-runs this check.
     */
    private void refreshBindPhoneTask(){
        addSubscription(ApiClient.getRetrofit().create(UserAPI.class).getMyUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<UserVo>(){
                    @Override
                    public void onResult(UserVo response) {
                        if(response != null && response.getLoginId() != null && !response.getLoginId().equals("")){
                            bindPhoneTask.getStatus().setText("已完成");
                            bindPhoneTask.getStatus().setTextColor(0xFF919191);
                            bindPhoneTask.getStatus().setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_border_grey));
                            bindPhoneTask.setClickable(false);
                            bindPhoneDone = true;
                            updateFinishButton();
                        }
                        else {
                            bindPhoneTask.getStatus().setText("未完成");
                            bindPhoneTask.getStatus().setTextColor(0xFFE94653);
                            bindPhoneTask.getStatus().setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_border_red));
                            bindPhoneTask.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(NewTaskListActivity.this, SignUpActivity.class);
                                    intent.putExtra("mode", 5);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }));
    }

    /**
     * Counts the session user's pins of type IMAGE or VIDEO, and the task is done when the count
     * is above zero. With no logged-in user, or a null session user, no request is made and the
     * row keeps no status.
     */
    private void refreshStoryTask(){
        PinAPI pinAPI = ApiClient.getRetrofit().create(PinAPI.class);
        List<FeedType> filter = new ArrayList<>();
        filter.add(FeedType.IMAGE);
        filter.add(FeedType.VIDEO);

        if(UserSession.isLoggedIn()){
            // This local is the session user and shadows the user field; the field is not changed
            // here.
            UserVo user = UserSession.getUserVo();
            if(user != null){
                addSubscription(pinAPI.countByUser(
                        user.getId(),
                        filter
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<Integer>(){
                            @Override
                            public void onResult(Integer response) {
                                if(response.intValue() > 0){
                                    storyTask.getStatus().setText("已完成");
                                    storyTask.getStatus().setTextColor(0xFF919191);
                                    storyTask.getStatus().setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_border_grey));
                                    storyTask.setClickable(false);
                                    storyDone = true;
                                    updateFinishButton();
                                }
                                else {
                                    storyTask.getStatus().setText("未完成");
                                    storyTask.getStatus().setTextColor(0xFFE94653);
                                    storyTask.getStatus().setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_border_red));
                                    storyTask.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // For a not-done row a tap only shows a hint dialog;
                                            // there is no navigation.
                                            new AlertDialog.Builder(NewTaskListActivity.this)
                                                    .setTitle("提示")
                                                    .setMessage("去首页找到喜欢的图文，点击右上角的‘装口袋’按钮即可收纳到自己的口袋～")
                                                    .setPositiveButton("知道了", null)
                                                    .create().show();
                                        }
                                    });
                                }
                            }
                        }));
            }
        }
    }

    /**
     * Same check as refreshStoryTask but with countOriginalByUser. It returns early, leaving the
     * row without a status, when there is no logged-in session user.
     */
    private void refreshPublishTask(){
        PinAPI pinAPI = ApiClient.getRetrofit().create(PinAPI.class);
        List<FeedType> filter = new ArrayList<>();
        filter.add(FeedType.IMAGE);
        filter.add(FeedType.VIDEO);

        UserVo sessionUser = UserSession.isLoggedIn() ? UserSession.getUserVo() : null;
        if(sessionUser == null)
            return;
        addSubscription(pinAPI.countOriginalByUser(
                sessionUser.getId(),
                filter
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Integer>(){
                    @Override
                    public void onResult(Integer response) {
                        if(response.intValue() > 0){
                            publishTask.getStatus().setText("已完成");
                            publishTask.getStatus().setTextColor(0xFF919191);
                            publishTask.getStatus().setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_border_grey));
                            publishTask.setClickable(false);
                            publishDone = true;
                            updateFinishButton();
                        }
                        else {
                            publishTask.getStatus().setText("未完成");
                            publishTask.getStatus().setTextColor(0xFFE94653);
                            publishTask.getStatus().setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_border_red));
                            publishTask.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    }
                }));
    }

    /**
     * Re-checks only the avatar row when a UserInfoChangedEvent is delivered to this method, which
     * also refreshes the user field used by the e-mail dialog.
     */
    public void onEvent(UserInfoChangedEvent event){
        refreshAvatarTask();
    }

    /**
     * Re-checks only the phone row when a PhoneBoundEvent is delivered to this method.
     */
    public void onEvent(PhoneBoundEvent event){
        refreshBindPhoneTask();
    }
}
