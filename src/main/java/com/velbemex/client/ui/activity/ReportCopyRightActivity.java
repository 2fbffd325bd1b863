package com.velbemex.client.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.ReportAPI;
import com.velbemex.client.entity.ReportReason;
import com.velbemex.client.entity.ReportType;
import com.velbemex.client.entity.ReportVo;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReportCopyRightActivity extends BaseActivity {
    /**
     * -1 when the launch intent lacks the extra, as read in onCreate.
     */
    private Long pinId;
    private Long feedId;
    @BindView(R.id.simple_action_bar_title)
    TextView title;
    @BindView(R.id.activity_report_copyright_reason)
    EditText reason;
    @BindView(R.id.activity_report_copyright_original_url)
    EditText originalUrl;
    @BindView(R.id.activity_report_copyright_contact)
    EditText contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_copyright);
        ButterKnife.bind(this);
        title.setText("侵权举报");

        Intent intent = getIntent();
        pinId = intent.getLongExtra("pinId", -1L);
        feedId = intent.getLongExtra("feedId", -1L);
    }

    /**
     * Sets RESULT_CANCELED with an empty intent before finishing, so a caller waiting in
     * onActivityResult sees a cancel.
     */
    @OnClick({2131299784})
    void back(){
        Intent result = new Intent();
        this.setResult(RESULT_CANCELED, result);
        this.finish();
    }


    @OnClick(R.id.activity_report_copyright_submit)
    void submit(){
        // The submission is skipped whenever isDoubleBackPress() returns true.
        if(this.isDoubleBackPress())
            return;
        // Returns without sending when no user is logged in, since the report carries the session
        // user's id.
        if(!UserSession.isLoggedIn()){
            return;
        }
        ReportAPI reportAPI = ApiClient.getRetrofit().create(ReportAPI.class);
        ReportVo reportVo = new ReportVo();
        reportVo.setReportType(ReportType.FEED);
        reportVo.setReason(ReportReason.COPY);
        reportVo.setPinId(pinId);
        reportVo.setFeedId(feedId);
        reportVo.setUserId(UserSession.getUserBasicInfo().getId());
        // Each field is trimmed and joined with a carriage return: reason " spam ", URL "u" and
        // contact "c" give "spam\ru\rc"; empty fields leave adjacent separators, so all three
        // empty give "\r\r".
        reportVo.setContent(reason.getText().toString().trim()+"\r"+originalUrl.getText().toString().trim()+"\r"+contact.getText().toString().trim());


        // I/O thread for the call, main thread for the result so the dialog can be built.
        addSubscription(
                reportAPI.add(reportVo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<Void>(){
                            @Override
                            public void onSuccess(Void aVoid) {
                                new AlertDialog.Builder(ReportCopyRightActivity.this)
                                        .setTitle("操作成功")
                                        .setMessage("已收到您的举报，我们会尽快处理")
                                        .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // RESULT_OK is set only here, after the user
                                                // confirms the success dialog.
                                                Intent result = new Intent();
                                                setResult(RESULT_OK, result);
                                                finish();
                                            }
                                        }).create().show();
                            }
                        })
        );
    }

}
