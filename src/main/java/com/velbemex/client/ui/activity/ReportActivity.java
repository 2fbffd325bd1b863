package com.velbemex.client.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.ReportAPI;
import com.velbemex.client.entity.ReportReason;
import com.velbemex.client.entity.ReportType;
import com.velbemex.client.entity.ReportVo;
import com.velbemex.client.event.CloseReportEvent;

import kt.beldario.activity.KtReportCopyRightAct;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReportActivity extends BaseActivity {

    private Long pinId;
    private Long feedId;
    @BindView(R.id.simple_action_bar_title)
    TextView title;
    @BindView(R.id.activity_report_adv_checkbox)
    ImageView advCheck;
    @BindView(R.id.activity_report_no_related_checkbox)
    ImageView notRelatedCheck;
    @BindView(R.id.activity_report_adv)
    RelativeLayout advRow;
    @BindView(R.id.activity_report_no_related)
    RelativeLayout notRelatedRow;
    /**
     * At most one of these flags is true; both start false, which submit treats as no reason
     * chosen.
     */
    private boolean advSelected = false;
    private boolean notRelatedSelected = false;

    /**
     * Clicks on the view with this raw id behave like the system back button.
     */
    @OnClick({2131299784})
    void back(){
        this.onBackPressed();
    }
    @OnClick(R.id.activity_report_adv)
    void clickAdv(){
        // Setting both flags and both images makes the two rows act as a radio pair: choosing
        // advertisement clears the other choice.
        advSelected = true;
        notRelatedSelected = false;
        advCheck.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.report_reason_selected));
        notRelatedCheck.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.report_reason_unselected));
    }
    @OnClick(R.id.activity_report_no_related)
    void clickNotRelated(){
        advSelected = false;
        notRelatedSelected = true;
        advCheck.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.report_reason_unselected));
        notRelatedCheck.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.report_reason_selected));
    }

    @OnClick({R.id.activity_report_copyright})
    void jumpToCopyRightReport(){

        KtReportCopyRightAct.Companion.start(activity, pinId,
                feedId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The copyright report screen succeeded, so this screen is done as well
        if (requestCode == 1 && resultCode==RESULT_OK)
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        title.setText("举报");

        Intent intent = getIntent();
        // getLongExtra returns the -1 default when the extra is missing; the value is boxed into
        // the Long field.
        pinId = intent.getLongExtra("pinId", -1L);
        feedId = intent.getLongExtra("feedId", -1L);
    }

    /**
     * Finishes this screen whenever a CloseReportEvent is delivered to it.
     */
    public void onEvent(CloseReportEvent event){
        finish();
    }

    @OnClick(R.id.activity_report_submit)
    void submit(){
        // The submission is skipped whenever isDoubleBackPress() returns true.
        if(this.isDoubleBackPress())
            return;
        // With neither reason chosen, shows a prompt and sends nothing.
        if(!advSelected&&!notRelatedSelected){
            ToastUtil.success("请选择举报原因");
            return;
        }
        // The report needs the session user's id, so without a logged-in user it returns without
        // sending.
        if(!UserSession.isLoggedIn()){
            return;
        }
        ReportAPI reportAPI = ApiClient.getRetrofit().create(ReportAPI.class);
        ReportVo reportVo = new ReportVo();
        reportVo.setReportType(ReportType.FEED);
        reportVo.setPinId(pinId);
        reportVo.setFeedId(feedId);
        reportVo.setUserId(UserSession.getUserBasicInfo().getId());
        // Advertisement is checked first, though the click handlers never leave both flags true.
        if(advSelected){
            reportVo.setReason(ReportReason.ADVERTISEMENT);
        }else if(notRelatedSelected){
            reportVo.setReason(ReportReason.NOT_RELATED_CONTENT);
        }

        // The request runs on Schedulers.io() and its result arrives on the main thread, where the
        // dialog can be built; the subscription is handed to addSubscription.
        addSubscription(
                reportAPI.add(reportVo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<Void>(){
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Only success opens this dialog; failures go to ErrorHandlingSubscriber's
                        // handling and the screen stays open. The positive button finishes the
                        // activity.
                        new AlertDialog.Builder(ReportActivity.this)
                                .setTitle("操作成功")
                                .setMessage("已收到您的举报，我们会尽快处理")
                                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finish();
                                    }
                                }).create().show();
                    }
                })
        );
    }

}
