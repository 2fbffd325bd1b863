/*
 * Edits one folder: its name and description through a shared text-setting screen, and its public
 * or private access through a switch. All changes are held in a local FolderVo until Save sends it
 * with updateInfo. Save checks that the name is set and does not clash with the owner's other
 * folder names, which start passes in. Saving posts CollectionUpdateEvent and deleting posts
 * FolderDeletedEvent; the detail page answers by reloading or closing, and this screen then
 * finishes.
 */
package com.velbemex.client.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.FolderAPI;
import com.velbemex.client.entity.FolderVo;
import com.velbemex.client.event.FolderDeletedEvent;
import com.velbemex.client.event.CollectionUpdateEvent;
import com.velbemex.client.listener.ConfirmListener;
import com.velbemex.client.ui.component.CommonTableCell;
import com.velbemex.client.ui.component.CommonTableSwitch;
import com.velbemex.client.ui.component.SaveBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.Subscription;

import org.parceler.Parcels;

import rx.schedulers.Schedulers;

public class FolderEditActivity extends BaseActivity {

    @BindView(R.id.activity_folder_edit_switch)
    CommonTableSwitch switcher;
    @BindView(R.id.activity_folder_edit_name)
    CommonTableCell name;
    @BindView(R.id.activity_folder_edit_desc)
    CommonTableCell desc;
    @BindView(R.id.activity_folder_edit_save_bar)
    SaveBar saveBar;

    private EventBus eventBus;
    /**
     * The name at opening, so keeping it unchanged is not treated as a duplicate.
     */
    private String originalName;
    private FolderVo folderVo;
    /**
     * Names of all the owner's folders, this one included.
     */
    private ArrayList<String> names;

    /**
     * Request code 1 returns a new name and code 2 a new description, each read from the "text"
     * extra and shown as the cell's hint; results other than RESULT_OK change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            folderVo.setName(data.getExtras().get("text").toString());
            name.setHintText(folderVo.getName());
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            folderVo.setDescription(data.getExtras().get("text").toString());
            desc.setHintText(folderVo.getDescription());
        }
    }

    /**
     * Opens the text editor prefilled with the current description; the result comes back under
     * request code 2.
     */
    @OnClick
    public void onChangeDesc() {
        Intent intent = new Intent(this, CommonTextSettingActivity.class);
        intent.putExtra("text", folderVo.getDescription());
        intent.putExtra("title", "描述");
        startActivityForResult(intent, 2);
    }

    /**
     * Opens the text editor prefilled with the current name; the result comes back under request
     * code 1.
     */
    @OnClick
    public void onChangeName() {
        Intent intent = new Intent(this, CommonTextSettingActivity.class);
        intent.putExtra("text", folderVo.getName());
        intent.putExtra("title", "名称");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_edit);
        ButterKnife.bind(this);

        eventBus = EventBus.getDefault();
        // Both extras are required here; start launches this screen only when it has both.
        names = (ArrayList<String>) getIntent().getExtras().get("names");
        folderVo = (FolderVo) Parcels.unwrap(getIntent().getParcelableExtra("folderVo"));
        originalName = folderVo.getName();
        saveBar.setTitle("编辑口袋");
        name.setText("名称");
        name.setHintText(folderVo.getName());
        desc.setText("描述");
        desc.setHintText(folderVo.getDescription());
        switcher.setText("所有人可见");
        // The switch starts on only for exactly "PUBLIC"; toggling writes PUBLIC or PRIVATE back
        // into folderVo.
        switcher.setChecked(folderVo.getAccessControl().equals("PUBLIC"));
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    folderVo.setAccessControl("PUBLIC");
                } else {
                    folderVo.setAccessControl("PRIVATE");
                }
            }
        });
        saveBar.setOnSaveListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                // Rejects a null or empty name first. A name already in names is then refused
                // unless it equals originalName: with names A and B and original A, renaming to B
                // is refused, while keeping A passes.
                if (folderVo.getName() == null || "".equals(folderVo.getName())) {
                    ToastUtil.success("请设置口袋名称!");
                    return;
                }
                if (names.contains(folderVo.getName()) && !originalName.equals(folderVo.getName())) {
                    ToastUtil.success("口袋名称重复！");
                    return;
                }
                Subscription subscription = ApiClient.getRetrofit().create(FolderAPI.class).updateInfo(folderVo)
                        .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // The detail page reloads on this event before the toast shows and this
                        // screen closes.
                        eventBus.post(new CollectionUpdateEvent());
                        ToastUtil.success("口袋更新成功！");
                        finish();
                    }
                });
                addSubscription(subscription);
            }
        });
    }

    /**
     * Does nothing unless both the names and the folder are non-null.
     */
    public static void start(final Activity activity, ArrayList<String> names, FolderVo folderVo) {
        if (names != null && folderVo != null) {
            Intent intent = new Intent(activity, FolderEditActivity.class);
            intent.putStringArrayListExtra("names", names);
            intent.putExtra("folderVo", Parcels.wrap((Object)folderVo));
            activity.startActivity(intent);
        }
    }

    /**
     * Ignores a repeated tap, then asks for confirmation. Only the positive button sends
     * deleteMyFolder, and on success FolderDeletedEvent closes the detail page before this screen
     * finishes.
     */
    @OnClick
    public void onDelete() {
        if (isDoubleBackPress()) {
            return;
        }

        new AlertDialog.Builder(this)
                .setTitle("删除口袋？")
                .setMessage("口袋收纳的内容将一起被删除")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Subscription subscription = ApiClient.getRetrofit().create(FolderAPI.class).deleteMyFolder(folderVo.getId())
                                .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new ErrorHandlingSubscriber<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                eventBus.post(new FolderDeletedEvent());
                                finish();
                            }
                        });
                        addSubscription(subscription);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
