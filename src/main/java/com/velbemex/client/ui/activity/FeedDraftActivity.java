/*
 * Shows the feed drafts kept in a private SQLite database in a RecyclerView and lets the user
 * delete them in an edit mode. onCreate builds the adapter with a listener whose deleteDraft
 * removes a draft from both tables and from the adapter, then calls loadDrafts. loadDrafts reads
 * every visible draft, folds its photo rows into one FeedDraftVo and hands the list to the
 * adapter. Both paths create the two tables if they are absent, so a fresh install reads or
 * deletes against empty tables. The edit button, list and empty-box image are switched so that
 * only the image shows when no draft remains.
 */
package com.velbemex.client.ui.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.adapter.FeedDraftAdapter;
import com.velbemex.client.event.DraftRefreshEvent;
import com.velbemex.client.entity.FeedDraftVo;
import com.velbemex.client.listener.DraftItemListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedDraftActivity extends BaseActivity {

    @BindView(R.id.activity_feed_draft_container)
    RecyclerView recyclerView;

    @BindView(R.id.draftLayout)
    LinearLayout draftLayout;

    @BindView(R.id.empty_draft_box)
    ImageView emptyDraftBoxImg;

    @BindView(R.id.activity_feed_draft_edit_btn)
    Button editButton;

    private FeedDraftAdapter draftAdapter;

    @OnClick
    void back() {
        onBackPressed();
    }

    @OnClick
    void onEditClick() {
        // Toggling first and then reading isSelectionMode keeps the label in step with the
        // adapter: "完成" while selecting, "编辑" otherwise.
        draftAdapter.toggleSelectionMode();
        if (draftAdapter.isSelectionMode()) {
            editButton.setText("完成");
        } else {
            editButton.setText("编辑");
        }
    }

    /**
     * Any DraftRefreshEvent reloads the whole list from the database rather than patching the
     * adapter.
     */
    public void onEvent(DraftRefreshEvent draftRefreshEvent) {
        loadDrafts();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or Android throws when the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_draft);
        // Binding after setContentView fills editButton, recyclerView and emptyDraftBoxImg, which
        // the delete callback and loadDrafts both use.
        ButterKnife.bind(this);


        draftAdapter = new FeedDraftAdapter(this, new DraftItemListener() {
            @Override
            public void onItemSelected(Long id) {

            }

            @Override
            public void deleteDraft(int draftId) {
                SQLiteDatabase sqLiteDatabase = null;
                try {

                    sqLiteDatabase = openOrCreateDatabase("draft_db.db", MODE_PRIVATE, null);
                    // This is the same schema as loadDrafts. draftPhoto has no key of its own; its
                    // _id holds the owning draft's id, so one id deletes the draft and all its
                    // photos.
                    sqLiteDatabase.execSQL("create table if not exists draft(_id INTEGER PRIMARY KEY AUTOINCREMENT, folderId TEXT, title TEXT NOT NULL, desc TEXT NOT NULL, tags TEXT NOT NULL, coverIndex INTEGER NOT NULL, visible INTEGER NOT NULL, createDate DATETIME DEFAULT CURRENT_TIMESTAMP)");
                    sqLiteDatabase.execSQL("create table if not exists draftPhoto(_id INTEGER NOT NULL, photo TEXT NOT NULL, photoDesc TEXT NOT NULL)");
                    sqLiteDatabase.delete("draft", "_id = " + draftId, null);
                    sqLiteDatabase.delete("draftPhoto", "_id = " + draftId, null);
                    // The adapter is updated in place rather than reloaded. Only when it becomes
                    // empty does the screen switch to the empty-box image.
                    draftAdapter.removeDraftById(draftId);
                    if (draftAdapter.getItemCount() == 0) {
                        editButton.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        emptyDraftBoxImg.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    // Failures are only printed. If the error comes before removeDraftById, the
                    // draft stays on screen.
                    ex.printStackTrace();
                } finally {
                    sqLiteDatabase.close();
                }
            }
        }, Glide.with(this));
        recyclerView.setAdapter(draftAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // The first load runs after the adapter and layout manager are attached, so setItems has a
        // list to fill.
        loadDrafts();
    }

    /**
     * Rebuilds the full list. The join gives one row per photo of each visible draft, newest
     * first, and consecutive rows with the same _id are folded into one FeedDraftVo with parallel
     * photo and description lists.
     */
    private void loadDrafts() {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            List<FeedDraftVo> feedDraftVos = new ArrayList<>();
            sqLiteDatabase = openOrCreateDatabase("draft_db.db", MODE_PRIVATE, null);
            sqLiteDatabase.execSQL("create table if not exists draft(_id INTEGER PRIMARY KEY AUTOINCREMENT, folderId TEXT, title TEXT NOT NULL, desc TEXT NOT NULL, tags TEXT NOT NULL, coverIndex INTEGER NOT NULL, visible INTEGER NOT NULL, createDate DATETIME DEFAULT CURRENT_TIMESTAMP)");
            sqLiteDatabase.execSQL("create table if not exists draftPhoto(_id INTEGER NOT NULL, photo TEXT NOT NULL, photoDesc TEXT NOT NULL)");
            // datetime(...,'localtime') turns the stored CURRENT_TIMESTAMP, which SQLite records
            // in UTC, into device local time before it is parsed.
            String SQL = "select " +
                    "draft._id as _id, " +
                    "draft.folderId as folderId, " +
                    "draft.title as title, " +
                    "draft.desc as desc, " +
                    "draft.tags as tags, " +
                    "draft.coverIndex as coverIndex, " +
                    "datetime(draft.createDate,'localtime') as createDate, " +
                    "draftPhoto.photo as photo, " +
                    "draftPhoto.photoDesc as photoDesc " +
                    "from draft, draftPhoto where draft._id = draftPhoto._id " +
                    "and draft.visible =1 order by draft.createDate desc";
            Cursor cursor = sqLiteDatabase.rawQuery(SQL, new String[]{});
            FeedDraftVo feedDraftVo = null;
            // -1 means no draft has been started yet. AUTOINCREMENT ids start at 1, so it never
            // matches a real row.
            int preId = -1;
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                String folderId = cursor.getString(cursor.getColumnIndexOrThrow("folderId"));
                String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                String desc = cursor.getString(cursor.getColumnIndexOrThrow("desc"));
                String tags = cursor.getString(cursor.getColumnIndexOrThrow("tags"));
                int coverIndex = cursor.getInt(cursor.getColumnIndexOrThrow("coverIndex"));
                String createDateStr = cursor.getString(cursor.getColumnIndexOrThrow("createDate"));
                //转换成为date
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // The pattern stops at minutes. parse reads from the start of the "yyyy-MM-dd
                // HH:mm:ss" text and ignores the seconds. A malformed value throws ParseException
                // and ends the whole load.
                Date date = formatter.parse(createDateStr);

                String photo = cursor.getString(cursor.getColumnIndexOrThrow("photo"));

                //判断一下如果图片不存在，那么也需要去掉
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode reads the image size without loading pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photo, options);
                // A zero width or height drops the row without updating preId. The next row is
                // then compared with the last kept draft, and a draft whose photos all fail never
                // appears.
                if (options.outHeight == 0 || options.outWidth == 0) {
                    continue;
                }

                String photoDesc = cursor.getString(cursor.getColumnIndexOrThrow("photoDesc"));
                // The draft's title, tags, cover index and date come from its first kept row;
                // later rows only add a photo and its description.
                if (preId == -1) {
                    feedDraftVo = new FeedDraftVo();
                    feedDraftVo.setId((long) id);
                    feedDraftVo.setFolderId(folderId);
                    feedDraftVo.setTitle(title);
                    feedDraftVo.setDesc(desc);
                    feedDraftVo.setTags(tags);
                    feedDraftVo.setCoverIndex(coverIndex);
                    feedDraftVo.setCreateDate(date);
                    List<String> photos = new ArrayList<>();
                    List<String> photoDescs = new ArrayList<>();
                    photos.add(photo);
                    photoDescs.add(photoDesc);
                    feedDraftVo.setPhotos(photos);
                    feedDraftVo.setPhotosDesc(photoDescs);
                } else if (preId == id) {
                    feedDraftVo.getPhotos().add(photo);
                    feedDraftVo.getPhotosDesc().add(photoDesc);
                } else {
                    // A new id closes the pending draft before starting the next one.
                    feedDraftVos.add(feedDraftVo);

                    feedDraftVo = new FeedDraftVo();
                    feedDraftVo.setId((long) id);
                    feedDraftVo.setFolderId(folderId);
                    feedDraftVo.setTitle(title);
                    feedDraftVo.setDesc(desc);
                    feedDraftVo.setTags(tags);
                    feedDraftVo.setCoverIndex(coverIndex);
                    feedDraftVo.setCreateDate(date);
                    List<String> photos = new ArrayList<>();
                    List<String> photoDescs = new ArrayList<>();
                    photos.add(photo);
                    photoDescs.add(photoDesc);
                    feedDraftVo.setPhotos(photos);
                    feedDraftVo.setPhotosDesc(photoDescs);
                }

                preId = id;
            }

            // The last draft is still pending when the loop ends and is added here. Null means no
            // row survived.
            if (feedDraftVo != null) {
                feedDraftVos.add(feedDraftVo);
            }

            // With no surviving draft, the list and edit button are hidden and only the empty-box
            // image is shown.
            if (feedDraftVos.size() == 0) {
                editButton.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                emptyDraftBoxImg.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                emptyDraftBoxImg.setVisibility(View.GONE);
            }

            // The whole list is replaced and the adapter is told everything changed, so rows from
            // an earlier load are discarded.
            draftAdapter.setItems(feedDraftVos);
            draftAdapter.notifyDataSetChanged();

        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.close();
        }
    }
}
