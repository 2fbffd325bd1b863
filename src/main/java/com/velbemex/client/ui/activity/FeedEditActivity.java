/*
 * Lets the user edit a post built from chosen photos and at most one counted video: title,
 * description, per-photo captions, tags, cover choice and photo order. From there the post goes to
 * the next publishing step, is uploaded in the background, or is saved as a local SQLite draft.
 * onFirstFocus reads the launch extras, builds the thumbnail list, restores new-post or draft
 * state, and then wires the listeners. selectedImages, selectedImageDescs and coverIndex are
 * shared state: every reorder, delete, add or result keeps them in step and then calls
 * refreshThumbnails to rebuild the views. EventBus events deliver tag choices, image removals and
 * publish clicks; adding photos packs all state into the picker intent and finishes this screen.
 */
package com.velbemex.client.ui.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.RetrofitException;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.AnimationListenerAdapter;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ClickUtils;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.FolderAPI;
import com.velbemex.client.entity.FileType;
import com.velbemex.client.entity.FolderVo;
import com.velbemex.client.entity.Img4UploadItem;
import com.velbemex.client.entity.UserLevel;
import com.velbemex.client.event.DraftRefreshEvent;
import com.velbemex.client.event.ImageRemoveEvent;
import com.velbemex.client.event.PublishClickEvent;
import com.velbemex.client.event.PublishSuccessEvent;
import com.velbemex.client.event.TagSelectEvent;
import com.velbemex.client.account.text.SimpleTextWatcher;
import com.velbemex.client.publish.FeedPublisher;
import com.velbemex.client.ui.component.FeedEditPhotoAddItem;
import com.velbemex.client.ui.component.FeedEditPhotoItem;
import com.velbemex.client.widget.TitleBar;
import app.longimage.Logger;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.image.ImageLoader;
import kt.beldario.activity.KtMatisseTranslucentActivity;
import kt.beldario.activity.helper.FeedEditHelper;
import kt.beldario.activity.publish.KtAddTagActivity;
import kt.beldario.activity.publish.KtPublishLastStepActivity;
import kt.widget.KtTagTreeView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Editor screen; its views are bound by ButterKnife in onCreate, and the rest of the setup waits
 * for onFirstFocus.
 */
public class FeedEditActivity extends BaseActivity {

    @BindView(R.id.TitleBar)
    TitleBar titleBar;
    @BindView(R.id.nextStep)
    TextView nextStep;
    @BindView(R.id.activity_feed_edit_thumb_container)
    LinearLayout thumbContainer;
    @BindView(R.id.activity_feed_edit_title)
    EditText titleTV;
    @BindView(R.id.activity_feed_edit_desc)
    EditText descTV;
    @BindView(R.id.addTag)
    View addTag;
    @BindView(R.id.changeCover)
    View changeCover;
    /**
     * Local paths of the post's media in display order; a path containing ".mp4" is treated as the
     * video.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * Captions parallel to selectedImages by index; each add, delete or move changes both lists at
     * the same position.
     */
    private ArrayList<String> selectedImageDescs;
    /**
     * Position in selectedImages of the cover photo; each list change adjusts it so it keeps
     * pointing at the same photo.
     */
    private int coverIndex;

    private String selectedVideoCoverPath;
    private Animation moveUpAnimation;
    private Animation moveDownAnimation;
    private Animation deleteAnimation;
    /**
     * True only for a new post containing a video, which allows one item beyond the normal image
     * limit.
     */
    private boolean hasVideoCover;
    /**
     * Distance in pixels a thumbnail slides when it moves one place up or down.
     */
    private int moveItemHeight;
    private Long userId;
    private boolean isOriginal = false;
    private long folderId;
    /**
     * Raw tag string as picked or restored; it is formatted only for display and in
     * buildTagsParam.
     */
    private StringBuilder tagsBuilder = new StringBuilder();
    private boolean inDraftMode = false;
    /**
     * Row id of the draft being edited; 0 means no existing draft row, so saveDraft inserts a new
     * one.
     */
    private int draftId;
    /**
     * Row id returned by the last insert in saveDraft; publish failure adopts it as draftId.
     */
    private int newDraftId;
    private boolean isNewPost = true;
    /**
     * Set once a publish starts so a second publish click is ignored and the exit dialog goes
     * straight home.
     */
    private boolean isPublishing = false;
    private Drawable disabledBackground;
    private Drawable enabledBackground;
    /**
     * Set by goToMain so publish callbacks arriving after navigation neither navigate again nor
     * reset state.
     */
    private boolean isNavigatingHome = false;
    private List<FolderVo> folders;
    /**
     * Index into folders used when saving a draft; -1 until a folder list arrives, and then saved
     * as folderId "-1".
     */
    private int selectedFolderIndex = -1;
    private boolean foldersLoaded = false;

