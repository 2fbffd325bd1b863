/*
 * A full-screen, swipeable viewer for a list of photos passed in the intent, whose loading, saving
 * and printing depend on the mode extra. onCreate reads the photo list, start index, mode and
 * optional watermark. It shows or hides the save button and print bar to suit the mode, and
 * installs a PagerAdapter that builds one PhotoView per page. A page-change listener keeps
 * currentIndex and the position text in step, and savePhoto and printByCloud both act on the photo
 * at currentIndex. Saving first asks for storage permission, then downloads and stores the image
 * off the main thread in SavePhotoTask. open and openWithWatermask build the intent this activity
 * reads.
 */
package com.velbemex.client.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.print.PrintHelper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.bm.library.PhotoView;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.MediaUtils;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.entity.ErrorReportVo;
import com.velbemex.client.widget.pop.popforfeedattachment.HowToUseByPcPop;
import com.evtaza.jdkit_library.helper.ActivityFinisher;
import com.evtaza.jdkit_library.helper.ViewFormatUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import app.image.ImageLoader;
import app.draft2.CrashReporter;
import rx.Subscriber;
import com.blankj.utilcode.util.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * mode
 * online 在线图片，可保存
 * online_not_support_save 在线图片，不可保存
 * online_not_support_save_for_memg_table_material 在线图片，不可保存
 * ONLINE_NO_WATER_MARK 在线图片，不加水印
 * local 本地图片
 * local_for_cloud_print 本地图片，用于云打印
 */
public class PhotoViewPagerActivity extends BaseActivity {


    private List<String> photos; // 照片 可能是 http 可能是 path
    private String mode;//显示方式
    private int startIndex; // indicating which image is selected first
    /**
     * Index of the page now shown. It starts at startIndex, is updated on each page selection, and
     * every action button reads it to pick its photo.
     */
    private int currentIndex;
    @BindView(R.id.pager)
    ViewPager mPager;

    @BindView(R.id.indicator)
    TextView mIndicator;

    @BindView(R.id.savePhoto)
    ImageView mSaveBtn;
    @BindView(R.id.bottomView)
    LinearLayout mEvlaTraView;

    @BindView(R.id.howDownLoad)
    LinearLayout mHowDownLoad;
    @BindView(R.id.digitalIndicator)
    TextView mDigitalIndicator;

    @BindView(R.id.evlaTra)
    LinearLayout mEvlaTra;
    /**
     * Created on the first tap of the help link and reused after that.
     */
    HowToUseByPcPop howToUsePop;
    private String photoWatermask; // 照片水印

