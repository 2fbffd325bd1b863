/*
 * Screen that collects the user's working age. The spinner's selection is parsed into a number of
 * years and stored. The goNext button sends that value, with the user id when logged in, to the
 * server. On success it opens EducationBackgroundInputActivity; otherwise a toast is shown. Either
 * exit event closes the screen.
 */
package com.velbemex.client.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.UserAPI;
import com.velbemex.client.entity.UserWorkingAgeUpdateVo;
import com.velbemex.client.event.CompleteInfoFinishEvent;
import com.velbemex.client.event.ExitEvent;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class WorkingAgeInputActivity extends BaseActivity {
    @BindView(R.id.goNext)
    TextView goNext;
    @BindView(R.id.working_age)
    Spinner workingAge;


    /**
     * Null until the spinner reports a selection; goNext sends whatever value is held at that
     * moment.
     */
    private Integer workingAge1;


    @OnClick(R.id.goNext)
    void goNext() {
        UserWorkingAgeUpdateVo userWorkingAgeUpdateVo = new UserWorkingAgeUpdateVo();
        // A guest request leaves the user id unset and sends only the working age.
        if (UserSession.isLoggedIn()) {
            userWorkingAgeUpdateVo.setUserId(UserSession.getUserBasicInfo().getId());
        }
        userWorkingAgeUpdateVo.setWorkingAge(workingAge1);
        // Disabled while the request is in flight to block repeat submissions; every callback path
        // turns it back on.
        goNext.setEnabled(false);
        ApiClient.getRetrofit().create(UserAPI.class).updateWorkingAge(userWorkingAgeUpdateVo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(Boolean success) {
                if (success) {
                    Intent intent = new Intent(getApplicationContext(), EducationBackgroundInputActivity.class);
                    startActivity(intent);
                    goNext.setEnabled(true);
                } else {
                    ToastUtil.success("教龄更新失败，请稍候再试");
                    goNext.setEnabled(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                goNext.setEnabled(true);
                ToastUtil.success("教龄更新失败，请稍候再试");
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @OnClick(R.id.back)
    void onBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView so the untitled window takes effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_working_age_input);

        ButterKnife.bind(WorkingAgeInputActivity.this);

        workingAge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] workingAges = getResources().getStringArray(R.array.workingages);
                // Takes the text before the first "年" of the matching string-array entry, so an
                // entry like "3年" yields 3; an entry with no numeric prefix makes Integer.valueOf
                // throw.
                workingAge1 = Integer.valueOf(workingAges[position].split("年")[0]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Both event handlers close this screen when the event is delivered, so it leaves the back
     * stack along with the rest of the flow.
     */
    public void onEvent(ExitEvent event) {
        finish();
    }

    public void onEvent(CompleteInfoFinishEvent event) {
        finish();
    }
}
