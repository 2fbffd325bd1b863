/*
 * Browses a directory, typically unpacked archive contents, as a list of sorted entries with macOS
 * metadata entries left out. Tapping a folder starts another instance of the screen for that
 * folder. Tapping an image opens a photo pager over every image in the current directory. Tapping
 * any other file hands it to an external viewer through a FileProvider content Uri. handleIntent
 * fills unzipPath and unzipName, which initTitleBar and initView then use.
 */
package evlatra;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.FileUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.adapter.BaseAdapter;
import com.velbemex.client.filesort.FileNameComparator;
import com.velbemex.client.ui.activity.PhotoViewPagerActivity;
import com.velbemex.client.widget.TitleBar;
import com.evtaza.jdkit_library.helper.ViewFormatUtils;

import app.image.ImageLoader;
import app.draft2.MimeTypes;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kt.base.KtSimpleNewBaseActivity;
import kt.beldario.adapter.CommentViewHolder;

public class ZipPreViewAct extends KtSimpleNewBaseActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    FileAdapter adapter;
    private String unzipPath = "";
    private String unzipName = "";

    /**
     * Passes both the path and its file name, so the new screen shows the folder name as its
     * title.
     */
    public static void launch(Context context, File cloudprintpath) {
        Intent i = new Intent(context, ZipPreViewAct.class)
                .putExtra("unzippath", cloudprintpath.getAbsolutePath()).putExtra("unzipname", FileUtils.getFileName(cloudprintpath));
        context.startActivity(i);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackClickListener(this::onBackPressed);
        // startPreview sends no name, so the title is left as the TitleBar default in that case.
        if (unzipName != null && !unzipName.isEmpty()) {
            titleBar.setTitle(unzipName);
        }
    }

    @Override
    public void initView() {
        super.initView();
        adapter = new FileAdapter(activity);
        recyclerView.setAdapter(adapter);
        // The listing and sort run synchronously inside initView.
        List<File> files = listFilesSorted(unzipPath);
        adapter.replaceData(files);
    }

    @Override
    public void setupLayout() {
        setContentView(R.layout.act_zippreview);
        ButterKnife.bind(this);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        unzipPath = intent.getStringExtra("unzippath");
        unzipName = intent.getStringExtra("unzipname");
        if (TextUtils.isEmpty(unzipPath)) {
            ToastUtil.safeToast("文件路径异常，请重试");
            onBackPressed();
        }
    }

    /**
     * Unlike launch, only the path is put in the intent.
     */
    public static void startPreview(Context provider, File file) {
        Intent intent = new Intent(provider, ZipPreViewAct.class);
        intent.putExtra("unzippath", file.getAbsolutePath());
        provider.startActivity(intent);
    }

    public static List<File> listFilesSorted(String path) {
        // Non-recursive listing, so only the direct children of the directory are returned.
        List<File> files = FileUtils.listFilesInDir(path, false);
        if (files == null) {
            files = new ArrayList<>();
            // A null listing falls back to the path itself, returned without sorting or filtering.
            files.add(new File(path));
            return files;
        }
        Collections.sort(files, new FileNameComparator());
        List<File> fs = new ArrayList<>();
        for (File f : files) {
            // Names are compared case-insensitively, so "__MACOSX" and ".ds_store" are also
            // dropped.
            if (!f.getName().equalsIgnoreCase("__macosx") && !f.getName().equalsIgnoreCase(".DS_Store")) {
                fs.add(f);
            }
        }
        return fs;
    }

    class FileAdapter extends BaseAdapter<CommentViewHolder, File> {

        public FileAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflateView(R.layout.adapter_item_unzip, parent);
            return new CommentViewHolder(view);
        }

        @Override
        protected void onBindItem(@NonNull File item, @NonNull CommentViewHolder holder, int position) {
            super.onBindItem(item, holder, position);
            // The lower-cased name is both displayed and used for the type checks below.
            String fileName = FileUtils.getFileName(item).toLowerCase();
            ViewUtils.setText(fileName, holder.itemView.findViewById(R.id.fileName));
            boolean isFolder = FileUtils.isDir(item);
            // Icon precedence runs folder, then document, then image, then a generic icon. A name
            // that looks like both a document and an image gets the document icon.
            if (isFolder) {
                ImageLoader.Companion.loadResource(context, R.drawable.unzip_filedir_icon, (ImageView) holder.itemView.findViewById(R.id.fileIcon));
            } else if (isDocument(fileName)) {
                int resource = R.drawable.unzip_other;
                if (fileName.contains(".pdf")) {
                    resource = R.drawable.unzip_pdf;
                } else if (fileName.contains(".ppt")) {
                    resource = R.drawable.unzip_ppt;
                } else if (fileName.contains(".doc") || fileName.contains(".docx")) {
                    resource = R.drawable.unzip_word;
                }
                ImageLoader.Companion.loadResource(context, resource, (ImageView) holder.itemView.findViewById(R.id.fileIcon));
            } else if (isImage(fileName)) {
                // Images show a thumbnail loaded from the file itself rather than a fixed icon.
                ImageLoader.Companion.loadPath(context, item.getAbsolutePath(), (ImageView) holder.itemView.findViewById(R.id.fileIcon));
            } else {
                ImageLoader.Companion.loadResource(context, R.drawable.unzip_other, (ImageView) holder.itemView.findViewById(R.id.fileIcon));
            }
            ViewClickUtil.setOnDebouncedClickListener(holder.itemView, () -> {
                if (isFolder) {
                    launch(context, item);
                } else if (isImage(fileName)) {
                    // The directory is listed again with the same sort and filter, so positions in
                    // the image list follow the order shown on screen.
                    List<File> files = listFilesSorted(unzipPath);
                    ArrayList<String> images = new ArrayList<>();
                    for (File file : files) {
                        if (isImage(FileUtils.getFileName(file).toLowerCase())) {
                            images.add(file.getAbsolutePath());
                        }
                    }
                    // The tapped image is in the same listing, so its index marks the page the
                    // pager opens at.
                    int index = images.indexOf(item.getAbsolutePath());
                    PhotoViewPagerActivity.openWithWatermask(context, images, index, "local_for_cloud_print", "mockUserName");
                } else {
                    try {
                        // The authority string must match the FileProvider declared for the app,
                        // and the file must lie under one of its configured paths, otherwise
                        // getUriForFile throws.
                        Uri uri = FileProvider.getUriForFile(context, "com.velbemex.client.fileprovider", item);
                        Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setDataAndType(uri, MimeTypes.Companion.getMimeType(item));
                        // Read permission on the content Uri is granted to each app that can
                        // handle the intent, so whichever viewer the user picks can open the file.
                        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        startActivity(intent);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        ToastUtil.safeToast(ViewFormatUtils.Companion.getString(R.string.zip_preview_noactivity));
                    }
                }
            });
        }
    }

    /**
     * Substring match anywhere in the name. A ".docx" name already contains ".doc".
     */
    public static boolean isDocument(String fileName) {
        return fileName.contains(".pdf") || fileName.contains(".ppt") || fileName.contains(".doc") || fileName.contains(".docx");
    }

    public static boolean isImage(String fileName) {
        // The pattern is anchored with $, so only the name's ending counts, e.g. "a.jpg.zip" is
        // not an image.
        return fileName.matches(".*(.png|.jpg|.jpeg)$");
    }

    @Override
    protected boolean isStatusBarFlagSet() {
        return true;
    }
}
