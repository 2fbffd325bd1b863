/*
 * Lists published pins in a RecyclerView, one row per PinVo, without header or footer holders of
 * its own. Each row shows either a feed's images or a link's cover in a grid, plus title, counts,
 * date and folder. layoutImages computes the cell sizes before FlowImageLayoutNew fills the cells.
 * The adapter keeps the pin list it hands to the base class with setItems. appendData, removePin
 * and setData change that list and then notify, while refreshPin reloads one pin from the pin API
 * and swaps it in when the response arrives.
 */
package com.velbemex.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.headerrecyclerview.HeaderRecyclerViewAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.RequestManager;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.PinAPI;
import com.velbemex.client.entity.CarouselVo;
import com.velbemex.client.entity.FeedVo;
import com.velbemex.client.entity.FileType;
import com.velbemex.client.entity.FolderVo;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.ui.activity.FolderDetailActivity;
import com.velbemex.client.ui.component.FlowImageLayoutNew;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import kt.beldario.fragment.memberapprove.KtMemberApproveInnerFragment;

import rx.schedulers.Schedulers;

/**
 * The type arguments are holder, header (a carousel list), item and footer (PinVo). The header and
 * footer creators return null, so only item rows are built here.
 */
public class PublishPinAdapter extends
        HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, List<CarouselVo>, PinVo, PinVo> {


    /**
     * Held for lookups by pin id. setData shares the caller's list, and appendData grows it in
     * place.
     */
    private List<PinVo> pins;
    /**
     * The column width passed to every row holder as the base for its cell sizes.
     */
    private int itemWidth;

    RequestManager imageLoader;

    public PublishPinAdapter(Context context, int itemWidth, RequestManager imageLoader) {
        this.itemWidth = itemWidth;
        this.imageLoader = imageLoader;
        this.pins = new ArrayList<>();
    }

    /**
     * Notifies only the inserted range. For example, 20 pins plus 10 more gives start 20 and count
     * 10.
     */
    public void appendData(List<PinVo> morePins) {
        int start = pins.size();
        pins.addAll(morePins);
        setItems(pins);
        notifyItemRangeInserted(start, morePins.size());
    }


    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater(parent).inflate(R.layout.item_publish_pin, parent, false);
        return new PinterestViewHolder(view, itemWidth, imageLoader);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        PinVo pin = getItem(position);
        PinterestViewHolder pinterestViewHolder = (PinterestViewHolder) holder;
        pinterestViewHolder.bind(pin);
    }

    private LayoutInflater inflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }

    /**
     * Only the first pin with this id is reloaded. The loop index is copied to a final local so
     * the success callback can replace that slot and redraw it on the main thread. Only onSuccess
     * touches the list, and nothing happens when no pin matches.
     */
    public void refreshPin(final Long pinId) {
        for (int i = 0; i < pins.size(); i++) {
            final int position = i;
            if (pins.get(i).getId().equals(pinId)) {
                ApiClient.getRetrofit().create(PinAPI.class).loadPinById(pinId)
                        .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<PinVo>() {
                            @Override
                            public void onSuccess(PinVo newPin) {
                                pins.set(position, newPin);
                                notifyItemChanged(position);
                            }
                        });
                break;
            }
        }
    }

    /**
     * Scans every index. setItems runs again after each removal so the base class sees the shorter
     * list before the removal is announced.
     */
    public void removePin(Long pinId) {
        for (int i = 0; i < pins.size(); i++) {
            if (pins.get(i).getId().equals(pinId)) {
                pins.remove(i);
                setItems(pins);
                // a header row shifts the adapter positions by one
                if (hasHeader()) {
                    notifyItemRemoved(i + 1);
                } else {
                    notifyItemRemoved(i);
                }
            }
        }

    }

    /**
     * Replaces the whole list with the caller's list and redraws every row.
     */
    public void setData(List<PinVo> pins) {
        setItems(pins);
        this.pins = pins;
        notifyDataSetChanged();
    }

    /**
     * One published pin row. childWidths and childHeights hold per-cell sizes that layoutImages
     * writes and the setImages callbacks read by cell index.
     */
    public static class PinterestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.item_publish_time)
        TextView publishTime;
        @BindView(R.id.item_publish_pin_title)
        TextView title;
        @BindView(R.id.item_publish_pin_images_layout)
        FlowImageLayoutNew imagesLayout;
        @BindView(R.id.item_publish_pin_images_count)
        TextView imageCount;
        @BindView(R.id.item_publish_pin_like_count)
        TextView likeCount;
        @BindView(R.id.item_publish_pin_comment_count)
        TextView commentCount;
        @BindView(R.id.item_publish_pin_folder_name)
        TextView folderName;

        private final Context context;

        /**
         * Nine slots, but layoutImages fills at most six, and slots beyond the current count keep
         * sizes from earlier binds.
         */
        private int[] childWidths = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        private int[] childHeights = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        /**
         * Comes from the adapter's itemWidth and is the base that layoutImages divides into cells.
         */
        private int columnWidth;
        /**
         * The last bound pin and its folder, read by the row click and folder click handlers.
         */
        private PinVo pin;
        private FolderVo folder;

        RequestManager imageLoader;


        public PinterestViewHolder(View view, int columnWidth, RequestManager imageLoader) {
            super(view);
            context = view.getContext();
            this.columnWidth = columnWidth;
            this.imageLoader = imageLoader;
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Opens the bound pin, with both extra arguments passed as null.
            KtMemberApproveInnerFragment.Navigator.openPin(context, pin, null, null);
        }

        public void bind(PinVo pin) {
            this.pin = pin;
            Long pinId = pin.getId();
            // A pin with a feed shows its files; otherwise, a pin with a link shows the link's
            // cover.
            FeedVo feed = pin.getFeedVo();
            if (feed != null) {
                // at most six images are shown; the full count is displayed beyond that
                int fileCount = 0;
                if (feed.getFileNames().size() > 6) {
                    fileCount = 6;
                } else {
                    fileCount = feed.getFileNames().size();
                }
                // For 9 files, 6 cells are laid out and the count label shows 9. For 4 files, 4
                // cells are laid out and the label is hidden.
                if (feed.getFileNames().size() > 6) {
                    imageCount.setVisibility(View.VISIBLE);
                    imageCount.setText(feed.getFileNames().size() + "");
                } else {
                    imageCount.setVisibility(View.GONE);
                }
                imagesLayout.setHorizontalSpacing(2);
                imagesLayout.setVerticalSpacing(2);
                // Both arguments are the screen width minus 95 sp. The context must be an
                // Activity, or the cast throws.
                imagesLayout.setAvailableWidth(
                        AppUtils.getScreenSize((Activity) context)[0] - AppUtils.sp2px(context, 95),
                        AppUtils.getScreenSize((Activity) context)[0] - AppUtils.sp2px(context, 95));
                // Must run before setImages, because its callback reads childWidths and
                // childHeights for each cell.
                layoutImages(fileCount);

                imagesLayout.setImages(fileCount, (views, overlays) -> {
                    // One random color per bind fills the background of every cell in this row.
                    int color = AppUtils.getRandomColor();
                    for (int i = 0; i < views.size(); i++) {
                        // Guards against having more views than files. fileTypes, and for videos
                        // videoCovers, are indexed by the same i, so they must line up with
                        // fileNames.
                        if (i < pin.getFeedVo().getFileNames().size()) {
                            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                                    childWidths[i], childHeights[i]);
                            frameParams.gravity = Gravity.CENTER;
                            views.get(i).setLayoutParams(frameParams);
                            views.get(i).setBackgroundColor(color);
                            // Images load through Glide at the cell size, and videos load their
                            // cover through ImageLoader. The overlay is hidden in both branches.
                            if (pin.getFeedVo().getFileTypes().get(i) == FileType.IMAGE) {
                                String url = AppUtils.getImageUrl(pin.getFeedVo().getFileNames().get(i),
                                        childWidths[i], childHeights[i]);

                                imageLoader
                                        .load(url)
                                        .into(views.get(i));
                                overlays.get(i).setVisibility(View.GONE);
                            } else if (pin.getFeedVo().getFileTypes().get(i) == FileType.VIDEO) {
                                ImageLoader.Companion.loadImage(context, pin.getFeedVo().getVideoCovers().get(i),
                                        childWidths[i], childHeights[i],
                                        views.get(i));
                                overlays.get(i).setVisibility(View.GONE);
                            }
                        }
                    }
                });

                // The title shows only when it is non-null and non-empty, and it is trimmed.
                if (feed.getTitle() != null && !feed.getTitle().equals("")) {
                    title.setVisibility(View.VISIBLE);
                    title.setText(feed.getTitle().trim());
                } else {
                    title.setVisibility(View.GONE);
                }

                // A missing like count shows 0.
                String likeCountText = "0";
                if (feed != null && feed.getLikeCount() != null) {
                    likeCountText = feed.getLikeCount().toString();
                }
                likeCount.setText(likeCountText);
            } else if (pin.getUrlVo() != null) {
                int fileCount = 0;
                // A link yields one cell when it has a cover image, and otherwise zero cells.
                if (!StringUtils.isEmpty(pin.getUrlVo().getvCoverImg())) {
                    fileCount = 1;
                }
                imageCount.setVisibility(View.GONE);
                imagesLayout.setHorizontalSpacing(2);
                imagesLayout.setVerticalSpacing(2);
                imagesLayout.setAvailableWidth(
                        AppUtils.getScreenSize((Activity) context)[0] - AppUtils.sp2px(context, 95),
                        AppUtils.getScreenSize((Activity) context)[0] - AppUtils.sp2px(context, 95));
                layoutImages(fileCount);

                imagesLayout.setImages(fileCount, (views, overlays) -> {
                    int color = AppUtils.getRandomColor();
                    // With one cell, this uses the two-thirds square that layoutImages computes
                    // for a count of 1.
                    for (int i = 0; i < views.size(); i++) {
                        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                                childWidths[i], childHeights[i]);
                        frameParams.gravity = Gravity.CENTER;
                        views.get(i).setLayoutParams(frameParams);
                        views.get(i).setBackgroundColor(color);
                        String url = AppUtils.getImageUrl(pin.getUrlVo().getvCoverImg(), childWidths[i], childHeights[i]);

                        imageLoader
                                .load(url)
                                .into(views.get(i));
                        overlays.get(i).setVisibility(View.GONE);
                    }
                });

                // Same visibility rule as the feed title: shown only when non-null and non-empty,
                // and trimmed.
                if (pin.getUrlVo().getTitle() != null && !pin.getUrlVo().getTitle().equals("")) {
                    title.setVisibility(View.VISIBLE);
                    title.setText(pin.getUrlVo().getTitle().trim());
                } else {
                    title.setVisibility(View.GONE);
                }

                String likeCountText = "0";
                if (pin.getUrlVo() != null && pin.getUrlVo().getLikeCount() != null) {
                    likeCountText = pin.getUrlVo().getLikeCount().toString();
                }
                likeCount.setText(likeCountText);
            }


            String publishTimeText = AppUtils.formatMonthLabel(pin.getCreateDate());
            publishTime.setText(publishTimeText);


            // The folder is stored for onClickFolder, and its trimmed name is shown below. A
            // missing comment count shows 0.
            folder = pin.getFolderVo();
            String commentCountText = "0";
            if (pin != null && pin.getCommentCount() != null) {
                commentCountText = pin.getCommentCount().toString();
            }
            commentCount.setText(commentCountText);

            ViewUtils.setText(folder.getName().trim(), folderName);
        }

        @OnClick
        void onClickFolder() {
            // Opens the folder screen only when the last bound pin had a folder.
            if (folder != null) {
                FolderDetailActivity.start(context, folder);
            }
        }

        // sizes the image cells: a single image takes two thirds, otherwise each takes a third
        private void layoutImages(int count) {
            // The base cell is (columnWidth - 2 x 1 sp) / 3 with integer division. For example,
            // 900 px with 1 sp equal to 3 px gives (900 - 6) / 3 = 298, so one image is 596 square
            // and two to six images are each 298 square. Counts of 0 or above 6 change nothing.
            int columnWidth = this.columnWidth;
            if (count == 1) {
                childWidths[0] = (columnWidth - AppUtils.sp2px(context, 1) * 2) / 3 * 2;
                childHeights[0] = childWidths[0];
            } else if (count == 2) {
                // The chained assignment gives each of the first count slots the same width, and
                // the heights copy the widths so every cell is square.
                childWidths[1] = childWidths[0] = (columnWidth - AppUtils.sp2px(context, 1) * 2) / 3;
                childHeights[0] = childWidths[0];
                childHeights[1] = childWidths[1];
            } else if (count == 3) {
                childWidths[2] = childWidths[1] = childWidths[0] = (columnWidth - AppUtils.sp2px(context, 1) * 2) / 3;
                childHeights[0] = childWidths[0];
                childHeights[1] = childWidths[1];
                childHeights[2] = childWidths[2];
            } else if (count == 4) {
                childWidths[3] = childWidths[2] = childWidths[1] = childWidths[0] = (columnWidth - AppUtils.sp2px(context, 1) * 2) / 3;
                childHeights[0] = childWidths[0];
                childHeights[1] = childWidths[1];
                childHeights[2] = childWidths[2];
                childHeights[3] = childWidths[3];
            } else if (count == 5) {
                childWidths[4] = childWidths[3] = childWidths[2] = childWidths[1] = childWidths[0] = (columnWidth - AppUtils.sp2px(context, 1) * 2) / 3;
                childHeights[0] = childWidths[0];
                childHeights[1] = childWidths[1];
                childHeights[2] = childWidths[2];
                childHeights[3] = childWidths[3];
                childHeights[4] = childWidths[4];
            } else if (count == 6) {
                childWidths[5] = childWidths[4] = childWidths[3] = childWidths[2] = childWidths[1] = childWidths[0] = (columnWidth - AppUtils.sp2px(context, 1) * 2) / 3;
                childHeights[0] = childWidths[0];
                childHeights[1] = childWidths[1];
                childHeights[2] = childWidths[2];
                childHeights[3] = childWidths[3];
                childHeights[4] = childWidths[4];
                childHeights[5] = childWidths[5];
            }
        }

    }
}
