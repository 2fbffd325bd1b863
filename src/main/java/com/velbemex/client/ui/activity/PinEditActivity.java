/*
 * Lets the logged-in user move one pin into a different folder. onCreate reads the pin id from the
 * intent, loads the pin and shows the name of its current folder. Tapping the folder row opens
 * AddToFolderActivity with request code 3. onActivityResult takes the chosen folder id, loads that
 * folder to show its name, asks the server to move the pin, and posts a FolderDataEvent when the
 * move succeeds. The pinId, userId and folderId fields carry state between these steps.
 */
package com.velbemex.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.FolderAPI;
import com.velbemex.client.api.PinAPI;
import com.velbemex.client.entity.FolderVo;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.event.FolderDataEvent;
import com.velbemex.client.ui.component.CommonTableCell;

import de.greenrobot.event.EventBus;

import rx.Observable;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PinEditActivity extends BaseActivity {
    /**
     * Id of the pin being edited; it is -1 when the launching intent carried no "pinId" extra.
     */
    private Long pinId;
    /**
     * Set only when a session is logged in; it stays null otherwise, and then jumpToSelectFolder
     * does nothing.
     */
    private Long userId;
    /**
     * Current folder of the pin. The load in onCreate fills it first, and the folder picked in
     * AddToFolderActivity replaces it later; it is passed on as the preselected folder.
     */
    private Long folderId;

    @BindView(R.id.simple_action_bar_title)
    TextView title;
    @BindView(R.id.activity_edit_pin_folder)
    CommonTableCell folderRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pin);
        ButterKnife.bind(this);
        // The load below runs with this id, whatever its value.
        pinId = getIntent().getLongExtra("pinId", -1l);
        if (UserSession.isLoggedIn()) {
            userId = UserSession.getUserBasicInfo().getId();
        }
        title.setText("更换口袋");
        folderRow.setText("口袋");
        // The subscription goes to addSubscription, so BaseActivity handles its lifetime. Network
        // work runs on the io scheduler and the result arrives on the main thread, where views may
        // be touched.
        addSubscription(ApiClient.getRetrofit().create(PinAPI.class)
            .loadPinById(pinId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ErrorHandlingSubscriber<PinVo>() {
                @Override
                public void onSuccess(PinVo pin) {
                    folderId = pin.getFolderId();
                    folderRow.setHintText(pin.getFolderVo().getName());
                }
            }));
    }

    @OnClick
    void back() {
        onBackPressed();
    }

    /**
     * Bound as the click handler of the folder row.
     */
    @OnClick
    void jumpToSelectFolder() {
        if (userId != null) {
            Intent intent = new Intent(this, AddToFolderActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("folderId", folderId);
            // Request code 3 must match the check in onActivityResult.
            startActivityForResult(intent, 3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result for another request code, leaves folderId and the view
        // untouched.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            folderId = data.getLongExtra("folderId", -1l);
            // Chains two calls: load the chosen folder, show its name on the main thread, switch
            // back to io for the move request, then return to main for the toast and the event.
            // The move runs only if the folder load emits a value, so a failed load also skips the
            // move.
            addSubscription(ApiClient.getRetrofit().create(FolderAPI.class)
                .loadById(folderId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<FolderVo>() {
                    @Override
                    public void call(FolderVo folder) {
                        folderRow.setHintText(folder.getName());
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<FolderVo, Observable<StatusCode>>() {
                    @Override
                    public Observable<StatusCode> call(FolderVo folderVo) {
                        // Uses the field folderId set above, not the id of the loaded folderVo.
                        return ApiClient.getRetrofit().create(PinAPI.class).move(pinId, folderId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<StatusCode>() {
                    @Override
                    public void onSuccess(StatusCode statusCode) {
                        // Any status other than OK shows the second toast and posts no event.
                        switch (statusCode) {
                            case OK:
                                ToastUtil.success("收纳成功");
                                // Posted so screens listening for FolderDataEvent can reload data
                                // for this pin.
                                EventBus.getDefault().post(new FolderDataEvent(pinId));
                                break;
                            default:
                                ToastUtil.success("已存在这个资源");
                                break;}
                    }
                })
            );
        }
    }
}