    /**
     * Prints the decoded file scaled to fit the page. The job name comes from the current photo
     * through FileUtils.getFileName. Only OutOfMemoryError is caught, and it is shown as a toast.
     */
    private void printPhoto(String path) {
        PrintHelper photoPrinter = new PrintHelper(this);
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            //这里传入的path是本地路径或者网络路径
            String origin = FileUtils.getFileName(photos.get(currentIndex));
            photoPrinter.printBitmap(origin, bitmap);
        } catch (OutOfMemoryError e) {//bitmap过大，抛出OutOfMemoryError
            ToastUtil.safeToast("对不起,当前所选图片过大");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view_pager);
        // On Lollipop and later the window background is made transparent and the enter transition
        // is postponed. instantiateItem resumes it once the first page view exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setBackgroundDrawableResource(R.color.transparent);
            supportPostponeEnterTransition();
        }

        ButterKnife.bind(this);
        ImageLoader.Companion.loadResource(activity, R.drawable.download_image, mSaveBtn);
        // A missing list becomes an empty one, so getCount and the index checks below never meet
        // null.
        photos = getIntent().getStringArrayListExtra("feedPhotos");
        if (photos == null) {
            photos = new ArrayList<String>();
        }
        startIndex = getIntent().getIntExtra("primaryPhotoIndex", 0);
        // An index outside the list, such as 5 for 3 photos or -1, falls back to the first photo.
        // With an empty list every index resets to 0.
        if (startIndex < 0 || startIndex >= photos.size()) {
            // 如果 startIndex 超出范围
            startIndex = 0;
        }

        mode = getIntent().getStringExtra("mode");
        photoWatermask = getIntent().getStringExtra("photo_watermask");

        // Modes that cannot be saved hide the download button. local_for_cloud_print instead hides
        // the top indicator, shows the bottom print bar, and points mIndicator at the bottom text
        // view, so the later setText calls update that view. A mode that matches no branch, null
        // included, changes no visibility.
        if("local".equals(mode) || "online_not_support_save".equals(mode) || "online_not_support_save_for_memg_table_material".equals(mode) || "ONLINE_NO_WATER_MARK".equals(mode)) {
            mSaveBtn.setVisibility(View.GONE);
        } else if ("online".equals(mode)) {
            mSaveBtn.setVisibility(View.VISIBLE);
        } else if("local_for_cloud_print".equals(mode)) {
            // 云打印
            mIndicator.setVisibility(View.GONE);
            mSaveBtn.setVisibility(View.GONE);
            mEvlaTraView.setVisibility(View.VISIBLE);
            mIndicator = mDigitalIndicator;
        }
        // A 15 dp page gap converted to pixels: at density 3.0 this gives 45 px, and the cast
        // drops any fraction.
        mPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));

        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public View instantiateItem(ViewGroup container, final int position) {
                // A new PhotoView is made for each page and added to the container here;
                // destroyItem removes it when the pager lets the page go.
                PhotoView view = new PhotoView(PhotoViewPagerActivity.this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.setTransitionName(ViewFormatUtils.Companion.getString(R.string.transition_name_icon));
                    // Each created page resumes the transition postponed in onCreate, so the
                    // animation starts once a page view is available.
                    supportStartPostponedEnterTransition();
                }
                view.setLayoutParams(new ViewPager.LayoutParams());
                view.enable();

                String imageUrl = photos.get(position);
                String photoUrl;
                // The online modes build a screen-sized URL. The table-material mode uses
                // getImageUrl without a watermark. The other two use getEncodedImageUrl with
                // photoWatermask, which is null when the intent carried no watermark.
                if ("online".equals(mode) || "online_not_support_save".equals(mode) || "online_not_support_save_for_memg_table_material".equals(mode)) {
                    photoUrl = TextUtils.equals(mode, "online_not_support_save_for_memg_table_material") ?
                            AppUtils.getImageUrl(imageUrl, AppUtils.getScreenSize(activity)[0], AppUtils.getScreenSize(activity)[1])
                            : AppUtils.getEncodedImageUrl(imageUrl, AppUtils.getScreenSize(activity)[0], AppUtils.getScreenSize(activity)[1], photoWatermask);
                    ImageLoader.Companion.load(activity, photoUrl, view);
                } else if (mode.equals("local") || mode.equals("local_for_cloud_print")) {
                    ImageLoader.Companion.load(activity, imageUrl, view);
                } else if ("ONLINE_NO_WATER_MARK".equals(mode)) { // 不加水印
                    // No watermark is passed in this mode; the entry goes through getThumbnailUrl
                    // at screen size with false as the last argument. A non-null mode that matches
                    // none of these branches leaves the page without an image.
                    photoUrl = AppUtils.getThumbnailUrl(imageUrl, AppUtils.getScreenSize(activity)[0], AppUtils.getScreenSize(activity)[1], false);
                    ImageLoader.Companion.load(activity, photoUrl, view);
                }

                // Tapping any page closes the viewer.
                view.setOnClickListener(view1 -> ActivityFinisher.Companion.closeActivity(PhotoViewPagerActivity.this));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key object, so an identity
                // comparison is enough.
                return view == object;
            }
        };

        mPager.setAdapter(pagerAdapter);

        // The position text is 1-based: start index 2 with 5 photos is formatted as page 3 of 5
        // through the viewpager_indicator string.
        String text = getString(R.string.viewpager_indicator, startIndex + 1, photos.size());
        mIndicator.setText(text);
        currentIndex = startIndex;
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                String text = getString(R.string.viewpager_indicator, position + 1, photos.size());
                mIndicator.setText(text);
                currentIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        // The indicator and currentIndex were already set directly above, so they are correct even
        // if this jump triggers no page-selected callback.
        mPager.setCurrentItem(startIndex);

    }

    @OnClick(R.id.evlaTra)
    void printByCloud() {
        AnalyticsUtils.trackEvent("print");
        // printPhoto decodes this entry as a file path; the print bar is shown only in
        // local_for_cloud_print mode.
        printPhoto(photos.get(currentIndex));
    }

    @OnClick(R.id.savePhoto)
    void savePhoto() {
        try {
            // Storage permission is requested first, and the download starts only from onNext,
            // once permission is granted.
            RxPermissions.getInstance(activity)
                    .request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean granted) {
                            if (granted) {
                                ToastUtil.showToast("图片下载中...");
                                // Whatever the mode, the saved copy always comes from the encoded,
                                // watermarked, screen-sized URL of the current photo. The button
                                // is made visible only in online mode.
                                String imageUrl = AppUtils.getEncodedImageUrl(photos.get(currentIndex), AppUtils.getScreenSize(activity)[0], AppUtils.getScreenSize(activity)[1], photoWatermask);
                                if (null != imageUrl) {
                                    new SavePhotoTask().execute(imageUrl);
                                }
                            } else {
                                // Oups permission denied
                                ToastUtil.safeToast("需要获取文件读写权限");
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.safeToast("获取文件读写权限异常,请重试或者进入应用设置主动授予权限");
                        }
                    });

        } catch (Exception er) {
            ToastUtil.safeToast("获取文件读写权限异常,请重试或者进入应用设置主动授予权限");
        }
    }

    @OnClick(R.id.howDownLoad)
    void showDownLoadPop() {
        if (howToUsePop == null) {
            howToUsePop = new HowToUseByPcPop(activity);
        }
        howToUsePop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Downloads the URL given to execute in doInBackground and returns a message string, which
     * onPostExecute shows on the main thread.
     */
    private class SavePhotoTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // params[0] 代表连接的url

            String resultString = getResources().getString(
                    R.string.save_picture_failed);

            // resultString starts as the failure text and is replaced only once the bitmap has
            // been stored, so any Exception on the way leaves the failure message in place.
            try {
                Bitmap bitmap = AppUtils.downloadBitmap(params[0]);
                // 将bitmap保存为以filename为文件名的jpg图片文件
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
                // The file name is the current local time in yyyyMMdd_HHmmss form followed by
                // .jpg.
                String date = format.format(new Date());

                String filename = date + ".jpg";

                // The returned Uri feeds both the path shown in the success message and the
                // media-scan broadcast below.
                Uri parcelableUri = MediaUtils.saveBitmapToAlbum(bitmap, activity, filename,
                        "yskd", 100);

                resultString = getResources().getString(
                        R.string.save_picture_success, MediaUtils.getPathFromUri(activity,
                                parcelableUri));

                // The ACTION_MEDIA_SCANNER_SCAN_FILE broadcast asks the system to index the new
                // file so that galleries can list it.
                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                localIntent.setData(parcelableUri);
                sendBroadcast(localIntent);

                // Recycled once it is saved, to release the pixel memory right away instead of
                // waiting for garbage collection.
                bitmap.recycle();

            }  catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError error) {
                String outOfMemo = "亲，内存不足啦，请清理内存后重试！";
                resultString = outOfMemo;
                try {
                    try {
                        String packageName = getApplicationContext().getPackageName();
                        PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
                        String versionName = info.versionName;
                        ErrorReportVo errorReportVo = new ErrorReportVo();
                        errorReportVo.setCreateDate(new Date());
                        String phoneModel = DeviceUtils.getModel();
                        errorReportVo.setPhoneType(phoneModel);
                        errorReportVo.setErrorCode("OOM");
                        errorReportVo.setErrorMsg("out of memory in save image");
                        errorReportVo.setVersion(versionName);
                        if (UserSession.isLoggedIn()) {
                            errorReportVo.setUserId(UserSession.getUserBasicInfo().getId());
                        }
                        AppUtils.reportError(errorReportVo);
                    } catch (PackageManager.NameNotFoundException notFound) {
                        CrashReporter.INSTANCE.report(notFound);
                    } catch (OutOfMemoryError e) {
                        CrashReporter.INSTANCE.report(e);
                    }
                } catch (Throwable throwable) {
                    // 出于容错处理，保留所有异常掉
                }
            }

            return resultString;
        }

        @Override
        protected void onPostExecute(String result) {
            // The same success-style toast shows both outcomes, including the failure and
            // out-of-memory texts.
            ToastUtil.success(result);
        }
    }

    /**
     * Starts the viewer without a watermark extra, so photoWatermask reads as null in onCreate; it
     * always returns true.
     */
    public static boolean open(Context context, ArrayList<String> photos, int primaryIndex, String mode) {
        context.startActivity(new Intent(context, PhotoViewPagerActivity.class)
                .putStringArrayListExtra("feedPhotos", photos)
                .putExtra("primaryPhotoIndex", primaryIndex)
                .putExtra("mode", mode)
        );
        return true;
    }


    /**
     * 带水印打开大图
     * @param context
     * @param photos 图片地址
     * @param primaryIndex 初始位置索引
     * @param mode 模式
     * @param photoWatermask 水印
     */
    public static boolean openWithWatermask(Context context, ArrayList<String> photos, int primaryIndex, String mode, String photoWatermask) {
        // Builds the same intent as open, plus the photo_watermask extra that onCreate reads into
        // photoWatermask.
        context.startActivity(new Intent(context, PhotoViewPagerActivity.class)
                .putStringArrayListExtra("feedPhotos", photos)
                .putExtra("primaryPhotoIndex", primaryIndex)
                .putExtra("mode", mode)
                .putExtra("photo_watermask", photoWatermask)
        );
        return true;
    }
}
