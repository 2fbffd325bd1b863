/*
 * Screen for creating a folder. The name and description are edited on a separate text screen and
 * come back through onActivityResult, while a switch sets public or private access. The save bar
 * checks the entered name and sends the folder to the server. The caller must pass extras with a
 * "names" list of existing folder names, which the save step checks for duplicates; with no extras
 * the screen closes at once. On success the new folder's id goes back to the caller when
 * "firstFolder" was set; otherwise a FolderListEvent is posted on the default EventBus and the
 * screen finishes.
 */
package com.velbemex.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.FolderAPI;
import com.velbemex.client.entity.FolderVo;
import com.velbemex.client.event.FolderListEvent;
import com.velbemex.client.listener.ConfirmListener;
import com.velbemex.client.ui.component.CommonTableCell;
import com.velbemex.client.ui.component.CommonTableSwitch;
import com.velbemex.client.ui.component.SaveBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class FolderNewActivity extends BaseActivity{

    @BindView(R.id.activity_folder_new_save_bar)
    SaveBar saveBar;

    @BindView(R.id.activity_folder_new_name)
    CommonTableCell name;

    @BindView(R.id.activity_folder_new_desc)
    CommonTableCell desc;

    @BindView(R.id.activity_folder_new_switch)
    CommonTableSwitch switcher;

    /**
     * Folder under construction. It is created in onCreate, then filled in by the logged-in user's
     * id, the edit results and the access switch before being sent as-is on save.
     */
    private FolderVo folder;

    /**
     * Chooses the success path: when true the new id is returned through setResult and no
     * FolderListEvent is posted.
     */
    private boolean firstFolder;

    /**
     * Existing names from the caller. The duplicate check uses contains, which compares with
     * equals, so names that differ only in case are both accepted.
     */
    private ArrayList<String> folderNames;

    private EventBus eventBus;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // request code 1 edits the name, 2 edits the description
        if(requestCode==1 && resultCode==Activity.RESULT_OK){
            // The edit screen must return a "text" extra; its toString is stored and also shown as
            // the row's hint so the user sees the chosen value.
            folder.setName(data.getExtras().get("text").toString());
            name.setHintText(folder.getName());
        }else if(requestCode==2 && resultCode==Activity.RESULT_OK){
            folder.setDescription(data.getExtras().get("text").toString());
            desc.setHintText(folder.getDescription());
        }
    }

    @OnClick
    public void onChangeDesc(){
        // Opens the shared text editor with the current description, which is null until first
        // set, under request code 2 so onActivityResult routes the reply to the description.
        Intent intent = new Intent(this, CommonTextSettingActivity.class);
        intent.putExtra("text",folder.getDescription());
        intent.putExtra("title","描述");
        startActivityForResult(intent, 2);
    }

    @OnClick
    public void onChangeName(){
        // Same editor as for the description, but under request code 1 so the reply is stored as
        // the folder name.
        Intent intent = new Intent(this, CommonTextSettingActivity.class);
        intent.putExtra("text",folder.getName());
        intent.putExtra("title","名称");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_folder_new);
        ButterKnife.bind(this);
        eventBus = EventBus.getDefault();
        if(getIntent().getExtras()==null){
            // The return keeps the rest of onCreate from running, since folderNames and folder
            // would otherwise be set up from absent extras.
            finish();
            return;
        }else{
            // Raw cast from the extras; the list is expected to hold Strings, as contains is later
            // called with the folder name.
            folderNames = (ArrayList)getIntent().getExtras().get("names");
        }
        firstFolder = getIntent().getBooleanExtra("firstFolder",false);
        folder = new FolderVo();
        if(UserSession.isLoggedIn()){
            // The user id is only filled when a session exists; otherwise the folder is sent
            // without one.
            folder.setUserId(UserSession.getUserBasicInfo().getId());
        }
        saveBar.setTitle("创建口袋");
        name.setText("名称");
        desc.setText("描述");
        switcher.setText("所有人可见");
        // The listener is attached after setChecked(true), so this initial state does not reach
        // the folder; only a later toggle calls setAccessControl with PUBLIC or PRIVATE.
        switcher.setChecked(true);
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
                if(isChecked){
                    folder.setAccessControl("PUBLIC");
                }else{
                    folder.setAccessControl("PRIVATE");
                }
            }
        });
        saveBar.setOnSaveListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                // Null and empty names are rejected before the duplicate check and before any
                // network call.
                if(folder.getName()==null || "".equals(folder.getName())){
                    ToastUtil.success("请设置口袋名称!");
                    return;
                }
                if(folderNames.contains(folder.getName())){
                    ToastUtil.success("口袋名称重复！");
                    return;
                }
                // The add request runs on the IO scheduler and its result is observed on the main
                // thread, so the toast, setResult and finish run on the UI thread.
                Subscription folderAddSubscription = ApiClient.getRetrofit().create(FolderAPI.class).add(folder)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<FolderVo>() {
                            @Override
                            public void onSuccess(FolderVo folderVo) {

                                ToastUtil.success("创建口袋成功！");
                                // This branch returns early, so a caller that set firstFolder gets
                                // the id as a result but no list event is posted.
                                if (firstFolder) {
                                    Intent intent = new Intent();
                                    intent.putExtra("folderId", folderVo.getId());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    return;
                                }
                                eventBus.post(new FolderListEvent());
                                finish();
                            }
                        });
                // The subscription is passed to BaseActivity through addSubscription rather than
                // kept in a field here.
                addSubscription(folderAddSubscription);
            }
        });
    }
}
