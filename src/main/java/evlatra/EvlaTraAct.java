/*
 * Shows the images found at a path taken from the intent as a list, lets the user pick at most
 * one, and sends the picked image to the Android print framework through PrintHelper. handleIntent
 * fills evlaTraPath, which initTitleBar uses for the title and loadFiles scans through findImages.
 * findImages also sets chosenIndex, so the list scrolls to the image named in the intent once the
 * data is shown. The adapter's click handler keeps the single selection in selectedItem and
 * recolours the print button. printByCloud reads that selection when the print button is tapped.
 */
package evlatra;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.print.PrintHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.util.RecyclerAnimatorUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.adapter.BaseAdapter;
import com.velbemex.client.listener.ScrollGlideRequestListener;
import com.velbemex.client.widget.TitleBar;
import com.velbemex.client.widget.pop.popforfeedattachment.HowToUseByPcPop;

import app.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import kt.base.KtSimpleNewBaseActivity;
import kt.beldario.adapter.CommentViewHolder;

public class EvlaTraAct extends KtSimpleNewBaseActivity {

    @BindView(R.id.evlaTra)
    View evlaTra;
    @BindView(R.id.howDownLoad)
    View howDownLoad;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.evlaTraIcon)
    ImageView evlaTraIcon;
    @BindView(R.id.evlaTraTv)
    TextView evlaTraTv;

    /**
     * Filled by handleIntent and may name either a directory or a single file, because listFiles
     * falls back to the path itself.
     */
    private String evlaTraPath = "";
    private EvlaTraAdapter adapter;
    /**
     * Position of the image whose path matches the "cloudprintchoosefilepath" extra. It stays 0
     * when there is no match, so the list then opens at the top.
     */
    private int chosenIndex = 0;
    /**
     * Colour of the print button label while an image is selected; normalColor is used once the
     * selection is cleared.
     */
    private int selectedColor = Color.parseColor("#aacc0000");
    private int normalColor = Color.parseColor("#666666");

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Only the last path segment becomes the title, e.g. "/a/b/report" gives "report".
        String title = FileUtils.getFileName(evlaTraPath);
        titleBar.setBackClickListener(this:: onBackPressed );
        titleBar.setTitle(title);
    }

    @Override
    public void initView() {
        super.initView();
        loadFiles();
        // Both buttons use debounced listeners, so rapid repeated taps do not open the popup or
        // start printing more than once per debounce window.
        ViewClickUtil.setOnDebouncedClickListener(howDownLoad, this::showDownLoadPop);
        ViewClickUtil.setOnDebouncedClickListener(evlaTra, this::printByCloud);
    }

    private void loadFiles() {
        showLoading("文件准备中....");
        adapter = new EvlaTraAdapter(activity);
        recyclerView.setAdapter(adapter);
        RecyclerAnimatorUtils.setDefaultAnimator(recyclerView, false);
        recyclerView.addOnScrollListener(new ScrollGlideRequestListener(this));
        // findImages runs as the observable's map step, with ViewClickUtil's transformer deciding
        // the threads, and onSuccess receives its filtered list.
        Observable.just(evlaTraPath).map(this::findImages).compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(new ErrorHandlingSubscriber<ArrayList<ImageItem>>() {
                    @Override
                    public void onSuccess(ArrayList<ImageItem> imageItems) {
                        adapter.replaceData(imageItems);
                        // Posting to the RecyclerView defers hiding the loader and scrolling until
                        // the runnable is processed after replaceData, so the scroll targets rows
                        // the adapter now holds.
                        recyclerView.post(() -> {
                            // Any exception from hiding the loader or scrolling is swallowed so
                            // that it cannot escape the posted runnable.
                            try {
                                hideLoading();
                                recyclerView.smoothScrollToPosition(chosenIndex);
                            } catch (Exception ig) {
                            }
                        });
                    }
                });
    }

    @Override
    public void setupLayout() {
        setContentView(R.layout.act_cloud_print);
        ButterKnife.bind(this);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // When the extra is missing or empty, the user sees a toast and the screen is closed.
        evlaTraPath = intent.getStringExtra("cloudprintpath");
        if (TextUtils.isEmpty(evlaTraPath)) {
            ToastUtil.safeToast("文件路径异常，请重试");
            onBackPressed();
        }
    }

    private void printImage(String imagePath) {
        PrintHelper photoPrinter = new PrintHelper(this);
        // SCALE_MODE_FIT scales the whole image onto the page without cropping.
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        try {
            // decodeFile loads the image at full resolution, so a large photo can raise
            // OutOfMemoryError; that error is caught below and shown as a toast.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            // The print job is named after the title bar text, which initTitleBar set to the file
            // name of evlaTraPath.
            photoPrinter.printBitmap(ViewUtils.getText(titleBar.getTitle()), bitmap);
        } catch (OutOfMemoryError error) {
            ToastUtil.safeToast("对不起,当前所选图片过大");
        }
    }

    /**
     * When the listing is null, the path itself is returned as a one-element list, so a single
     * image path still yields that image.
     */
    public static List<File> listFiles(String path) {
        List<File> files = FileUtils.listFilesInDir(path);
        if (files == null) {
            files = new ArrayList<>();
            files.add(new File(path));
        }
        return files;
    }

    @NonNull
    private ArrayList<ImageItem> findImages(String path) {
        List<File> ff = listFiles(path);
        ArrayList<ImageItem> images = new ArrayList<>();
        for (File file : ff) {
            // Lower-casing the name lets ".JPG" and ".Png" pass the extension check.
            String fileName = FileUtils.getFileName(file).toLowerCase();
            if (isImageFile(fileName)) {
                images.add(new ImageItem(file.getAbsolutePath(), false));
            }
        }
        // The chosen path is compared exactly with each absolute path, and the first match sets
        // chosenIndex.
        String chosenImagePath = getIntent().getStringExtra("cloudprintchoosefilepath");
        for (int index = 0; index < images.size(); index++) {
            if (TextUtils.equals(chosenImagePath, images.get(index).path)) {
                chosenIndex = index;
                break;
            }
        }
        return images;
    }

    /**
     * One row of the list. selected drives the check icon, and width and height cache the cover
     * size in pixels.
     */
    class ImageItem {
        boolean selected;
        String path;
        /**
         * width and height stay 0 until the first cover load computes them, and later binds reuse
         * the stored values.
         */
        int width;
        int height;

        public ImageItem(String path, boolean selected) {
            this.path = path;
            this.selected = selected;
        }
    }

    private boolean isImageFile(String fileName) {
        // Substring test, so a name such as "scan.jpg.bak" also counts as an image.
        return fileName.contains(".png") || fileName.contains(".jpg") || fileName.contains(".jpeg");
    }

    private void printByCloud() {
        if (adapter == null) {
            ToastUtil.safeToast("程序异常，请打开重试");
            this.onBackPressed();
        }
        // The "print" event is tracked before checking whether an image is selected.
        AnalyticsUtils.trackEvent("print");
        ImageItem img = adapter.selectedItem;
        if (img == null) {
            ToastUtil.safeToast("尚未选择需要打印的图片");
        } else {
            printImage(img.path);
        }
    }

    HowToUseByPcPop howToUsePop;

    private void showDownLoadPop() {
        // The popup is created once on first use and reused afterwards, centred over the header
        // view.
        if (howToUsePop == null) {
            howToUsePop = new HowToUseByPcPop(activity);
        }
        howToUsePop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
    }

    @Override
    protected boolean isStatusBarFlagSet() {
        return true;
    }

    class EvlaTraAdapter extends BaseAdapter<CommentViewHolder, ImageItem> {

        public EvlaTraAdapter(Context context) {
            super(context);
        }

        /**
         * The single selected row, or null. The click handler replaces it, and printByCloud reads
         * it.
         */
        public ImageItem selectedItem;
        /**
         * Position of the row clicked last. It starts at -1 and is used to refresh the previous
         * row when the selection moves.
         */
        private int lastPosition = -1;

        @NonNull
        @Override
        public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflateView(R.layout.adapter_item_cloud_print, parent);
            return new CommentViewHolder(view);
        }

        @Override
        protected void onBindItem(@NonNull ImageItem item, @NonNull CommentViewHolder holder, int position) {
            super.onBindItem(item, holder, position);
            // The check icon reflects item.selected, which the click handler toggles before it
            // refreshes the row.
            int iconRes = item.selected ? R.drawable.cloud_print_choose : R.drawable.cloud_print_unchoose;
            ImageView chooseIcon = holder.itemView.findViewById(R.id.chooseIcon);
            ImageLoader.Companion.loadResource(context, iconRes, chooseIcon);
            ImageView cover = (ImageView) holder.itemView.findViewById(R.id.cover);
            // The cover view's tag holds the Glide target from an earlier bind. Clearing that
            // target keeps a recycled row from receiving a stale bitmap for another item.
            Object previousLoad = cover.getTag(R.id.cover);
            if (previousLoad instanceof SimpleTarget) {
                Glide.with(context).clear((SimpleTarget<?>) previousLoad);
            }
            // The target width is the screen width minus 20dp, e.g. 1080px minus 60px at density 3
            // gives 1020px. Both target dimensions use this value.
            int displayWidth = ScreenUtil.getRealScreenWidth() - ConvertUtils.dp2px(20.0F);
            SimpleTarget<Bitmap> coverLoad = Glide.with(context).asBitmap().load(item.path).into(new SimpleTarget<Bitmap>(displayWidth, displayWidth) {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                    ViewGroup.LayoutParams params = cover.getLayoutParams();
                    // The height keeps the bitmap's aspect ratio. With a width of 1020 and a
                    // 500x1000 bitmap, the height is 1020*1000/500 = 2040. The multiplication
                    // comes before the integer division.
                    if (item.width == 0 || item.height == 0) {
                        item.width = ScreenUtil.getRealScreenWidth() - ConvertUtils.dp2px(20.0F);
                        item.height = item.width * bitmap.getHeight() / bitmap.getWidth();
                    }
                    params.width = item.width;
                    params.height = item.height;
                    cover.setLayoutParams(params);
                    ImageLoader.Companion.loadBitmap(context, bitmap, cover);
                }
            });
            cover.setTag(R.id.cover, coverLoad);
            // Tapping a selected row clears the selection. Tapping another row moves the selection
            // to it and turns the print button red.
            ViewClickUtil.setOnDebouncedClickListener(holder.itemView, () -> {
                int color = 0;
                if (item.selected) {
                    selectedItem = null;
                    color = normalColor;
                } else {
                    if (selectedItem != null) {
                        // The previously selected item was true, so flipping it deselects it.
                        selectedItem.selected = !selectedItem.selected;
                    }
                    selectedItem = item;
                    color = selectedColor;
                }
                // The flip is applied after the branch in both cases, so the item ends selected
                // exactly when selectedItem points to it.
                item.selected = !item.selected;
                ViewUtils.setTextColor(evlaTraTv, color);
                if (color == selectedColor) {
                    ViewUtils.setImageResource(evlaTraIcon, R.drawable.cloud_print_press_red);
                } else {
                    ViewUtils.setImageResource(evlaTraIcon, R.drawable.cloud_print);
                }
                // Refreshes both the previously clicked row and this row when they differ. When
                // they are the same, only this row is refreshed.
                if (lastPosition != position) {
                    notifyItemChanged(lastPosition);
                    lastPosition = position;
                    notifyItemChanged(position);
                } else {
                    notifyItemChanged(lastPosition);
                }
            });
        }
    }

}
