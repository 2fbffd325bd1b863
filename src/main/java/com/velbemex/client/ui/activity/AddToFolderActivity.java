/*
 * Lists a user's folders so one can be chosen, and returns the chosen folder id to the caller.
 * start3 launches the screen for a result with the userId and folderId extras. onCreate reads
 * them, defaulting to -1, gives folderId to the adapter and loads the user's folders through
 * FolderAPI.loadByUser. An empty result shows a dialog that opens FolderNewActivity. A
 * FolderSelectedEvent finishes with the chosen id, and a FolderListEvent reloads the list.
 */
package com.velbemex.client.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.adapter.FolderListAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.FolderAPI;
import com.velbemex.client.entity.FolderVo;
import com.velbemex.client.event.FolderListEvent;
import com.velbemex.client.event.FolderSelectedEvent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddToFolderActivity extends BaseActivity {
    @BindView(R.id.addToFolderRecyclerView)
    RecyclerView folderRecyclerView;
    private FolderListAdapter adapter;
    /**
     * Set from the intent in onCreate; -1 means the extra was absent.
     */
    private Long userId;
    private Long folderId;


    /**
     * Collects the names of the folders already shown and passes them to FolderNewActivity under
     * "names". Nothing happens until the adapter holds a folder list.
     */
    @OnClick
    void addFolder() {
        if (adapter != null && adapter.getFolders() != null) {
            Intent intent = new Intent(this, FolderNewActivity.class);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < adapter.getFolders().size(); i++) {
                names.add(adapter.getFolders().get(i).getName());
            }
            // names is created as an ArrayList, so this cast always succeeds.
            intent.putStringArrayListExtra("names", (ArrayList<String>) names);
            startActivity(intent);
        }
    }

    @OnClick
    void back() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content is set, because Android throws
        // once content exists. That is why it comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_folder);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        userId = intent.getLongExtra("userId", -1L);
        folderId = intent.getLongExtra("folderId", -1L);
        // The adapter receives the current folderId, which may be -1 when no folder was passed.
        adapter = new FolderListAdapter(this, folderId, Glide.with(this));
        folderRecyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        folderRecyclerView.setLayoutManager(layoutManager);
        folderRecyclerView.setNestedScrollingEnabled(false);
        loadFolders();
    }

    private void loadFolders() {
        // Without a valid user id, no request is made and the list stays empty.
        if (userId < 0)
            return;
        FolderAPI api = ApiClient.getRetrofit().create(FolderAPI.class);
        addSubscription(
                api.loadByUser(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<List<FolderVo>>() {
                            @Override
                            public void onSuccess(List<FolderVo> folderVos) {
                                // With no folders, a dialog offers to create one.
                                // FolderNewActivity then receives an empty names list because
                                // there is nothing yet to compare against.
                                if (folderVos.size() == 0) {
                                    new AlertDialog.Builder(AddToFolderActivity.this).setMessage("请先创建口袋").setPositiveButton("创建", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(AddToFolderActivity.this, FolderNewActivity.class);
                                            List<String> names = new ArrayList<>();
                                            intent.putStringArrayListExtra("names", (ArrayList<String>) names);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                                } else {
                                    // The adapter's list is replaced and fully redrawn.
                                    adapter.setFolders(folderVos);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        })
        );
    }


    /**
     * The selected folder id goes back under "folderId" with RESULT_OK, and the caller receives it
     * with the request code given to start3.
     */
    public void onEvent(FolderSelectedEvent selectedEvent) {
        Intent intent = new Intent();
        intent.putExtra("folderId", selectedEvent.folderId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * Launches for a result, so the folder chosen in onEvent arrives in the caller's
     * onActivityResult with requestCode.
     */
    public static void start3(Activity activity, long userId, long folderId, int requestCode) {
        Intent intent = new Intent(activity, AddToFolderActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("folderId", folderId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reloads the folders when a FolderListEvent arrives and replaces the adapter's list. Unlike
     * loadFolders, it has no userId check and shows no dialog for an empty result.
     */
    public void onEvent(FolderListEvent folderListEvent) {
        FolderAPI api = ApiClient.getRetrofit().create(FolderAPI.class);
        addSubscription(
                api.loadByUser(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<List<FolderVo>>() {
                            @Override
                            public void onSuccess(List<FolderVo> folderVos) {
                                adapter.setFolders(folderVos);
                                adapter.notifyDataSetChanged();
                            }
                        })
        );
    }

}
