/*
 * Edits one user profile text property, chosen by the launching intent. onFirstFocus reads the
 * header, initial content and input limits from intent extras and fills the title and input. The
 * save button runs validateAndSave, which checks emptiness and length and then calls saveProperty;
 * that shows a progress dialog and picks an update request by comparing the header to the
 * constants. All requests report to one shared success callback, which dismisses the dialog, posts
 * EventBus events and closes the screen. The content field is shared state: it holds the trimmed
 * input that both the request and the posted events use.
 */
package com.velbemex.client.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.account.view.StatusMessages;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.event.ProfileUpdatedEvent;
import com.velbemex.client.event.ShareBuilder;
import com.velbemex.client.event.UserInfoChangedEvent;
import com.velbemex.client.request.UserRequests;

import de.greenrobot.event.EventBus;

import kt.api.helper.GroupMemberHelper;
import kt.api.helper.MemberAuthHelper;
import kt.bean.kgauth.UserDescUpdateVo;
import kt.bean.publish.MiniprogPublishValidateVo;

public class PropertyEditActivity  extends BaseActivity {
    /**
     * Each header value is shown as the screen title and also selects the request saveProperty
     * sends, so callers must pass one of these exact strings.
     */
    public static String HEADER_VALIDATED_PUBLISH = "昵称";
    public static String HEADER_USER_INFO_UPDATE = "个人简介";
    public static String HEADER_EMAIL = "email";
    public static String HEADER_NAME_UPDATE = "姓名";
    public static String HEADER_SHORT_INTRO_UPDATE = "一句话介绍";

    @BindView(R.id.activity_property_edit_input)
    EditText editText;
    @BindView(R.id.simple_action_bar_btn)
    Button saveButton;
    @BindView(R.id.simple_action_bar_title)
    TextView textView;
    private boolean emptyAllowed;
    /**
     * Defaults to Integer.MAX_VALUE when the extra is missing, and then the length check never
     * rejects.
     */
    private int maxLength;
    private String header;
    private boolean multiLine;
    private int inputType;
    private String content;
    private ProgressDialog progressDialog;

    @NonNull
    private ErrorHandlingSubscriber createUpdateCallback() {
        final ErrorHandlingSubscriber callback = new ErrorHandlingSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                dismissProgress();
                ToastUtil.success("更新成功");
                EventBus.getDefault().post(new ProfileUpdatedEvent(content));
                if (TextUtils.equals(header, HEADER_USER_INFO_UPDATE))
                    EventBus.getDefault().post(new UserInfoChangedEvent());
                if (TextUtils.equals(header, HEADER_SHORT_INTRO_UPDATE)) {
                    ShareBuilder shareBuilder = new ShareBuilder();
                    shareBuilder.setImageUrl(content);
                    EventBus.getDefault().post(shareBuilder);
                }

                finish();
            }
        };
        return callback;
    }

    /**
     * Returns true only when a visible dialog was closed on a live activity. onBackPressed uses
     * that result to consume the press.
     */
    private boolean dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing() && !this.isFinishing() && !isDestroyed()) {
            progressDialog.dismiss();
            return true;
        }
        return  false;
    }

    private void showProgress() {
        progressDialog = ProgressDialog.show(this, null, "更新中，请稍候...");
        // Cancelable, so the user can close the dialog while a request is still running.
        progressDialog.setCancelable(true);
    }

    private void validateAndSave() {
        // Trimmed, so input made only of spaces counts as empty and surrounding spaces do not
        // count toward maxLength.
        content = editText.getText().toString().trim();
        // With maxLength 20, a 21-character trimmed input shows the length dialog and sends
        // nothing. An empty input passes only when emptyAllowed is true, and it then clears the
        // length check because 0 > 20 is false.
        if (!emptyAllowed && content.length() == 0) {
            new AlertDialog.Builder(this).setMessage(header + "不能为空").setPositiveButton("我知道了", null).show();

        }else if (content.length() > maxLength) {
            new AlertDialog.Builder(this).setMessage(header + "长度不能超过" + maxLength).setPositiveButton("我知道了", null).show();
        }else {
            saveProperty();
        }
    }

    /**
     * Shows the progress dialog before branching, so every request path relies on the shared
     * callback to dismiss it.
     */
    private void saveProperty() {
        showProgress();
        final ErrorHandlingSubscriber callback = createUpdateCallback();

        // HEADER_VALIDATED_PUBLISH first validates the name remotely. Only an OK status sends
        // updateUserName; any other status shows its message as a toast.
        if (TextUtils.equals(header,HEADER_VALIDATED_PUBLISH)) {
            GroupMemberHelper.Companion.validateUse(new MiniprogPublishValidateVo(content), new ErrorHandlingSubscriber<StatusCode>() {
                @Override
                public void onSuccess(StatusCode code) {
                    if (code == StatusCode.OK) {
                        UserRequests.updateUserName(content,callback);
                    }else {
                        ToastUtil.safeToast(StatusMessages.getStatusMessage(code));
                    }
                }
            });
        }else if (TextUtils.equals(header, HEADER_USER_INFO_UPDATE)) {
            UserRequests.updateDesc(content, callback);
        }else if (TextUtils.equals(header,HEADER_EMAIL)){
            UserRequests.updateEmail(content,callback);
        }else if (TextUtils.equals(header,HEADER_NAME_UPDATE)) {
            UserRequests.updateRealName(content,callback);
        }else if (TextUtils.equals(header,HEADER_SHORT_INTRO_UPDATE)) {
            // For HEADER_SHORT_INTRO_UPDATE, authed users use the same updateDesc request as
            // HEADER_USER_INFO_UPDATE. Other users call updateDesc2 with their app user id, the
            // content and their kid.
            if (UserSession.isAuthedUser()) UserRequests.updateDesc(content, callback);
            else MemberAuthHelper.Companion.updateDesc2(new UserDescUpdateVo(UserSession.getAppUserId(),content, UserSession.getKid()),callback);
        }
    }

    @Override
    protected void onFirstFocus() {
        Intent intent = getIntent();
        // Relies on the views bound in onCreate, since it writes to textView and editText straight
        // away.
        header = intent.getStringExtra("propertyHeader");
        content = intent.getStringExtra("propertyContent");
        // Defaults are: empty allowed, no length cap, multi-line, and inputType 0.
        emptyAllowed = intent.getBooleanExtra("propertyCanEmpty", true);
        maxLength = intent.getIntExtra("propertyMaxLength", Integer.MAX_VALUE);
        multiLine = intent.getBooleanExtra("propertyMultiLine", true);
        inputType = intent.getIntExtra("propertyInputType", 0);

        textView.setText(header);
        editText.setText(content);
        editText.setSingleLine(!multiLine);
        // An inputType of 0 leaves the layout's own input type unchanged.
        if (inputType != 0)
            editText.setInputType(inputType);

        saveButton.setText("确定");
        ViewClickUtil.setOnDebouncedClickListener(saveButton, ()-> {
            validateAndSave();
        });
    }

    /**
     * The binding class attaches this to the action-bar back view. It routes through
     * onBackPressed, so an open progress dialog is closed first.
     */
    @OnClick
    void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // While a progress dialog is showing, the first back press only closes it and the activity
        // stays open.
        if (dismissProgress()) return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_property_edit);
        ButterKnife.bind(this);
    }
}
