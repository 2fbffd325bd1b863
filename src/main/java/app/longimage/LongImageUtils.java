/*
 * Captures Android views as vertical bitmap slices, stacks them into one tall bitmap and writes
 * images to the media album. saveLongImage and shareLongImage first store the context and
 * background colour in static fields, because captureLongImage inflates its header and footer
 * through that context. captureLongImage then measures the root, turns it into ImagePart slices
 * with gatherParts, adds the header, footer and bottom slices, and draws them top to bottom with
 * mergeSlicesWithBackground. Saving runs on a new thread, broadcasts a media scan and posts the
 * resolved path to the main thread. Out-of-memory and inflation failures are sent as an
 * ErrorReportVo and also posted on EventBus as a failure event.
 */
package app.longimage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.MediaUtils;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.entity.ErrorReportVo;
import com.velbemex.client.event.LongImageFailedEvent;
import com.velbemex.client.event.ShareLongImageFailedEvent;
import com.evtaza.jdkit_library.helper.ViewFormatUtils;
import app.draft2.CrashReporter;
import com.blankj.utilcode.util.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LongImageUtils {

    /**
     * Receives the file path resolved from the saved image's Uri; the save methods call it through
     * a main-looper Handler, so it runs on the main thread.
     */
    public interface OnSavedListener {
        void onSaved(String filepath);
    }

    /**
     * Fill colour for mergeSlicesWithBackground. It is a shared static that each saveLongImage or
     * shareLongImage call overwrites, and it stays 0 until one of them runs.
     */
    public static int backgroundColor;

    /**
     * 截取长图并异步保存到相册
     */
    public static void saveLongImage(final Context context,
                                     ViewGroup contentContainer,
                                     ViewGroup scrollHeightContainer,
                                     boolean isNeedHeaderFooter,
                                     int imageWidth,
                                     @ColorInt int backgroundColor,
                                     final OnSavedListener listener) {
        try {
            // This must be assigned before captureLongImage, which inflates the header and footer
            // layouts through appContext; the catch blocks below also read it.
            LongImageUtils.appContext = context;
            LongImageUtils.backgroundColor = backgroundColor;
            Bitmap longBitmap = captureLongImage(contentContainer, scrollHeightContainer,
                    imageWidth, isNeedHeaderFooter);

            // captureLongImage returns null only when the mutable copy of the merged bitmap cannot
            // be made; in that case nothing is saved and the listener is never called.
            if (longBitmap == null) {
                return;
            }

            // saveBitmap returns at once and writes on its own thread, so an OutOfMemoryError
            // raised while saving is not caught by the handlers below.
            saveBitmap(context, longBitmap, listener);
        }
        catch (OutOfMemoryError e) {
            try {
                // Reads the app's version name for the report; a NameNotFoundException skips the
                // report and goes to CrashReporter instead.
                String version = LongImageUtils.appContext.getPackageManager().getPackageInfo(
                        LongImageUtils.appContext.getPackageName(), 0).versionName;

                ErrorReportVo errorReportVo = new ErrorReportVo();
                errorReportVo.setCreateDate(new Date());
                errorReportVo.setPhoneType(DeviceUtils.getModel());
                errorReportVo.setErrorCode("OOM");
                errorReportVo.setErrorMsg("out of memory in save long image");
                errorReportVo.setVersion(version);

                // The user id is attached only while a session is logged in; otherwise the report
                // carries no user.
                if (UserSession.isLoggedIn()) {
                    errorReportVo.setUserId(UserSession.getUserBasicInfo().getId());
                }
                AppUtils.reportError(errorReportVo);
            } catch (PackageManager.NameNotFoundException e1) {
                CrashReporter.INSTANCE.report(e1);
            } catch (OutOfMemoryError ex) {
                CrashReporter.INSTANCE.report(ex);
            }
            finally {
                // Because this is in finally, the failure event is posted whether the report was
                // sent or the report step itself failed.
                EventBus.getDefault().post(new LongImageFailedEvent());
            }

        }

        catch (InflateException e) {
            // Handles inflation failures of the header or footer layouts; unlike the out-of-memory
            // branch, it reports the exception's own message.
            try {
                String version = LongImageUtils.appContext.getPackageManager().getPackageInfo(
                        LongImageUtils.appContext.getPackageName(), 0).versionName;

                ErrorReportVo errorReportVo = new ErrorReportVo();
                errorReportVo.setCreateDate(new Date());
                errorReportVo.setPhoneType(DeviceUtils.getModel());
                errorReportVo.setErrorCode("InflateException");
                errorReportVo.setErrorMsg(e.getMessage());
                errorReportVo.setVersion(version);

                if (UserSession.isLoggedIn()) {
                    errorReportVo.setUserId(UserSession.getUserBasicInfo().getId());
                }
                AppUtils.reportError(errorReportVo);
            } catch (PackageManager.NameNotFoundException e1) {
                CrashReporter.INSTANCE.report(e1);
            } catch (OutOfMemoryError ex) {
                CrashReporter.INSTANCE.report(ex);
            }
            finally {
                EventBus.getDefault().post(new LongImageFailedEvent());
            }

        }

    }

    /**
     * 捕获长图
     * @param topContentView   要截取的View
     * @param isNeedHeaderFooter 是否需要 headerFooter 水印
     */
    public static Bitmap captureLongImage(ViewGroup topContentView,
                                          ViewGroup bottomInfoHeightView,
                                          int imageWidth, boolean isNeedHeaderFooter) throws OutOfMemoryError {
        // Resolves the output width. A positive imageWidth re-measures the root at exactly that
        // width with unbounded height. Otherwise the laid-out width is used, or, when the root is
        // not laid out yet, an unconstrained measure supplies it. Example: imageWidth 0 with a
        // root laid out at 1080 gives width 1080 without re-measuring.
        int width = imageWidth;
        if (width > 0) {
            int widthMs = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightMs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            topContentView.measure(widthMs, heightMs);
        } else {
            if (topContentView.getWidth() <= 0) {
                int widthMs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightMs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                topContentView.measure(widthMs, heightMs);
            } else {
                width = topContentView.getWidth();
            }
        }

        // This is the last fallback: when no positive width was found above, the width from the
        // latest measure pass is used.
        if (width <= 0) {
            width = topContentView.getMeasuredWidth();
        }
        Logger.log(""+width);

        Logger.log(String.format("width=%s, measuredWidth=%s, height=%s, measuredHeight=%s", topContentView.getWidth(),
                topContentView.getMeasuredWidth(),
                topContentView.getHeight(),
                topContentView.getMeasuredHeight()));

        List<ImagePart> imageParts = new ArrayList<>();
        // Appends the content slices in child order. Each slice is captured at the root's measured
        // width, not at the resolved width.
        gatherParts(topContentView, imageParts);

        ImagePart headerPart = null;
        // The header is inflated on every call and sized to the resolved width. Only its inner
        // ImageView is captured: captureViewImage measures and lays it out at exactly that width.
        View headerView = LayoutInflater.from(appContext).inflate(R.layout.long_image_header, null, false);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        headerView.requestLayout();
        ImageView headerViewLayout = (ImageView) headerView.findViewById(R.id.long_image_header_layout);
        // The header is captured even when isNeedHeaderFooter is false; it is only added to the
        // list when the flag is true.
        headerPart = captureViewImage(headerViewLayout, width);


        ImagePart lastImagePart = null;
        if (bottomInfoHeightView != null) {
            // The optional bottom view is captured at the resolved width and ends up above the
            // content slices.
            lastImagePart = captureViewImage(bottomInfoHeightView, width);
        }

        ImagePart footerPart = null;
        View footerView = LayoutInflater.from(appContext).inflate(R.layout.long_image_footer, null, false);
        footerView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        footerView.requestLayout();
        ImageView footerViewLayout = (ImageView) footerView.findViewById(R.id.long_image_footer_layout);
        footerPart = captureViewImage(footerViewLayout, width);

        if (lastImagePart != null) {
            // The order of insertions matters. The bottom slice goes to index 0 first, then the
            // header also goes to index 0, so the final order is header, bottom view, content,
            // footer. Example: content [A,B] with bottom L becomes [L,A,B], then [H,L,A,B,F].
            imageParts.add(0, lastImagePart);
        }
        if (isNeedHeaderFooter) {
            imageParts.add(0, headerPart);
            imageParts.add(footerPart);
        }

        // The canvas height is the sum of each part's recorded measured height. The merge advances
        // by each bitmap's actual height instead, so any mismatch leaves background colour at the
        // bottom or cuts off the last rows.
        int height = 0;
        for (ImagePart imagePart : imageParts) {
            height += imagePart.height;
        }

        // Draws all slices left-aligned onto a width × height bitmap filled with the static
        // backgroundColor.
        Bitmap bitmap = mergeSlicesWithBackground(imageParts, width, height);
        return bitmap;
    }

    public static Bitmap addFooter(Context context, Bitmap tempBitmap) {
        List<ImagePart> imageParts = new ArrayList<>();
        // The source bitmap goes into the merge with the footer below it, flattened onto
        // white.
        ImagePart contentPart = new ImagePart();
        contentPart.width = tempBitmap.getWidth();
        contentPart.height = tempBitmap.getHeight();
        contentPart.bitmap = tempBitmap;

        // The footer comes from the certificate footer layout and is sized to the source bitmap's
        // width, so both slices line up.
        View footerView = LayoutInflater.from(context).inflate(R.layout.certificate_footer, null, false);
        footerView.setLayoutParams(new LinearLayout.LayoutParams(contentPart.width, LinearLayout.LayoutParams.WRAP_CONTENT));
        footerView.requestLayout();
        ImageView footerViewLayout = (ImageView) footerView.findViewById(R.id.long_image_footer_layout);
        // Only the footer's ImageView is captured, at exactly the source width.
        ImagePart footerPart = captureViewImage(footerViewLayout, contentPart.width);
        imageParts.add(contentPart);
        imageParts.add(footerPart);
        // Example: a 1080×2000 source with a 180-pixel footer gives a 1080×2180 result.
        int height = 0;
        for (ImagePart imagePart : imageParts) {
            height += imagePart.height;
        }
        Bitmap bitmap = mergeSlices(imageParts, contentPart.width, height);
        return bitmap;
    }

    public static Bitmap mergeSlices(List<ImagePart> imageParts, int width, int measuredHeight) {
        // Bitmap.createBitmap throws for a zero width or height, so the parts must have a positive
        // total height. Bitmap.copy returns null when it cannot make the copy, and the check below
        // passes that null on to the caller.
        Bitmap bitmap = Bitmap.createBitmap(width, measuredHeight, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        if (bitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint bitmapPaint = new Paint();
        // Fills with opaque white first, so transparent areas in the slices, and any rows left
        // below the last slice, come out white.
        canvas.drawColor(0xffffffff);
        // amount is the running top offset. It advances by each drawn bitmap's own height, and a
        // part with a null bitmap is skipped without moving the offset.
        int amount = 0;
        for (ImagePart part : imageParts) {
            Bitmap bitmapPart = part.bitmap;
            if (bitmapPart != null) {
                canvas.drawBitmap(bitmapPart, 0, amount, bitmapPaint);
                amount += bitmapPart.getHeight();
            }
        }
        return bitmap;
    }


    public static Bitmap renderView(View view) {
        Bitmap b;
        // Picks the bitmap size in this order: the laid-out size, then the measured size, then
        // screen width × twice the screen height. Example: laid out at 0×0 but measured at
        // 1080×300 gives a 1080×300 bitmap.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
                b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            } else {
                b = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()*2, Bitmap.Config.ARGB_8888);
            }
        }
        Canvas c = new Canvas(b);
        // draw paints the view at the canvas origin. Content beyond the chosen size is clipped,
        // and unused area stays transparent.
        view.draw(c);
        return b;
    }

    public static List<ImagePart> collectViewParts(View view,
                                                   int imageWidth) {
        // A null view gives an empty list rather than an error.
        if (view == null) {
            return new ArrayList<>();
        }
        // Same width resolution as captureLongImage: an exact positive width, else the laid-out
        // width, else the width from an unconstrained measure.
        int width = imageWidth;
        if (width > 0) {
            int widthMs = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightMs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthMs, heightMs);
        } else {
            if (view.getWidth() <= 0) {
                int widthMs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightMs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(widthMs, heightMs);
            } else {
                width = view.getWidth();
            }
        }
        if (width <= 0) {
            width = view.getMeasuredWidth();
        }

        Logger.log("createBitmapDataByView", String.format("width=%s, measuredWidth=%s, height=%s, measuredHeight=%s", view.getWidth(),
                view.getMeasuredWidth(),
                view.getHeight(),
                view.getMeasuredHeight()));

        List<ImagePart> imageParts = new ArrayList<>();
        // A ViewGroup is handed to collectParts, which captures its children at the group's
        // measured width. The resolved width is used only for a single non-group view.
        if (view instanceof ViewGroup) {
            List<ImagePart> result = collectParts((ViewGroup) view);
            imageParts.addAll(result);
        } else {
            ImagePart part = captureViewPart(view, width);
            imageParts.add(part);
        }

        return imageParts;
    }

    private static boolean isScrollContainer(View view) {
        // True for every AbsListView subclass, ListView included, and for RecyclerView. Callers
        // cast the result to ViewGroup, which holds for both types.
        return view instanceof ListView
                || view instanceof AbsListView
                || view instanceof RecyclerView;
    }

    /**
     * Context used by captureLongImage for inflation. saveLongImage and shareLongImage set it, so
     * it must be assigned before captureLongImage is called directly.
     */
    public static Context appContext;


    public static ImagePart captureView(View view, int imageWidth) {
        // Thin wrapper: measures and lays out the view only when it has no laid-out size, then
        // returns its drawing cache, or a rendered bitmap, with the measured size.
        ImagePart part = captureViewImage(view, imageWidth);
        return part;
    }

    @Deprecated
    public static void shareLongImage(final Context context,
                                     ViewGroup contentContainer,
                                     ViewGroup scrollHeightContainer,
                                     boolean isNeedHeaderFooter,
                                     int imageWidth,
                                      @ColorInt int backgroundColor,
                                     final OnSavedListener listener) {
        // Captures exactly as saveLongImage does, but it does not check the merged bitmap for null
        // and does the album write in its own thread body.
        try {
            LongImageUtils.appContext = context;
            LongImageUtils.backgroundColor = backgroundColor;
            Bitmap longBitmap = captureLongImage(contentContainer, scrollHeightContainer, imageWidth, isNeedHeaderFooter);

            // The worker thread captures longBitmap and context. The JPEG name comes from the
            // current time in yyyyMMdd_HHmmss form, and the quality is 100.
            new Thread(() -> {
                Uri uri = MediaUtils.saveBitmapToAlbum(longBitmap, context, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg",
                        "yskd", 100);
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(uri);
                context.sendBroadcast(scanIntent);
                // The callback is posted to the main looper, so the listener runs on the UI thread
                // after the media scan broadcast has been sent.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) {
                        listener.onSaved(MediaUtils.getPathFromUri(context, uri));
                    }
                });
            }).start();
        }
        catch (OutOfMemoryError e){
            try {

                String version= LongImageUtils.appContext.getPackageManager().getPackageInfo(
                        LongImageUtils.appContext.getPackageName(), 0).versionName;

                ErrorReportVo errorReportVo=new ErrorReportVo();
                errorReportVo.setCreateDate(new Date());
                errorReportVo.setPhoneType(DeviceUtils.getModel());
                errorReportVo.setErrorCode("OOM");
                errorReportVo.setErrorMsg("out of memory in share long image");
                errorReportVo.setVersion(version);

                if(UserSession.isLoggedIn()){
                    errorReportVo.setUserId(UserSession.getUserBasicInfo().getId());
                }
                AppUtils.reportError(errorReportVo);
            } catch (PackageManager.NameNotFoundException e1) { CrashReporter.INSTANCE.report(e1);
            } catch (OutOfMemoryError ex) { CrashReporter.INSTANCE.report(ex); }
            finally {
                // An out-of-memory failure while sharing posts the share-specific failure event.
                EventBus.getDefault().post(new ShareLongImageFailedEvent());
            }
        }
        catch (InflateException e){
            try {

                String version= LongImageUtils.appContext.getPackageManager().getPackageInfo(
                        LongImageUtils.appContext.getPackageName(), 0).versionName;

                ErrorReportVo errorReportVo=new ErrorReportVo();
                errorReportVo.setCreateDate(new Date());
                errorReportVo.setPhoneType(DeviceUtils.getModel());
                errorReportVo.setErrorCode("InflateException");
                errorReportVo.setErrorMsg(e.getMessage());
                errorReportVo.setVersion(version);

                if(UserSession.isLoggedIn()){
                    errorReportVo.setUserId(UserSession.getUserBasicInfo().getId());
                }
                AppUtils.reportError(errorReportVo);
            } catch (PackageManager.NameNotFoundException e1) { CrashReporter.INSTANCE.report(e1);
            } catch (OutOfMemoryError ex) { CrashReporter.INSTANCE.report(ex); }
            finally {
                // An inflation failure here posts LongImageFailedEvent, not
                // ShareLongImageFailedEvent.
                EventBus.getDefault().post(new LongImageFailedEvent());
            }
        }
    }

    public static void saveBitmapAsync(Context context, Bitmap bitmap, final OnSavedListener listener) {
        // Writes the JPEG off the calling thread, asks the media scanner to index the returned
        // Uri, then hands the resolved path to the listener on the main thread. A null listener
        // means the save happens with no callback.
        new Thread(() -> {
            Uri uri = MediaUtils.saveBitmapToAlbum(bitmap, context, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg",
                    "yskd", 100);
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(uri);
            context.sendBroadcast(scanIntent);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onSaved(MediaUtils.getPathFromUri(context, uri));
                }
            });
        }).start();
    }

    public static void saveBitmap(Context context, Bitmap parameterBitmap, final OnSavedListener listener) {
        // The parameter is copied into a local that the lambda captures; the work is then the same
        // as saveBitmapAsync.
        Bitmap bitmap = parameterBitmap;
        new Thread(() -> {
            Uri uri = MediaUtils.saveBitmapToAlbum(bitmap, context, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg",
                    "yskd", 100);
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(uri);
            context.sendBroadcast(scanIntent);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onSaved(MediaUtils.getPathFromUri(context, uri));
                }
            });
        }).start();
    }

    /**
     * 生成证书图片: 内容按固定宽高比缩放, 下方拼接证书底部
     */
    public static Bitmap createCertificateImage(Context context, View view, int width) {
        List<ImagePart> imageParts = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The footer comes from the certificate footer layout, sized to the requested width, and
        // only its ImageView is captured.
        View footerView = inflater.inflate(R.layout.certificate_footer, null, false);
        footerView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        footerView.requestLayout();
        ImageView footerViewLayout = (ImageView) footerView.findViewById(R.id.long_image_footer_layout);
        ImagePart footerPart = captureViewImage(footerViewLayout, width);

        // The content is captured at the requested width, but its recorded height is then forced
        // to width × 1.565, truncated. The bitmap is scaled to that size whatever its own aspect
        // ratio. Example: width 1000 gives a 1000×1565 content slice.
        ImagePart contentPart = captureViewImage(view, width);
        contentPart.width = width;
        int contentHeight = contentPart.height = (int) (width * 1.565);
        contentPart.bitmap = ImageUtils.scale(contentPart.bitmap, width, contentHeight);

        imageParts.add(contentPart);
        imageParts.add(footerPart);
        // The total is the fixed content height plus the footer's measured height, for example
        // 1565 + 200 = 1765 for width 1000.
        int height = 0;
        for (ImagePart imagePart : imageParts) {
            height += imagePart.height;
        }
        return mergeSlices(imageParts, width, height);
    }

    /**
     * 合并切块, 把所有的切块绘制到一个大的Bitmap对象里面
     */
    public static Bitmap mergeSlicesWithBackground(List<ImagePart> parts, int screenWidth, int height) {
        // The result is mutable, so the Canvas below can draw into it. A null copy gives a null
        // result, which saveLongImage treats as nothing to save.
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        if (bitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint bitmapPaint = new Paint();
        int amount = 0;
        // Uses the shared static colour. If it is still 0, drawing it leaves the bitmap
        // transparent behind the slices.
        canvas.drawColor(backgroundColor);
        for (ImagePart part : parts) {
            Bitmap bitmapPart = part.bitmap;
            if (bitmapPart != null) {
                canvas.drawBitmap(bitmapPart, 0, amount, bitmapPaint);
                amount += bitmapPart.getHeight();
            }
        }
        return bitmap;
    }

    public static List<ImagePart> gatherParts(ViewGroup parentContainerView, List<ImagePart> result) {
        // Every slice in this container is captured at the container's measured width, so the
        // container should have been measured before this call.
        int viewContainerWidth = parentContainerView.getMeasuredWidth();

        // A ListView is expanded through its adapter, so every item is captured, including those
        // not on screen.
        if (parentContainerView instanceof ListView) {
            ListView listView = (ListView) parentContainerView;
            List<ImagePart> imageParts = collectListParts(listView);
            result.addAll(imageParts);
        } else if (parentContainerView instanceof RecyclerView) {
            // A RecyclerView or another AbsListView becomes one slice of the whole view. That
            // slice holds only what the view currently draws.
            ImagePart imagePart = captureView(parentContainerView, viewContainerWidth);
            result.add(imagePart);
        } else if (parentContainerView instanceof AbsListView) {
            ImagePart imagePart = captureView(parentContainerView, viewContainerWidth);
            result.add(imagePart);
        } else {
            // Each direct child becomes one slice. Scroll-container children are walked
            // recursively into the same result list, but other nested groups are captured whole.
            final int childCount = parentContainerView.getChildCount();
            for (int indexView = 0; indexView < childCount; ++indexView) {
                View childView = parentContainerView.getChildAt(indexView);

                if (isScrollContainer(childView)) {
                    gatherParts((ViewGroup) childView, result);
                    continue;
                }

                ImagePart imagePart = captureView(childView, viewContainerWidth);
                result.add(imagePart);
            }
        }

        // Returns the list that was passed in, now with the new slices added.
        return result;
    }

    /**
     * 捕获 ListView 里面子控件的信息, 通过 adapter 逐个生成子 view
     */
    public static List<ImagePart> collectListParts(ListView listView) {
        List<ImagePart> imagePartList = new ArrayList<>();
        // A null list view, or one without an adapter, yields an empty list.
        if (listView == null) {
            return imagePartList;
        }
        if (listView.getAdapter() == null) {
            return imagePartList;
        }
        ListAdapter adapter = listView.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; ++i) {
            // A null convertView makes the adapter create a fresh, unattached view for every
            // position. captureViewImage then measures and lays it out at the list's width.
            View childView = adapter.getView(i, null, listView);
            int childWidth = listView.getMeasuredWidth();
            ImagePart part = captureViewImage(childView, childWidth);
            imagePartList.add(part);
        }
        return imagePartList;
    }

    /**
     * 使用 inflate 方式给原始 view 加上 header 和 footer
     */
    public static View generateRawView(Context context, View... rawViews) {
        try {
            // The header and footer use MATCH_PARENT width, so their final size depends on how the
            // returned LinearLayout is later measured.
            View headerView = LayoutInflater.from(context).inflate(R.layout.long_image_header, null, false);
            headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            headerView.requestLayout();

            View footerView = LayoutInflater.from(context).inflate(R.layout.long_image_footer, null, false);
            footerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            footerView.requestLayout();

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            linearLayout.removeAllViews();

            // Children are stacked vertically: header, then each raw view at full width, then
            // footer.
            linearLayout.addView(headerView);

            if (ViewFormatUtils.Companion.isNotEmpty(new View[][]{rawViews})) {
                for (View rawView : rawViews) {
                    // addView throws IllegalStateException for a view that already has a parent.
                    // The catch below turns that into a logged null result.
                    linearLayout.addView(rawView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }

            linearLayout.addView(footerView);

            Logger.log("generateRawView", "w/h: " + linearLayout.getMeasuredWidth() + "/" +
                    linearLayout.getMeasuredHeight());
            return linearLayout;
        } catch (Exception e) {
            Logger.log("generateRawView", "" + e.toString());

        }
        return null;
    }

    /**
     * 遍历一遍 view, 收集 所有的图片切块
     *
     * @param parentContainerView          需要截图的 view
     * @return 返回所有切块
     */
    public static List<ImagePart> collectParts(ViewGroup parentContainerView) {
        // Captures at the container's measured width. Unlike gatherParts, this builds and returns
        // a new list.
        int viewContainerWidth = parentContainerView.getMeasuredWidth();

        List<ImagePart> contentImageParts = new ArrayList<>();
        if (parentContainerView instanceof ListView) {
            ListView listView = (ListView) parentContainerView;
            // The ListView branch calls the adapter without a null check, so an adapter must be
            // set.
            ListAdapter adapter = listView.getAdapter();
            int count = adapter.getCount();
            for (int i = 0; i < count; ++i) {
                View childView = adapter.getView(i, null, listView);
                ImagePart part = captureViewPart(childView, viewContainerWidth);
                contentImageParts.add(part);
            }
        } else if (parentContainerView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) parentContainerView;
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            int count = adapter.getItemCount();
            for (int i = 0; i < count; ++i) {
                // Each position gets a freshly created ViewHolder of that position's view type,
                // bound directly. Views are not reused, so item count drives both memory use and
                // time.
                RecyclerView.ViewHolder vh = adapter.createViewHolder(recyclerView,
                        adapter.getItemViewType(i));
                adapter.onBindViewHolder(vh, i);

                View childView = vh.itemView;
                ImagePart part = captureViewPart(childView, viewContainerWidth);
                contentImageParts.add(part);
            }
        } else if (parentContainerView instanceof AbsListView) {
            // Any other AbsListView, such as a GridView, is captured as one slice.
            ImagePart part = captureViewPart(parentContainerView, viewContainerWidth);
            contentImageParts.add(part);
        } else {
            final int childCount = parentContainerView.getChildCount();
            for (int indexView = 0; indexView < childCount; ++indexView) {
                View childView = parentContainerView.getChildAt(indexView);

                // Scroll containers nested among children are expanded recursively, and their
                // slices are inserted at the child's position.
                if (isScrollContainer(childView)) {
                    List<ImagePart> imageParts = collectParts((ViewGroup) childView);
                    contentImageParts.addAll(imageParts);
                    continue;
                }

                ImagePart part = captureViewPart(childView, viewContainerWidth);
                contentImageParts.add(part);
            }
        }

        return contentImageParts;
    }

    /**
     * 切块的数据结构
     */
    public static class ImagePart {
        /**
         * The drawn image of the slice. It may be null, and the merge methods then skip it without
         * moving the draw offset.
         */
        public Bitmap bitmap;
        /**
         * The view's measured width at capture time; only renderPart uses it, as the output width.
         */
        public int width;
        /**
         * The view's measured height at capture time. The merge callers add these to size the
         * canvas, so a slice with a null bitmap still reserves space.
         */
        public int height;

        public ImagePart() {
        }

        public ImagePart(Bitmap bitmap, int width, int height) {
            this.bitmap = bitmap;
            this.width = width;
            this.height = height;
        }
    }
    /**
     * Like captureViewImage, except that a non-positive imageWidth triggers an unconstrained
     * measure without layout. Its render fallback also tests the measured height rather than the
     * laid-out height.
     */
    public static ImagePart captureViewPart(View view, int imageWidth) throws OutOfMemoryError{
        // Measures only when the view has no laid-out width or height; a laid-out view keeps its
        // current bounds.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            if (imageWidth  <= 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            } else {
                view.measure(View.MeasureSpec.makeMeasureSpec(imageWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Layout is needed after measure so that the view has bounds to build its drawing
                // cache from.
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
        }
        // Destroying the cache first keeps a stale bitmap from an earlier draw from being
        // returned.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // getDrawingCache returns null when the cache cannot be built; the view is then drawn
        // directly into a new bitmap.
        if (view.getMeasuredHeight() > 0 && bitmap == null) {
            bitmap = renderViewBitmap(view);
        }
        // Records the measured size, which may differ from the bitmap's actual size when the
        // render fallback fell back to the screen-sized bitmap.
        ImagePart part = new ImagePart(bitmap, view.getMeasuredWidth(), view.getMeasuredHeight());
        return part;
    }


    /**
     * 渲染一个view到一个 Bitmap
     */
    public static Bitmap renderViewBitmap(View view) {
        // Same size choice as renderView: laid-out size, then measured size, then screen width ×
        // twice the screen height.
        Bitmap b;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
                b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            } else {
                b = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()*2, Bitmap.Config.ARGB_8888);
            }
        }
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    /**
     * 截取一个View的Bitmap方法，并保留尺寸信息
     *
     * @param view         需要截取的View
     */
    public static ImagePart captureViewImage(View view, int imageWidth) throws OutOfMemoryError {
        // When not laid out, the view is measured at exactly imageWidth, so a width of 0 gives a
        // zero-width slice. Height is left unbounded so that the full content height is measured.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int widthMs = View.MeasureSpec.makeMeasureSpec(imageWidth, View.MeasureSpec.EXACTLY);
            int heightMs = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthMs, heightMs);
            // Layout gives the view bounds equal to its measured size before the cache is built.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // The fallback render happens only when the laid-out height is positive, so a view with
        // zero height keeps a null bitmap.
        if (view.getHeight() > 0 && bitmap == null) {
            bitmap = renderView(view);
        }

        ImagePart part = new ImagePart(bitmap, view.getMeasuredWidth(), view.getMeasuredHeight());
        return part;
    }

    /**
     * 合并切块, 按屏幕宽度把所有的切块绘制到一个大的Bitmap对象里面
     */
    public static Bitmap mergeParts(List<ImagePart> parts) {
        // A null or empty list gives null rather than an empty bitmap.
        if (parts == null || parts.size() == 0) {
            return null;
        }
        // The canvas is always screen-wide, whatever the parts' widths. Wider slices are clipped
        // at the right, and narrower ones leave white space beside them.
        int screenWidth = ScreenUtils.getScreenWidth();
        int amount = 0;
        int height = 0;
        for (ImagePart part : parts) {
            // Height is the sum of the recorded heights, while drawing advances by the actual
            // bitmap heights, as in the other merge methods.
            height += part.height;
        }

        Bitmap bitmap = Bitmap.createBitmap(screenWidth, height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        if (bitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xffffffff);
        Paint bitmapPaint = new Paint();
        for (ImagePart part : parts) {
            Bitmap bitmapPart = part.bitmap;
            if (bitmapPart != null) {
                canvas.drawBitmap(bitmapPart, 0, amount, bitmapPaint);
                amount += bitmapPart.getHeight();
            }
        }

        return bitmap;
    }


    /**
     * 渲染一个切块part, 画到Bitmap 上
     */
    public static Bitmap renderPart(ImagePart part) {
        // A null part gives null.
        if (part == null) {
            return null;
        }
        // The canvas takes the part's recorded size. The white fill shows wherever the slice
        // bitmap is smaller, and a larger bitmap is clipped.
        Bitmap bitmap = Bitmap.createBitmap(part.width, part.height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        if (bitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint bitmapPaint = new Paint();
        canvas.drawColor(0xffffffff);
        Bitmap bitmapPart = part.bitmap;
        if (bitmapPart != null) {
            canvas.drawBitmap(bitmapPart, 0, 0, bitmapPaint);
        }
        return bitmap;
    }

    public static String saveAndGetPath(Context context, Bitmap bitmap) {
        // Runs synchronously on the caller's thread and returns the resolved path, so it should
        // not be called on the UI thread for large bitmaps.
        Uri uri = MediaUtils.saveBitmapToAlbum(bitmap, context, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg",
                "yskd", 100);
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
        return MediaUtils.getPathFromUri(context, uri);
    }

    public static String saveBitmapNamed(Context context, Bitmap bitmap, final String title, String fileName) {
        // Uses the caller's file name as given, instead of a timestamp name.
        Uri uri = MediaUtils.saveBitmapToAlbum(bitmap, context, fileName, "yskd", 100);
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(uri);

        context.sendBroadcast(scanIntent);
        return MediaUtils.getPathFromUri(context, uri);
    }

    public static void reportOutOfMemory(Context context, String errorMsg) {
        try {
            // Uses the passed context rather than appContext. The finally block posts
            // LongImageFailedEvent even when reporting fails.
            String version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;

            ErrorReportVo errorReportVo = new ErrorReportVo();
            errorReportVo.setCreateDate(new Date());
            errorReportVo.setPhoneType(DeviceUtils.getModel());
            errorReportVo.setErrorCode("OOM");
            errorReportVo.setErrorMsg(errorMsg);
            errorReportVo.setVersion(version);

            if (UserSession.isLoggedIn()) {
                errorReportVo.setUserId(UserSession.getUserBasicInfo().getId());
            }
            AppUtils.reportError(errorReportVo);
        } catch (PackageManager.NameNotFoundException e) {
            CrashReporter.INSTANCE.report(e);
        } catch (OutOfMemoryError ex) {
            CrashReporter.INSTANCE.report(ex);
        } finally {
            EventBus.getDefault().post(new LongImageFailedEvent());
        }
    }
}