    /**
     * EventBus handler for the tag picker: stores the raw tags for later saves and shows their
     * formatted form.
     */
    public void onEvent(TagSelectEvent event) {
        this.tagsBuilder = new StringBuilder(event.tags);
        String tags = FeedEditHelper.Companion.formatTags(event.tags);
        ViewUtils.setText(tags, this.tags);
    }

    @BindView(R.id.tags)
    TextView tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_edit);
        ButterKnife.bind(this);
    }

    @Override
    protected void onFirstFocus() {


        disabledBackground = getResources().getDrawable(R.drawable.shape_member_exchange_commit_default);
        enabledBackground = getResources().getDrawable(R.drawable.selector_member_exchange_commit);

        Intent intent = getIntent();

        // The draft-mode flag decides, in setupEditor and initFromIntent, whether this is a new
        // post or an edit of a saved draft.
        inDraftMode = intent.getBooleanExtra("inDraftMode", false);
        moveItemHeight = getResources().getDimensionPixelOffset(R.dimen.activity_feed_edit_move_item_height);

        readPublishExtras(intent);

        setupEditor();

        initFromIntent(intent);

        setupListeners();

    }

    private void setupListeners() {
        setupTitleBar();
        setupTitleWatcher();
        setupCoverClick();
        setupAddTag();
        setupNextStep();
    }

    /**
     * The first emission of textChanges carries the current text, so the button background is
     * right from the start: disabled look while the title is empty, enabled otherwise; errors are
     * swallowed.
     */
    private void setupTitleWatcher() {
        RxTextView.textChanges(this.titleTV).map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence) {
                return TextUtils.isEmpty(ViewUtils.getText(titleTV));
            }
        }).subscribe(new Action1<Boolean>() {
                  @Override
                  public void call(Boolean visible) {
                      nextStep.setBackground(visible ? disabledBackground : enabledBackground);
                  }
              },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Moves on only when the title is non-empty and at least one media item is selected; otherwise
     * the click does nothing.
     */
    private void setupNextStep() {
        ClickUtils.setClickListener(this.nextStep, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                if(TextUtils.isEmpty(ViewUtils.getText(titleTV)) == false
                        && selectedImages.isEmpty() == false) {
                    MobclickAgent.onEvent(getApplicationContext(), "nextInFeedEdit");
                    FeedEditHelper.Companion.goNextStep(getTitleText(), getDesc(), buildTagsParam(), selectedImageDescs, FeedEditActivity.this);
                }
            }
        });
    }

    /**
     * Starts the final publishing screen with no extras.
     */
    public void openLastStep() {
        this.startActivity(new Intent(activity, KtPublishLastStepActivity.class));
    }

    /**
     * The current raw tags go to the tag picker as its starting state; the picker's choice comes
     * back as a TagSelectEvent.
     */
    private void setupAddTag() {
        ClickUtils.setClickListener(this.addTag, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(FeedEditActivity.this, KtAddTagActivity.class).putExtra("tag_catch", tagsBuilder.toString()));
            }
        });
    }

    private void setupCoverClick() {
        ClickUtils.setClickListener(this.changeCover, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                openCoverPicker();
            }
        });
    }

    private void setupTitleBar() {
        titleBar.setOnBackClickListener(() -> {
            MobclickAgent.onEvent(getApplicationContext(), "backInFeedEdit");
            showExitDialog();
        });
    }

    /**
     * Opens the cover picker on the current list with request code 4, and onActivityResult reads
     * the chosen coverIndex back.
     */
    void openCoverPicker() {
        Intent intent = new Intent(this, CoverPhotoPickActivity.class);
        intent.putExtra("coverIndex", coverIndex);
        intent.putStringArrayListExtra("selectedPhotos", selectedImages);
        startActivityForResult(intent, 4);
    }

    private void initFromIntent(Intent intent) {
        if (!inDraftMode) {
            initNewPost();
        } else {
            loadDraft(intent);
        }
    }

    /**
     * Restores a draft from extras. A coverIndex past the end of the loaded list falls back to 0,
     * so a draft saved with 5 photos and cover 4 but reopened with 3 gets cover 0. The folder is
     * then resolved by a network load.
     */
    private void loadDraft(Intent intent) {
        draftId = intent.getIntExtra("id", 0);

        Logger.log("in draftMode:" + draftId);

        coverIndex = intent.getIntExtra("coverIndex", 0);
        if (coverIndex >= selectedImages.size()) {
            coverIndex = 0;
        }
        selectedImageDescs = intent.getStringArrayListExtra("selectedImageDescs");
        String title = intent.getStringExtra("title");
        titleTV.setText(title);
        String desc = intent.getStringExtra("desc");
        descTV.setText(desc);

        // Without a saved tags extra, the tags built so far are kept.
        String tagsSaved = intent.getStringExtra("tags");
        if (tagsSaved != null) {
            tagsBuilder = new StringBuilder(tagsSaved);
        }

        String printableTags = FeedEditHelper.Companion.formatTags(tagsBuilder.toString());

        ViewUtils.setText(printableTags, this.tags);

        folderId = intent.getLongExtra("folderId", 0L);
        selectFolder(folderId);
    }

    /**
     * A new post launched from an activity gets a tag made of a fixed label, the tag divider, the
     * activity name and ";" before any user tags.
     */
    private void initNewPost() {

        String activityName = getIntent().getStringExtra("activityName");
        if (!TextUtils.isEmpty(activityName)) {
            tagsBuilder.append("参与活动").append(KtTagTreeView.Companion.getSelf_divider()).append(activityName).append(";");
            ViewUtils.setText(FeedEditHelper.Companion.formatTags(tagsBuilder.toString()), this.tags);
        }

        coverIndex = 0;
        // Fills captions with one empty string per media item so later index-based set/remove
        // calls stay in range, for example 3 paths give ["", "", ""].
        if (selectedImageDescs == null) {
            selectedImageDescs = new ArrayList<>();
        }

        if (selectedImageDescs.isEmpty() && selectedImages != null) {
            for (int k = 0; k < selectedImages.size(); k++) {
                selectedImageDescs.add("");
            }
        }

        loadFolders();
    }

    /**
     * Reads the media list (extra key "selecedImages" as it stands), checks it against the level
     * limit, and either finishes the screen or builds the thumbnails.
     */
    private void setupEditor() {
        this.isNewPost = this.inDraftMode ? false : true;
        selectedImages = this.getIntent().getStringArrayListExtra("selecedImages");
        if (isNewPost && findVideoIndex() != -1) {
            hasVideoCover = true;
        }
        if (checkImageLimit()) {
            finish();
            return;
        } else {
            refreshThumbnails();
        }

        titleTV.clearFocus();
        // Returning true from a drag listener handles every drag event here, so the field's own
        // drag handling never runs and nothing dragged onto it is inserted.
        titleTV.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return true;
            }
        });

        descTV.clearFocus();
        descTV.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return true;
            }
        });

    }

    /**
     * Extras written by openPhotoPicker when the picker sends the user back here, restoring the
     * video cover, captions, title and description.
     */
    private void readPublishExtras(Intent intent) {
        selectedVideoCoverPath = intent.getStringExtra("selectedVideoCoverPath");
        selectedImageDescs = intent.getStringArrayListExtra("selectedImageDescs");
        ViewUtils.setText(intent.getStringExtra("title"), this.titleTV);
        ViewUtils.setText(intent.getStringExtra("desc"), this.descTV);
    }

    /**
     * Returns true when the list cannot be used: users at the basic level may have 9 items and the
     * others 15.
     */
    private boolean checkImageLimit() {
        return isBasicLevel() ? isWithinLimit(9)
                : isWithinLimit(15);
    }

    /**
     * Returns true, after a toast naming the range, when the list is null, empty or too long; with
     * a video cover one more is allowed, so limit 9 accepts 10 paths.
     */
    private boolean isWithinLimit(int limit) {
        boolean anyImagePred = selectedImages == null || selectedImages.size() > (hasVideoCover ? limit + 1 : limit) || selectedImages.size() == 0;
        if (anyImagePred) {
            ToastUtil.showToast("图片数量超过限制（1~" + limit + "张）");
        }
        return anyImagePred;
    }

    /**
     * Rebuilds the whole thumbnail list from selectedImages. For each item it adds an add-button
     * and then a photo row, and it ends with one more add-button at index size. Fresh animation
     * objects each time drop listeners set by earlier clicks, and fill-after keeps moved rows in
     * place until the rebuild.
     */
    private void refreshThumbnails() {
        moveUpAnimation = new TranslateAnimation(0, 0, 0, -moveItemHeight);
        moveDownAnimation = new TranslateAnimation(0, 0, 0, +moveItemHeight);
        deleteAnimation = new ScaleAnimation(1f, 0f, 1f, 0f);
        moveUpAnimation.setDuration(200);
        moveDownAnimation.setDuration(200);
        deleteAnimation.setDuration(200);
        moveUpAnimation.setFillAfter(true);
        moveDownAnimation.setFillAfter(true);
        deleteAnimation.setFillAfter(true);

        thumbContainer.removeAllViews();
        int i = 0;
        for (; i < selectedImages.size(); i++) {
            String photoPath = selectedImages.get(i);

            final FeedEditPhotoAddItem photoAdd = new FeedEditPhotoAddItem(FeedEditActivity.this, i);
            final FeedEditPhotoItem photoItem = new FeedEditPhotoItem(FeedEditActivity.this, i, thumbContainer);

            // Captions can be missing or shorter than the photo list, and that exception is
            // swallowed so the row still shows with an empty caption.
            try {
                ViewUtils.setText(selectedImageDescs.get(i), photoItem.getPhotoDesc());
            } catch (Exception e) {
            }

            photoItem.setPhotoPath(photoPath);

            // While a caption field has focus, its touches ask the ancestors not to intercept, so
            // scrolling inside the caption is not taken by the enclosing scroll; the listener is
            // removed when focus leaves.
            photoItem.getPhotoDesc().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        photoItem.getPhotoDesc().setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                return false;
                            }
                        });
                    } else {
                        photoItem.getPhotoDesc().setOnTouchListener(null);
                    }
                }
            });
            ImageLoader.Companion.load(activity, photoPath, 100, 100, R.drawable.empty_photo, photoItem.getPhoto());

            // Opens a local full-screen viewer over all paths, starting at this row's index.
            photoItem.getPhoto().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent activity = new Intent(FeedEditActivity.this, PhotoViewPagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("feedPhotos", selectedImages);
                    activity.putExtras(bundle);
                    activity.putExtra("primaryPhotoIndex", photoItem.getIndex());
                    activity.putExtra("mode", "local");
                    startActivity(activity);
                }
            });

            // The first row's up arrow and the last row's down arrow are drawn disabled; their
            // click handlers also check the bounds.
            if (i == 0) {
                Glide.with(FeedEditActivity.this).load(R.drawable.caretup_diable).into(photoItem.getPhotoMoveUp());
            }
            if (i == selectedImages.size() - 1) {
                Glide.with(FeedEditActivity.this).load(R.drawable.caretdown_diable).into(photoItem.getPhotoMoveDown());
            }

            // Only the row at coverIndex shows the cover marker.
            if (coverIndex == i) {
                photoItem.getCoverIndic().setVisibility(View.VISIBLE);
            } else {
                photoItem.getCoverIndic().setVisibility(View.GONE);
            }
            // Each photo item follows its add button, so photo items sit at odd child indices.
            thumbContainer.addView(photoAdd);
            thumbContainer.addView(photoItem);

            // The add button's index is the position where picked photos are inserted, in front of
            // this row.
            photoAdd.getPhotoAdd().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!checkImageLimit()) {
                        openPhotoPicker(photoAdd);
                    }
                }
            });

            // Each edit of a caption is stored trimmed at the row's index, so selectedImageDescs
            // always holds the latest text.
            photoItem.getPhotoDesc().addTextChangedListener(new SimpleTextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        selectedImageDescs.set(photoItem.getIndex(), photoItem.getPhotoDesc().getText().toString().trim());
                    } catch (Exception e) {
                    }
                }
            });

            photoItem.getPhotoDelete().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // At least one item must stay. Otherwise the row at child index*2+1 shrinks
                    // (index 2 is child 5) and every later row slides up. When the shrink ends,
                    // the lists and cover are updated: deleting index 1 with cover 3 gives cover
                    // 2, and deleting the cover itself resets it to 0.
                    if (selectedImages.size() == 1) {
                        ToastUtil.showToast("至少保留1张图片");
                    } else {
                        ((FeedEditPhotoItem) thumbContainer.getChildAt(photoItem.getIndex() * 2 + 1)).startAnimation(deleteAnimation);
                        for (int u = photoItem.getIndex() + 1; u < selectedImages.size(); u++) {
                            ((FeedEditPhotoItem) thumbContainer.getChildAt(u * 2 + 1)).startAnimation(moveUpAnimation);
                        }
                        deleteAnimation.setAnimationListener(new AnimationListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                if (photoItem.getIndex() == coverIndex) {
                                    coverIndex = 0;
                                } else if (photoItem.getIndex() < coverIndex) {
                                    coverIndex -= 1;
                                }
                                selectedImages.remove(photoItem.getIndex());

                                try {
                                    selectedImageDescs.remove(photoItem.getIndex());
                                } catch (Exception e) {
                                }

                                refreshThumbnails();
                            }

                        });
                    }
                }
            });

            photoItem.getPhotoMoveDown().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Swaps this row with the next one: this row slides down and the row at child
                    // index*2+3 slides up. When the slide ends, path and caption move to index+1
                    // and the cover follows whichever photo it marked; for example, moving 2 down
                    // with cover 2 gives cover 3, and with cover 3 gives cover 2.
                    if (photoItem.getIndex() < selectedImages.size() - 1) {
                        ((FeedEditPhotoItem) thumbContainer.getChildAt(photoItem.getIndex() * 2 + 1)).startAnimation(moveDownAnimation);
                        ((FeedEditPhotoItem) thumbContainer.getChildAt(photoItem.getIndex() * 2 + 3)).startAnimation(moveUpAnimation);
                        moveDownAnimation.setAnimationListener(new AnimationListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                // The caption is read outside the try, so a caption list shorter
                                // than the photo list throws here before any list is changed.
                                String movedPhoto = selectedImages.get(photoItem.getIndex());
                                String descString = selectedImageDescs.get(photoItem.getIndex());

                                selectedImages.remove(photoItem.getIndex());
                                try {
                                    selectedImageDescs.remove(photoItem.getIndex());
                                    selectedImageDescs.add(photoItem.getIndex() + 1, descString);
                                } catch (Exception e) {
                                }
                                selectedImages.add(photoItem.getIndex() + 1, movedPhoto);
                                if (coverIndex == photoItem.getIndex()) {
                                    coverIndex += 1;
                                } else if (coverIndex == photoItem.getIndex() + 1) {
                                    coverIndex -= 1;
                                }
                                refreshThumbnails();
                            }

                        });
                    }
                }
            });

            photoItem.getPhotoMoveUp().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Mirror of move-down: this row slides up and the row at child index*2-1
                    // slides down, then path and caption move to index-1. With a cover at index it
                    // becomes index-1, and with a cover at index-1 it becomes index.
                    if (photoItem.getIndex() > 0) {
                        ((FeedEditPhotoItem) thumbContainer.getChildAt(photoItem.getIndex() * 2 + 1)).startAnimation(moveUpAnimation);
                        ((FeedEditPhotoItem) thumbContainer.getChildAt(photoItem.getIndex() * 2 - 1)).startAnimation(moveDownAnimation);
                        moveUpAnimation.setAnimationListener(new AnimationListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                String movedPhoto = selectedImages.get(photoItem.getIndex());
                                String descString = selectedImageDescs.get(photoItem.getIndex());

                                selectedImages.remove(photoItem.getIndex());
                                try {
                                    selectedImageDescs.remove(photoItem.getIndex());
                                    selectedImageDescs.add(photoItem.getIndex() - 1, descString);
                                } catch (Exception e) {
                                }

                                selectedImages.add(photoItem.getIndex() - 1, movedPhoto);
                                if (coverIndex == photoItem.getIndex()) {
                                    coverIndex -= 1;

                                } else if (coverIndex == photoItem.getIndex() - 1) {
                                    coverIndex += 1;
                                }
                                refreshThumbnails();
                            }
                        });
                    }
                }
            });
        }
        // Trailing add button with index equal to the list size, so photos picked from it are
        // appended at the end.
        final FeedEditPhotoAddItem photoAdd = new FeedEditPhotoAddItem(FeedEditActivity.this, i);
        thumbContainer.addView(photoAdd);

        photoAdd.getPhotoAdd().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!checkImageLimit()) {
                    openPhotoPicker(photoAdd);
                }
            }
        });
    }

    /**
     * The basic level applies when no user is loaded, the user has no level, or the level is NONE.
     */
    private boolean isBasicLevel() {
        return UserSession.getUserVo() == null || UserSession.getUserVo().getLevel() == null
                || UserSession.getUserVo().getLevel() == UserLevel.NONE;
    }

    /**
     * Leaves this screen for the media picker, carrying all editor state under the keys read by
     * readPublishExtras, setupEditor and loadDraft, then finishes so that a new launch with those
     * extras rebuilds the editor.
     */
    private void openPhotoPicker(FeedEditPhotoAddItem photoAdd) {
        startActivity(new Intent(this, KtMatisseTranslucentActivity.class)
                .putStringArrayListExtra("selecedImages", selectedImages)
                .putStringArrayListExtra("selectedImageDescs", selectedImageDescs)
                .putExtra("selectedVideoCoverPath", selectedVideoCoverPath)
                .putExtra("title", ViewUtils.getText(titleTV))
                .putExtra("desc", ViewUtils.getText(descTV))
                .putExtra("addPosition", photoAdd.getIndex())
                .putExtra("addPosition", photoAdd.getIndex())
                .putExtra("id", draftId).putExtra("tags", tagsBuilder.toString())
                .putExtra("folderId", folderId)
                .putExtra("FROM_FEED_EDIT_ACTIVITY", true)
                .putExtra("inDraftMode", inDraftMode));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Logged-in users only: loads their folders on an IO thread and preselects the first folder
     * when the list is not empty.
     */
    private void loadFolders() {
        FolderAPI folderAPI = ApiClient.getRetrofit().create(FolderAPI.class);
        if (UserSession.isLoggedIn()) {
            userId = UserSession.getCurrentUserId();
            addSubscription(folderAPI.loadByUser(userId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                            new ErrorHandlingSubscriber<List<FolderVo>>() {

                                @Override
                                public void onSuccess(List<FolderVo> folderVos) {
                                    folders = folderVos;
                                    foldersLoaded = true;
                                    if (folderVos.size() > 0) {
                                        selectedFolderIndex = 0;
                                    }
                                }
                            }
                    )
            );
        }
    }

    /**
     * Loads the user's folders and selects the one whose id equals fid; if several match, the last
     * one wins; with no match the first is used, and an empty list leaves the index unchanged.
     */
    private void selectFolder(Long fid) {

        FolderAPI folderAPI = ApiClient.getRetrofit().create(FolderAPI.class);
        userId = UserSession.getCurrentUserId();
        addSubscription(folderAPI.loadByUser(userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new ErrorHandlingSubscriber<List<FolderVo>>() {

                            @Override
                            public void onSuccess(List<FolderVo> folderVos) {
                                folders = folderVos;
                                foldersLoaded = true;
                                if (folderVos.size() > 0) {
                                    boolean selected = false;
                                    for (int i = 0; i < folderVos.size(); i++) {
                                        if (folderVos.get(i).getId() == fid) {
                                            selectedFolderIndex = i;
                                            selected = true;
                                        }
                                    }
                                    if (!selected) {
                                        selectedFolderIndex = 0;
                                    }
                                }
                            }
                        }
                )
        );

    }

    /**
     * Exits home at once while publishing. Otherwise it confirms, and a draft edit leaves with
     * onBackPressed while a new post leaves with goToMain. When the post is a lone video, no
     * save-draft choice is offered, because saveDraft stores no .mp4 paths.
     */
    private void showExitDialog() {
        if (isPublishing) {
            goToMain();
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (!isNewPost) {
                if (this.isOnlyVideo()) {
                    builder
                            .setMessage("要退出吗？")
                            .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    onBackPressed();
                                }
                            })
                            .setNegativeButton("留在本页", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else {
                    builder
                            .setMessage("要退出吗？")
                            .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    onBackPressed();
                                }
                            })
                            .setNeutralButton("退出并存草稿", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    saveDraft();
                                    // saveDraft posts its own refresh event as well, so draft
                                    // lists receive two refreshes on this path.
                                    EventBus.getDefault().post(new DraftRefreshEvent());
                                    onBackPressed();
                                }
                            })
                            .setNegativeButton("留在本页", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            } else {
                if (this.isOnlyVideo()) {
                    builder
                            .setMessage("要退出吗？")
                            .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    goToMain();
                                }
                            })
                            .setNegativeButton("留在本页", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else {
                    builder
                            .setMessage("要退出吗？")
                            .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    goToMain();
                                }
                            })
                            .setNeutralButton("退出并存草稿", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    saveDraft();
                                    goToMain();
                                }
                            })
                            .setNegativeButton("留在本页", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            }
        }
    }

    /**
     * True only when the list holds exactly one item and that item is the video.
     */
    private boolean isOnlyVideo() {
        return selectedImages.size() == 1 && findVideoIndex() == 0;
    }

    private void startPublish() {
        uploadFeed();
    }

    /**
     * Builds the multipart upload from the media list and publishes it. This runs on the worker
     * thread started by the PublishClickEvent handler.
     */
    private void uploadFeed() {

        String title = getTitleText();
        String desc = getDesc();
        String tags = buildTagsParam();

        ArrayList<FileType> file_types = new ArrayList<>();
        List<Integer> widthList = new ArrayList<>();
        List<Integer> heightList = new ArrayList<>();
        Map<String, RequestBody> files = new LinkedHashMap<>();
        // Images are converted with bounds 480 and 960 and their sizes recorded; videos are sent
        // as raw files. The map key closes the part name and adds a filename parameter; the
        // leading k keeps two paths with the same file name from colliding in the map, and
        // LinkedHashMap keeps the list order.
        for (int k = 0; k < selectedImages.size(); k++) {
            String path = selectedImages.get(k);
            if (path.contains(".mp4") == false) {
                Uri uri = Uri.fromFile(new File(path));
                Img4UploadItem uploadItem = AppUtils.toUploadItem(path, 480, 960);
                // A failed conversion skips this item; later items are still sent.
                if (uploadItem == null) {
                    continue;
                }
                widthList.add(uploadItem.getWidth());
                heightList.add(uploadItem.getHeight());
                RequestBody body = RequestBody.create(MediaType.parse(uploadItem.getMimeType()), uploadItem.getImgBytes());
                files.put("files\"; filename=\" " + k + uri.getLastPathSegment(), body);
                file_types.add(FileType.IMAGE);
            } else if (TextUtils.isEmpty(path) == false) {
                File file = new File(path);
                RequestBody body = RequestBody.create(MediaType.parse("video/mp4"), file);
                files.put("files\"; filename=\" " + k + file.getName(), body);
                file_types.add(FileType.VIDEO);
            }
        }

        // With a video present, its cover image is converted and sent as a separate part, and its
        // size goes last in the width and height lists; a failed conversion goes home without
        // publishing.
        Map<String, RequestBody> covers = new LinkedHashMap<>();
        if (findVideoIndex() != -1) {
            Img4UploadItem uploadItem = AppUtils.toUploadItem(selectedVideoCoverPath, 480, 960);
            if (uploadItem == null) {
                goToMain();
                return;
            }
            widthList.add(uploadItem.getWidth());
            heightList.add(uploadItem.getHeight());
            RequestBody body = RequestBody.create(MediaType.parse(uploadItem.getMimeType()), uploadItem.getImgBytes());
            covers.put("videoCovers\"; filename=\" " + selectedVideoCoverPath, body);
            AnalyticsUtils.trackEvent("FBSP");
        }
        // Nothing is published when every item failed conversion.
        if (files.size() > 0) {
            addSubscription(FeedPublisher.publish(files, covers, desc, folderId, title, tags, coverIndex, widthList, heightList, selectedImageDescs, file_types,
                    new ErrorHandlingSubscriber<Integer>() {

                        @Override
                        public void onSuccess(Integer feedId) {
                            // A returned feed id removes the edited draft and announces success.
                            // The screen goes home after one second unless navigation has already
                            // started.
                            if (feedId != null) {
                                deleteDraft();
                                EventBus.getDefault().post(new PublishSuccessEvent(feedId));
                            }
                            if (!isNavigatingHome)
                                new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goToMain();
                        }
                    }, 1000);
                }

                @Override
                public void onError(Throwable e) {
                    // The error type picks the toast; the post is then saved as a draft so the
                    // content is kept.
                    if (((RetrofitException) e).getErrorType() == RetrofitException.ErrorType.NETWORK) {
                        ToastUtil.showToast("亲，当前网络有些拥挤...");
                    } else {
                        ToastUtil.showToast("出错啦！请稍后重试~");
                        Logger.log(this.toString() + "doPublish onError: " + e.getMessage());
                    }
                    saveDraft();
                    MobclickAgent.onEvent(getApplicationContext(), "publishFail");

                    // Still on this screen: publishing is allowed again and the screen switches to
                    // draft mode. For a new post saveDraft has just inserted a row, so a later
                    // save updates that row and does not insert another.
                    if (!isNavigatingHome) {
                        resetPublishing();
                        inDraftMode = true;
                        draftId = newDraftId;
                    }
                }
            }
            ));
        }
    }

    /**
     * Formatted tags plus an original marker when chosen, with every comma turned into ";".
     */
    private String buildTagsParam() {
        StringBuilder finalTagsBuilder = new StringBuilder(FeedEditHelper.Companion.formatTags(tagsBuilder.toString()));
        if (isOriginal) {
            finalTagsBuilder.append(";原创");
        }
        return finalTagsBuilder.toString().replace(",", ";");
    }

    private String getDesc() {
        return ViewUtils.getText(descTV);
    }

    private String getTitleText() {
        return ViewUtils.getText(titleTV);
    }

    private void resetPublishing() {
        isPublishing = false;
    }

    /**
     * Writes the post to the local draft database, creating both tables if needed. A draft in
     * draft mode with a row id updates its draft row and replaces all its photo rows; any other
     * post inserts a new draft row and records its id in newDraftId. Video paths are never stored
     * as photo rows, and failures are printed and swallowed.
     */
    private void saveDraft() {
        SQLiteDatabase db = null;
        try {
            db = openOrCreateDatabase("draft_db.db", MODE_PRIVATE, null);
            db.execSQL("create table if not exists draft(_id INTEGER PRIMARY KEY AUTOINCREMENT, folderId TEXT, title TEXT NOT NULL, desc TEXT NOT NULL, tags TEXT NOT NULL, coverIndex INTEGER NOT NULL, visible INTEGER NOT NULL, createDate DATETIME DEFAULT CURRENT_TIMESTAMP)");
            db.execSQL("create table if not exists draftPhoto(_id INTEGER NOT NULL, photo TEXT NOT NULL, photoDesc TEXT NOT NULL)");
            if (inDraftMode && draftId != 0) {
                ContentValues cv = new ContentValues();

                String title = getTitleText();
                String desc = getDesc();

                // With no folder selected yet, "-1" is stored in folderId.
                if (selectedFolderIndex < 0) {
                    cv.put("folderId", "-1");
                } else {
                    cv.put("folderId", folders.get(selectedFolderIndex).getId());
                }
                cv.put("title", title);
                cv.put("desc", desc);
                cv.put("tags", tagsBuilder.toString());
                cv.put("coverIndex", coverIndex);
                cv.put("visible", 1);

                String[] whereArgs = new String[]{String.valueOf(draftId)};
                db.update("draft", cv, "_id = ?", whereArgs);
                // Photo rows share the draft's _id, so deleting by it removes the old set before
                // the current list is inserted in order.
                db.delete("draftPhoto", "_id = ?", new String[]{String.valueOf(draftId)});
                for (int k = 0; k < selectedImages.size(); k++) {
                    if (selectedImages.get(k).endsWith(".mp4") == false) {
                        cv = new ContentValues();
                        cv.put("_id", draftId);
                        cv.put("photo", selectedImages.get(k));
                        cv.put("photoDesc", selectedImageDescs.get(k));
                        db.insert("draftPhoto", null, cv);
                    }
                }
            } else {
                ContentValues cv = new ContentValues();

                String title = titleTV.getText().toString().trim();
                String desc = descTV.getText().toString().trim();
                if (selectedFolderIndex < 0) {
                    cv.put("folderId", "-1");
                } else {
                    cv.put("folderId", folders.get(selectedFolderIndex).getId());
                }
                cv.put("title", title);
                cv.put("desc", desc);
                cv.put("tags", tagsBuilder.toString());
                cv.put("coverIndex", coverIndex);
                cv.put("visible", 1);

                long id = db.insert("draft", null, cv);
                newDraftId = (int) id;

                // Each non-video path is stored with its caption at the same index, under the id
                // just inserted.
                for (int k = 0; k < selectedImages.size(); k++) {
                    if (selectedImages.get(k).endsWith(".mp4") == false) {
                        cv = new ContentValues();
                        cv.put("_id", id);
                        cv.put("photo", selectedImages.get(k));
                        cv.put("photoDesc", selectedImageDescs.get(k));
                        db.insert("draftPhoto", null, cv);
                    }
                }
            }

            EventBus.getDefault().post(new DraftRefreshEvent());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Removes the edited draft and its photo rows, but only in draft mode with a row id; a refresh
     * event is posted either way.
     */
    private void deleteDraft() {
        SQLiteDatabase db = null;
        try {
            db = openOrCreateDatabase("draft_db.db", MODE_PRIVATE, null);
            if (inDraftMode && draftId != 0) {
                db.delete("draft", "_id = ?", new String[]{String.valueOf(draftId)});
                db.delete("draftPhoto", "_id = ?", new String[]{String.valueOf(draftId)});
            }
            EventBus.getDefault().post(new DraftRefreshEvent());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Marks that navigation has started, then returns to the main screen. CLEAR_TOP makes an
     * existing main screen in the task come forward with the screens above it closed.
     */
    private void goToMain() {
        this.isNavigatingHome = true;
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * EventBus handler for removing one item. With one item or fewer left the screen closes.
     * Otherwise the cover is adjusted as in a delete (cover 3, removing position 1 gives 2), and
     * the caption and path are removed before the rebuild.
     */
    public void onEvent(ImageRemoveEvent irEvent) {
        if (selectedImages.size() <= 1) {
            ToastUtil.showToast("亲，当前选择照片数量为0，请重新选择要上传的照片");
            finish();
        } else {
            if (coverIndex == irEvent.getPosition()) {
                coverIndex = 0;
            } else if (irEvent.getPosition() < coverIndex) {
                coverIndex -= 1;
            }
            try {
                selectedImageDescs.remove(irEvent.getPosition());
            } catch (Exception e) {
            }
            selectedImages.remove(irEvent.getPosition());
            refreshThumbnails();
        }
    }

    /**
     * EventBus handler for the publish button; a click during a running publish is ignored. The
     * chosen folder and original flag are stored, the upload starts on a new thread, and
     * showExitDialog then goes home at once because isPublishing is already set.
     */
    public void onEvent(PublishClickEvent pEvent) {
        Logger.log(this.toString());
        if (isPublishing == false) {
            isOriginal = pEvent.isOriginal;
            folderId = pEvent.folderId;
            MobclickAgent.onEvent(getApplicationContext(), "clickPublish");
            ToastUtil.showToast("后台发布中...");
            isPublishing = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startPublish();
                }
            }).start();
            showExitDialog();
        }
    }

    /**
     * Index of the first path containing ".mp4", or -1 when there is none or the list is null.
     */
    private int findVideoIndex() {
        if (selectedImages != null) {
            int k = 0;
            while (k < selectedImages.size()) {
                if (selectedImages.get(k).contains(".mp4")) {
                    return k;
                }
                k++;
            }
        }
        return -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returns one photo's edit: its caption, and optionally that it became the
        // cover.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            int modifiedPosition = data.getExtras().getInt("photoIndex");
            if (data.getExtras().getBoolean("isCover")) {
                coverIndex = modifiedPosition;
                refreshThumbnails();
            }
            this.selectedImageDescs.set(modifiedPosition, data.getExtras().getString("desc"));
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            ArrayList<String> addedPhotos = data.getStringArrayListExtra("selecedImages");
            int addPosition = data.getIntExtra("addPosition", -1);
            if (addedPhotos != null && addedPhotos.size() > 0 && addPosition != -1) {
                selectedImages.addAll(addPosition, addedPhotos);
                List<String> addedDescs = new ArrayList<>();
                for (String photo : addedPhotos) {
                    addedDescs.add("");
                }
                if (addPosition <= coverIndex) {
                    coverIndex += addedPhotos.size();
                }
                selectedImageDescs.addAll(addPosition, addedDescs);
                refreshThumbnails();
            }
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            coverIndex = data.getIntExtra("coverIndex", 0);
            refreshThumbnails();
        }
    }

    @Override
    public void finish() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.finish();
    }
}
