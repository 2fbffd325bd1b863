/*
 * Runs one phone-account screen whose behaviour is chosen by the integer "mode" intent extra: 1
 * registers a user, 2 resets a password, and 3, 4 and 5 bind a phone to the current account.
 * onCreate adjusts titles, hints and visible controls for the mode, and submit sends each tap to
 * one of five flows. Every flow reads the same phone, code and password fields, checks them with
 * the shared validate methods, hashes the password, calls SignUpAPI on an io thread and maps the
 * server's reply to a toast on the main thread. getCode requests the SMS code, sometimes through a
 * captcha popup. lastSendTime and codeTimer together enforce a 60-second resend cooldown.
 */
package com.velbemex.client.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.api.SignUpAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.event.PhoneBoundEvent;
import com.velbemex.client.ui.neo.UserProfileNeoActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kt.beldario.activity.KtUserContractActivity;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The view fields are bound by ButterKnife in onCreate, so every method that touches them relies
 * on onCreate having run first; mode is fixed at creation and decides both the layout tweaks and
 * which flow submit and back use.
 */
@Deprecated
public class SignUpActivity extends BaseActivity
implements ActivityCompat.OnRequestPermissionsResultCallback{

    /**
     * Owned by this activity: decoded in onCreate, wrapped in the layout background, and recycled
     * in onDestroy.
     */
    private Bitmap backgroundBitmap;
    @BindView(R.id.activity_sign_up)
    RelativeLayout signupLayout;
    @BindView(R.id.title_text)
    TextView titleTV;
    @BindView(R.id.phone_text)
    TextView phoneTV;
    @BindView(R.id.code_text)
    TextView codeTV;
    @BindView(R.id.code_button)
    RelativeLayout codeButton;
    @BindView(R.id.code_button_text)
    TextView codeButtonText;
    @BindView(R.id.password_text)
    TextView passwordTV;
    @BindView(R.id.password2_text)
    TextView password2TV;
    @BindView(R.id.user_name_text)
    TextView userNameTV;
    @BindView(R.id.close_button)
    ImageButton backBtn;
    @BindView(R.id.done_button)
    TextView skipBindBtn;

    /**
     * Started only after a successful SMS send; when it finishes, its onFinish zeroes
     * lastSendTime, so the cooldown ends together with the button countdown.
     */
    CodeCountDownTimer codeTimer;
    /**
     * Read from the "mode" extra with -1 as the default; -1 matches no branch in onCreate or
     * submit, so without the extra the screen shows the default layout and submit does nothing.
     */
    private int mode;
    /**
     * Filled only when the user confirms the help dialog; callHelpPhone and the permission
     * callback both dial this value, so it must be set before either runs.
     */
    private String helpPhone;
    /**
     * Wall-clock millis of the last successful SMS send; 0 means no cooldown is active.
     */
    long lastSendTime = 0l;

    /**
     * Random id shared between the captcha image request and the answer submission so the server
     * can pair them; replaced on every popup open and every refresh.
     */
    String captchaId;
    private EditText captchaAnswer;
    ImageView captchaImage;
    /**
     * Set in getCode after validation and reused by the captcha submit, so the code goes to the
     * number checked at request time even if the field is edited while the popup is open.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle b){
        super.onCreate(b);

        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        // Decodes the background sampled to the screen width and height instead of at full
        // resolution, to limit the bitmap's memory.
        backgroundBitmap = AppUtils.decodeResourceSampled(this.getResources(), R.drawable.signup_background, AppUtils.getScreenSize(activity)[0], AppUtils.getScreenSize(activity)[1]);
        BitmapDrawable background = new BitmapDrawable(this.getResources(), backgroundBitmap);
        signupLayout.setBackground(background);

        // Modes 1 and 2 differ only in title and hint text, with 2 also hiding the nickname field;
        // mode 3 additionally swaps the close button for the skip button, because in that mode
        // leaving goes through skipBindPhone or the MainActivity redirect in onBackPressed.
        mode = getIntent().getIntExtra("mode", -1);  // 绑定手机，或者注册新手机
        if(mode==1){
            titleTV.setText("注册");
            passwordTV.setHint("登录密码");
        }else if(mode==2) {
            titleTV.setText("重置密码");
            passwordTV.setHint("新密码");
            userNameTV.setVisibility(View.GONE);
        }else if(mode==3){
            titleTV.setText("绑定手机");
            passwordTV.setHint("登录密码");
            userNameTV.setVisibility(View.GONE);
            backBtn.setVisibility(View.GONE);
            skipBindBtn.setVisibility(View.VISIBLE);
        }else if(mode==4 || mode==5){
            titleTV.setText("绑定手机");
            passwordTV.setHint("登录密码");
            userNameTV.setVisibility(View.GONE);
        }

        // 60000 ms with 1000 ms ticks gives the one-minute countdown that isInSendCooldown also
        // measures.
        codeTimer = new CodeCountDownTimer(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null and isRecycled checks keep onDestroy from recycling a bitmap that was never
        // decoded or is already gone.
        if(backgroundBitmap!=null && !backgroundBitmap.isRecycled()){
            backgroundBitmap.recycle();
        }

    }

    /**
     * Mode 4 flow: on server code 0 it returns the bound phone to the caller in a RESULT_OK
     * intent. The validators short-circuit in order, so only the first failing check shows a
     * toast.
     */
    private void bindPhoneForResult(){
        SignUpAPI signUpAPI = ApiClient.getRetrofit().create(SignUpAPI.class);
        String phone = phoneTV.getText().toString();
        String code = codeTV.getText().toString();
        String password = passwordTV.getText().toString();
        String password2 = password2TV.getText().toString();

        if(!validatePhone(phone) || !validateCode(code) || !validatePassword(password, password2)){
            return;
        }

        // Sends the lowercase hex MD5 of the password, 32 characters, instead of the plain text;
        // every flow in this class hashes the same way, so the server sees one consistent format.
        String passwordMD5 = new String(Hex.encodeHex(DigestUtils.md5(password)));

        addSubscription(signUpAPI.bindPhone(phone, code, passwordMD5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        // The switch unboxes result, so a null body would throw here instead of
                        // reaching default; codes -100, -102 and -103 each get their own toast and
                        // any other non-zero value gets the generic failure toast.
                        switch (result) {
                            case -103:
                                Toast.makeText(getApplicationContext(), "\u5BC6\u7801\u683C\u5F0F\u4E0D\u6B63\u786E", Toast.LENGTH_SHORT).show();
                                break;
                            case -102:
                                Toast.makeText(getApplicationContext(), "\u9A8C\u8BC1\u7801\u4E0D\u6B63\u786E", Toast.LENGTH_SHORT).show();
                                break;
                            case -100:
                                Toast.makeText(getApplicationContext(), "\u8BE5\u624B\u673A\u53F7\u5DF2\u6CE8\u518C\uFF0C\u8BF7\u76F4\u63A5\u767B\u5F55", Toast.LENGTH_SHORT).show();
                                break;
                            case 0:
                                Toast.makeText(getApplicationContext(), "\u624B\u673A\u7ED1\u5B9A\u6210\u529F", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.putExtra("phone", phone);
                                SignUpActivity.this.setResult(RESULT_OK, intent);
                                SignUpActivity.this.finish();
                                break;
                            default:
                                Toast.makeText(getApplicationContext(), "\u7ED1\u5B9A\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }));
    }

    /**
     * Mode 3 flow: identical validation and request to bindPhoneForResult, but on success it opens
     * the profile editor for request code 100 and stays open; onActivityResult closes this screen
     * once that editor reports RESULT_OK.
     */
    private void bindPhoneThenEditProfile(){
        SignUpAPI signUpAPI = ApiClient.getRetrofit().create(SignUpAPI.class);
        String phone = phoneTV.getText().toString();
        String code = codeTV.getText().toString();
        String password = passwordTV.getText().toString();
        String password2 = password2TV.getText().toString();

        if(!validatePhone(phone) || !validateCode(code) || !validatePassword(password, password2)){
            return;
        }

        String passwordMD5 = new String(Hex.encodeHex(DigestUtils.md5(password)));

        addSubscription(signUpAPI.bindPhone(phone, code, passwordMD5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        switch (result) {
                            case -103:
                                Toast.makeText(getApplicationContext(), "\u5BC6\u7801\u683C\u5F0F\u4E0D\u6B63\u786E", Toast.LENGTH_SHORT).show();
                                break;
                            case -102:
                                Toast.makeText(getApplicationContext(), "\u9A8C\u8BC1\u7801\u4E0D\u6B63\u786E", Toast.LENGTH_SHORT).show();
                                break;
                            case -100:
                                Toast.makeText(getApplicationContext(), "\u8BE5\u624B\u673A\u53F7\u5DF2\u6CE8\u518C\uFF0C\u8BF7\u76F4\u63A5\u767B\u5F55", Toast.LENGTH_SHORT).show();
                                break;
                            case 0:
                                Toast.makeText(getApplicationContext(), "\u624B\u673A\u7ED1\u5B9A\u6210\u529F", Toast.LENGTH_SHORT).show();
                                UserProfileNeoActivity.Launcher.launchForResult(SignUpActivity.this, 100, true);
                                break;
                            default:
                                Toast.makeText(getApplicationContext(), "\u7ED1\u5B9A\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }));
    }

    /**
     * Mode 5 flow: on success it broadcasts PhoneBoundEvent on the default EventBus and finishes
     * without a result intent, so interested screens learn of the binding through the bus rather
     * than onActivityResult.
     */
    private void bindPhoneAndNotify(){
        SignUpAPI signUpAPI = ApiClient.getRetrofit().create(SignUpAPI.class);
        String phone = phoneTV.getText().toString();
        String code = codeTV.getText().toString();
        String password = passwordTV.getText().toString();
        String password2 = password2TV.getText().toString();

        if(!validatePhone(phone) || !validateCode(code) || !validatePassword(password, password2)){
            return;
        }

        String passwordMD5 = new String(Hex.encodeHex(DigestUtils.md5(password)));
        addSubscription(signUpAPI.bindPhone(phone, code, passwordMD5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        switch (result) {
                            case -103:
                                Toast.makeText(getApplicationContext(), "\u5BC6\u7801\u683C\u5F0F\u4E0D\u6B63\u786E", Toast.LENGTH_SHORT).show();
                                break;
                            case -102:
                                Toast.makeText(getApplicationContext(), "\u9A8C\u8BC1\u7801\u4E0D\u6B63\u786E", Toast.LENGTH_SHORT).show();
                                break;
                            case -100:
                                Toast.makeText(getApplicationContext(), "\u8BE5\u624B\u673A\u53F7\u5DF2\u6CE8\u518C\uFF0C\u8BF7\u76F4\u63A5\u767B\u5F55", Toast.LENGTH_SHORT).show();
                                break;
                            case 0:
                                // Posted before finish so subscribers receive the event while this
                                // activity still exists.
                                EventBus.getDefault().post(new PhoneBoundEvent());
                                Toast.makeText(getApplicationContext(), "\u624B\u673A\u7ED1\u5B9A\u6210\u529F", Toast.LENGTH_SHORT).show();
                                SignUpActivity.this.finish();
                                break;
                            default:
                                Toast.makeText(getApplicationContext(), "\u7ED1\u5B9A\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }));
    }

    /**
     * Mode 2 flow: calls forgetPassword with the same three values and, on success, returns the
     * phone as "loginId" so the caller can prefill its login field.
     */
    private void resetPassword() {
        SignUpAPI signUpAPI = ApiClient.getRetrofit().create(SignUpAPI.class);
        String phone = phoneTV.getText().toString();
        String code = codeTV.getText().toString();
        String password = passwordTV.getText().toString();
        String password2 = password2TV.getText().toString();

        if(!validatePhone(phone) || !validateCode(code) || !validatePassword(password, password2)){
            return;
        }

        String passwordMD5 = new String(Hex.encodeHex(DigestUtils.md5(password)));

        addSubscription(signUpAPI.forgetPassword(phone, code, passwordMD5).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The reply is matched with its surrounding double quotes included, so the
                        // body must arrive as raw JSON string text such as "OK" in quotes; an
                        // unquoted OK would fall to the default failure toast.
                        switch(result){
                            case "\"NO_SUCH_USER\"":
                                Toast.makeText(getApplicationContext(), "\u624B\u673A\u53F7\u4E0D\u5B58\u5728", Toast.LENGTH_SHORT).show();
                                break;
                            case "\"SMS_CODE_INVALID\"":
                                Toast.makeText(getApplicationContext(), "\u9A8C\u8BC1\u7801\u4E0D\u6B63\u786E", Toast.LENGTH_SHORT).show();
                                break;
                            case "\"OK\"":
                                //重置密码成功
                                Intent intent = new Intent();
                                intent.putExtra("loginId", phone);
                                SignUpActivity.this.setResult(RESULT_OK, intent);
                                SignUpActivity.this.finish();
                                break;
                            default:
                                Toast.makeText(getApplicationContext(), "\u91CD\u7F6E\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }));
    }

    /**
     * Mode 1 flow: the only one that also validates the nickname; it sends the phone as both
     * "loginId" and "phone" together with the code, hashed password and nickname.
     */
    private void registerUser() {
        SignUpAPI signUpAPI = ApiClient.getRetrofit().create(SignUpAPI.class);
        String phone = phoneTV.getText().toString();
        String code = codeTV.getText().toString();
        String password = passwordTV.getText().toString();
        String password2 = password2TV.getText().toString();
        String userName = userNameTV.getText().toString();
        if(!validatePhone(phone) || !validateCode(code) || !validatePassword(password, password2) || !validateUserName(userName)){
            return;
        }

        final String passwordMD5 = new String(Hex.encodeHex(DigestUtils.md5(password)));

        Map<String, String> params = new HashMap<>();
        params.put("loginId", phone);
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", passwordMD5);
        params.put("userName", userName);

        addSubscription(signUpAPI.createUser(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Long>() {
                    @Override
                    public void onSuccess(Long result) {
                        // Negative values are error codes mapped to messages; zero or any positive
                        // value counts as success and returns loginId plus the hashed password so
                        // the caller can sign in without asking again.
                        if(result<0){  //如果返回code为负数，则显示错误结果
                            String message;
                            // Long cannot be switched on directly, hence intValue; codes -100 to
                            // -104 have their own messages and other negatives share the generic
                            // one.
                            switch (result.intValue()) {
                                case -104:
                                    message = "\u8d26\u53f7\u88ab\u9501\u5b9a";
                                    break;
                                case -103:
                                    message = "\u5bc6\u7801\u683c\u5f0f\u4e0d\u6b63\u786e";
                                    break;
                                case -102:
                                    message = "\u9a8c\u8bc1\u7801\u4e0d\u6b63\u786e";
                                    break;
                                case -101:
                                    message = "\u624b\u673a\u53f7\u4e0d\u6b63\u786e\uff0c\u8bf7\u786e\u8ba4";
                                    break;
                                case -100:
                                    message = "\u8be5\u624b\u673a\u53f7\u5df2\u6ce8\u518c\uff0c\u8bf7\u76f4\u63a5\u767b\u5f55";
                                    break;
                                default:
                                    message = "\u6ce8\u518c\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
                                    break;
                            }
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }else{
                            Intent intent = new Intent();
                            intent.putExtra("loginId", phone);
                            intent.putExtra("password", passwordMD5);
                            SignUpActivity.this.setResult(RESULT_OK, intent);
                            SignUpActivity.this.finish();
                        }
                    }
                }));
    }


    /**
     * Returns false when nothing was sent; otherwise whole seconds are floored, e.g. a send 12.5 s
     * ago gives 12 elapsed and a toast showing 48 seconds left, returning true. From 60 elapsed
     * seconds on it returns false even if the timer has not yet cleared lastSendTime.
     */
    private boolean isInSendCooldown(){
        if(lastSendTime == 0)
            return false;

        long elapsedSeconds = (System.currentTimeMillis() - lastSendTime)/1000;

        if(elapsedSeconds<60l){
            Toast.makeText(getApplicationContext(), "验证码已发送，" + (60l - elapsedSeconds) + "秒后可重新发送", Toast.LENGTH_SHORT).show();
            return true;
        }else{
            return false;
        }
    }

    /**
     * Only rejects an empty code; format and correctness are left to the server, which answers
     * -102 for a wrong code.
     */
    private boolean validateCode(String code) {
        if (code.length() == 0) {
            Toast.makeText(getApplicationContext(), "\u8BF7\u8F93\u5165\u9A8C\u8BC1\u7801", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Accepts 2 to 20 characters inclusive with no ASCII space, e.g. "ab" passes while "a" or a
     * 21-character name fails; tabs and other whitespace are not checked.
     */
    private boolean validateUserName(String userName) {
        if (userName.length() < 2) {
            Toast.makeText(getApplicationContext(), "\u6635\u79F0\u957F\u5EA6\u4E0D\u5F97\u5C0F\u4E8E2\u4F4D", Toast.LENGTH_SHORT).show();
            return false;
        } else if (userName.length() > 20) {
            Toast.makeText(getApplicationContext(), "\u6635\u79F0\u957F\u5EA6\u4E0D\u5F97\u5927\u4E8E20\u4F4D", Toast.LENGTH_SHORT).show();
            return false;
        } else if (userName.contains(" ")) {
            Toast.makeText(getApplicationContext(), "\u6635\u79F0\u4E0D\u5F97\u5305\u542B\u7A7A\u683C", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The phone format rule lives entirely in AppUtils.isPhoneNumber; this wrapper only adds the
     * toast.
     */
    private boolean validatePhone(String phone) {
        if (!AppUtils.isPhoneNumber(phone)) {
            Toast.makeText(getApplicationContext(), "\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u624B\u673A\u53F7", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Length must be 6 to 20 characters inclusive, checked before equality, so a short pair that
     * also mismatches reports the length problem first.
     */
    private boolean validatePassword(String password, String password2) {
        if (password.length() < 6) {
            Toast.makeText(getApplicationContext(), "\u5BC6\u7801\u957F\u5EA6\u4E0D\u5F97\u5C0F\u4E8E6\u4F4D", Toast.LENGTH_SHORT).show();
            return false;
        } else if (password.length() > 20) {
            Toast.makeText(getApplicationContext(), "\u5BC6\u7801\u957F\u5EA6\u4E0D\u5F97\u5927\u4E8E20\u4F4D", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!password.equals(password2)) {
            Toast.makeText(getApplicationContext(), "\u4E24\u6B21\u5BC6\u7801\u8F93\u5165\u4E0D\u4E00\u81F4", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Inner rather than static so the callbacks can reach the activity's button views and
     * lastSendTime.
     */
    public class CodeCountDownTimer extends CountDownTimer {


        public CodeCountDownTimer(long millisInFuture, long interval) {
            super(millisInFuture, interval);
        }

        @Override
        public void onFinish() {
            // Restores the blue background and original label replaced when the code was sent, and
            // zeroes lastSendTime so getCode works again at once.
            codeButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_blue_corners));
            codeButtonText.setText("获取验证码");
            lastSendTime = 0l;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds remaining, e.g. 45300 ms left displays as 45.
            codeButtonText.setText((millisUntilFinished/1000)+"秒");
        }
    }

    /**
     * In register mode it logs the "signUpBack" analytics event first; it then goes through
     * onBackPressed so the mode 3 redirect still applies.
     */
    @OnClick
    void back(){
        if(mode==1){
            MobclickAgent.onEvent(getApplicationContext(), "signUpBack");
        }
        this.onBackPressed();
    }

    @OnClick
    void onGetCodeFail(){
        new AlertDialog.Builder(this).setMessage("\u62e8\u6253\u5ba2\u670d\u7535\u8bdd\uff1f")
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the help number from online configuration, updated in onCreate,
                        // and falls back to a fixed number when the key is empty.
                        helpPhone = OnlineConfigAgent.getInstance().getConfigParams(SignUpActivity.this, "helpPhone");
                        if(helpPhone.equals("")) helpPhone = "10000000000";
                        callHelpPhone();
                        dialog.dismiss();
                    }
                }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @OnClick
    void loadUserContract(){
        KtUserContractActivity.Companion.start(this);
    }

    /**
     * Each mode from 1 to 5 maps to exactly one flow; only registration logs an analytics event,
     * and other modes are ignored.
     */
    @OnClick
    void submit(){
        switch(mode){
            case 1:
                MobclickAgent.onEvent(getApplicationContext(), "signUpSubmit");
                registerUser();
                break;
            case 2:
                resetPassword();
                break;
            case 3:
                bindPhoneThenEditProfile();
                break;
            case 4:
                bindPhoneForResult();
                break;
            case 5:
                bindPhoneAndNotify();
                break;
            default:
                break;
        }
    }

    /**
     * Mode 3 alternative to binding: reports the refusal to the server and, once that call
     * succeeds, opens the same profile editor with request code 100 as a successful bind.
     */
    @OnClick
    void skipBindPhone(){
        //将数据发送到服务器此人放弃了手机绑定
        addSubscription(ApiClient.getRetrofit().create(SignUpAPI.class).denyBindPhone()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        UserProfileNeoActivity.Launcher.launchForResult(SignUpActivity.this, 100, true);
                    }
                }));
    }

    /**
     * Checks the cooldown before validating the phone, then asks the server whether a captcha is
     * needed. The timer and lastSendTime are set only after a successful send, so a failed request
     * can be retried at once.
     */
    @OnClick
    void getCode(){  // 如果记录时间在1分钟内，则无效
        if(isInSendCooldown())return;

        this.phone = phoneTV.getText().toString();
        if (!validatePhone(phone)) {
            return ;
        }

        SignUpAPI signUpAPI = ApiClient.getRetrofit().create(SignUpAPI.class);
        addSubscription(signUpAPI.isCaptchaEnabled()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean captchaEnabled) {

                        if(captchaEnabled){  //机器人校验
                            showCaptchaPopup(codeButton);
                        }else{  //发送验证码
                            // Without a captcha the SMS request passes null in place of a captcha
                            // answer.
                            addSubscription(ApiClient.getRetrofit().create(SignUpAPI.class).sendSMSCode(phone, null)
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ErrorHandlingSubscriber<Void>() {
                                        @Override
                                        public void onSuccess(Void v) {
                                            SignUpActivity.this.lastSendTime = System.currentTimeMillis();
                                            codeTimer.start();
                                            // Grey background marks the button as cooling down
                                            // until the timer's onFinish restores blue.
                                            codeButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.bg_grey_corners));
                                            Toast.makeText(getApplicationContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
                                        }
                                    }));
                        }
                    }
                }));
    }

    /**
     * Builds a fresh popup each call. A new captchaId is loaded into the image, and the submit
     * button sends the trimmed answer with that id for phone; SignUpCaptchaCallback receives the
     * popup to handle the reply. The window is dimmed while the popup is shown and restored when
     * it is dismissed.
     */
    private void showCaptchaPopup(View anchorView) {
        View popView = LayoutInflater.from(this).inflate(R.layout.captcha_popup_layout, null);
        PopupWindow popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageView closeBtn = (ImageView) popView.findViewById(R.id.close_captcha);
        ImageView betweenBtn = (ImageView) popView.findViewById(R.id.refresh_captcha);
        TextView submitBtn = (TextView) popView.findViewById(R.id.captcha_confirm);
        captchaAnswer = (EditText) popView.findViewById(R.id.captcha_answer);
        captchaImage = (ImageView) popView.findViewById(R.id.captcha_image);
        captchaId = UUID.randomUUID().toString();
        // The Glide signature is keyed on captchaId, so each new id bypasses the cached image even
        // though the base URL is the same.
        Glide.with(this).load(AppUtils.getApiBaseUrl()+"/1bPlus-web/api/signup/captchaPhoto4Android?captchaId=" + captchaId).signature(new ObjectKey(captchaId)).into(captchaImage);
        submitBtn.setOnClickListener(view -> addSubscription(ApiClient.getRetrofit().create(SignUpAPI.class).sendSMSCodeWithCaptcha(phone, captchaAnswer.getText().toString().trim(), captchaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SignUpCaptchaCallback(this, popupWindow))));

        // Refresh replaces captchaId before loading, so a later submit sends the id of the image
        // now on screen.
        betweenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captchaId = UUID.randomUUID().toString();
                Glide.with(SignUpActivity.this).load(AppUtils.getApiBaseUrl()+"/1bPlus-web/api/signup/captchaPhoto4Android?captchaId=" + captchaId).signature(new ObjectKey(captchaId)).into(captchaImage);
            }
        });

        // Dims the whole activity window to 40% opacity behind the popup; the dismiss listener is
        // the only place that sets it back to 1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        // Focusable lets the answer field take keyboard input; outside touches do not dismiss it,
        // so it closes through the close button or code that calls dismiss.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Shown centered over the anchor's parent, with the anchor supplying the window token.
        popupWindow.showAtLocation((View) anchorView.getParent(), Gravity.CENTER, 0, 0);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            // 在dismiss中恢复透明度
            @Override
            public void onDismiss()
            {
                WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * In mode 3 the user may not return to the previous screen; back opens MainActivity and
     * finishes this one, and other modes use normal back handling.
     */
    @Override
    public void onBackPressed(){
        if(mode==3){
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            this.finish();
            return;
        }
        super.onBackPressed();
    }


    /**
     * Request code 100 is the profile editor launched after binding or skipping; only its
     * RESULT_OK finishes this screen with an empty RESULT_OK intent, and any other result leaves
     * it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100 && resultCode==RESULT_OK){
            setResult(RESULT_OK, new Intent());
            this.finish();
        }
    }

    /**
     * Dials helpPhone directly with ACTION_CALL when CALL_PHONE is granted; otherwise it requests
     * the permission with code 10, which onRequestPermissionsResult matches to dial after
     * approval. The toast appears only when the platform says a rationale should be shown.
     */
    public void callHelpPhone() {
        int phoneRequestCode = 10;
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)){
                Toast.makeText(getApplicationContext(), "请允许拨打电话", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, phoneRequestCode);
        } else{
            startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + helpPhone)));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        switch(requestCode){
            case 10:
                // grantResults can be empty when the request is interrupted, so length is checked
                // before reading the single CALL_PHONE result.
                if(grantResults.length>0 && grantResults[0] ==PackageManager.PERMISSION_GRANTED){
                    startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + helpPhone)));
                }else{
                    Toast.makeText(getApplicationContext(), "请允许拨打电话", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
