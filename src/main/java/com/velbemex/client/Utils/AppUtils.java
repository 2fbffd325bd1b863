/*
 * Collects the app's shared helpers as static methods. URL helpers start from the API base URL in
 * AppConstants: getFileUrl turns a stored hash name into a file URL, and getImageUrl, getRegionUrl
 * and the watermark form add their own "@" suffix to it. Many public methods only forward to one
 * core method, so changing that method changes every forwarder. Per-user statuses are kept as one
 * JSON list in the user preferences and rewritten whole on each save. Server reports go through
 * ApiClient services with an ErrorHandlingSubscriber that logs failures, and images are decoded
 * twice: once for bounds, then with a power-of-two sample.
 */
package com.velbemex.client.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velbemex.client.BPlusApplication;
import com.velbemex.client.R;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.CourseViewAPI;
import com.velbemex.client.api.DeviceTokenAPI;
import com.velbemex.client.api.ErrorReportAPI;
import com.velbemex.client.entity.AuthorityType;
import com.velbemex.client.entity.CourseQueryResult;
import com.velbemex.client.entity.CourseViewRecordCreateVo;
import com.velbemex.client.entity.CourseVo;
import com.velbemex.client.entity.ErrorReportVo;
import com.velbemex.client.entity.FileUploadItem;
import com.velbemex.client.entity.FollowStatus;
import com.velbemex.client.entity.Img4UploadItem;
import com.velbemex.client.entity.PointType;
import com.velbemex.client.entity.UserStatus;
import com.velbemex.client.ui.activity.PhotoViewPagerActivity;
import com.velbemex.client.ui.activity.WebActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.point.PointConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kt.api.helper.AppViewHelper;
import kt.bean.KtAppViewCreateVo;
import kt.bean.KtDeviceInfoParam;
import kt.bean.wx.WxBean;
import kt.beldario.activity.web.react.ReactUrls;
import okhttp3.Headers;
import retrofit2.Response;

/**
 * App-wide helpers: server and file URLs, sizes and units, dates, texts, images, the reports the app
 * sends (course watch time, device info, errors, app views), and a few membership checks.
 */
public class AppUtils {

    /**
     * Bound to the main looper, so a runnable given to post runs later on the main thread, even
     * when post is called from the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Light background tints. getRandomColor picks one of these six uniformly.
     */
    private static final int[] RANDOM_COLORS = {
            Color.parseColor("#F4E4D7"), Color.parseColor("#E3EDF7"), Color.parseColor("#E8F3E6"),
            Color.parseColor("#F7E6EA"), Color.parseColor("#EFE8F6"), Color.parseColor("#F6F1DF")};

    /**
     * The application object, for helpers that take no Context or get a null one. Using it keeps
     * no activity alive after the activity ends.
     */
    private static Context appContext() {
        return BPlusApplication.instance;
    }

    // ---------------------------------------------------------------- hosts and URLs

    /** The API host: follows AppConstants, so the test-host setting reaches every request. */
    public static String getApiBaseUrl() {
        // Read on every call rather than cached, so a switch of host in AppConstants takes effect
        // at once for every URL built here.
        return AppConstants.getBaseUrl();
    }

    /** Whether the url is on the API host: the app's own pages, which alone get the user's details and session. */
    public static boolean isApiHost(String url) {
        // A null url is parsed as "", which has no host, so it gives false. Hosts are compared
        // without regard to case, and the scheme, port and path are ignored.
        String host = Uri.parse(url == null ? "" : url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(getApiBaseUrl()).getHost());
    }

    /**
     * Same value as getApiBaseUrl and getHost, for callers that use these names.
     */
    public static String getBaseUrl() {
        return getApiBaseUrl();
    }

    public static String getHost() {
        return getApiBaseUrl();
    }

    /** Uploaded files and images are served by the API host under /files. */
    public static String getImageHost() {
        return getApiBaseUrl() + "/files";
    }

    public static String getFileUrl(String hashName) {
        // Null or empty gives "", which every caller in this class checks before adding a size or
        // region suffix.
        if (TextUtils.isEmpty(hashName)) {
            return "";
        }
        // Full http or https URLs are returned unchanged, so a value that was already resolved can
        // be passed again without getting a second prefix.
        if (hashName.startsWith("http://") || hashName.startsWith("https://")) {
            return hashName;
        }
        // A hash "abc" becomes "{base}/files/abc".
        return getImageHost() + "/" + hashName;
    }

    public static String getVideoUrl(String hashName) {
        return getFileUrl(hashName);
    }

    public static String buildImageUrl(String hashName) {
        return getFileUrl(hashName);
    }

    /**
     * Always crops to fill the box. Use getImageUrlPlain to fit the image inside it.
     */
    public static String buildImageUrl(String hashName, int width, int height) {
        return getImageUrl(hashName, width, height, true);
    }

    public static String toAbsoluteImageUrl(String url) {
        return getFileUrl(url);
    }

    /**
     * The image at hashName scaled to width x height (0 keeps the original size): the size goes after
     * an "@" as "{w}w_{h}h_1e_1c" (cut to fill) or "_1e_1l" (fit), e.g. "abc@200w_100h_1e_1c".
     */
    public static String getImageUrl(String hashName, int width, int height, boolean crop) {
        String url = getFileUrl(hashName);
        // An existing "@" means the URL already carries processing parameters, so it is returned
        // as it is and never gets a second size. A width or height of 0 or less keeps the original
        // size.
        if (url.isEmpty() || url.contains("@") || width <= 0 || height <= 0) {
            return url;
        }
        // For example, ("abc", 200, 100, false) gives ".../files/abc@200w_100h_1e_1l".
        return url + "@" + width + "w_" + height + "h_1e_" + (crop ? "1c" : "1l");
    }

    public static String getImageUrl(String hashName, int width, int height) {
        return getImageUrl(hashName, width, height, true);
    }

    public static String getThumbnailUrl(String hashName, int width, int height, boolean crop) {
        return getImageUrl(hashName, width, height, crop);
    }

    public static String getThumbnailUrl(String hashName, int width, int height) {
        return getImageUrl(hashName, width, height, true);
    }

    public static String getImageUrlPlain(String hashName, int width, int height) {
        return getImageUrl(hashName, width, height, false);
    }

    public static String getSizedImageUrl(String hashName, int width, int height) {
        return getImageUrl(hashName, width, height, true);
    }

    public static String getResizedImageUrl(String hashName, int width, int height) {
        return getImageUrl(hashName, width, height, true);
    }

    public static String getScaledImageUrl(String hashName, int width, int height) {
        return getImageUrl(hashName, width, height, true);
    }

    /** The image with a text watermark, which the image service prints from "_wm_" plus Base64. */
    public static String getEncodedImageUrl(String hashName, int width, int height, String watermark) {
        // Built with fit mode (1l) rather than crop, so the watermark lies on the whole image.
        String url = getImageUrl(hashName, width, height, false);
        if (TextUtils.isEmpty(watermark) || url.isEmpty()) {
            return url;
        }
        // URL_SAFE avoids '+' and '/' and NO_WRAP avoids line breaks, either of which would break
        // the URL.
        String encoded = android.util.Base64.encodeToString(watermark.getBytes(),
                android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
        // After a size suffix the watermark joins that same "@" block. Without a size, for example
        // a width of 0, an "@" is added first, e.g. "abc@_wm_...".
        return url + (url.contains("@") ? "" : "@") + "_wm_" + encoded;
    }

    /**
     * The region (x, y, w, h) of the image, scaled to width: "@{x}-{y}-{w}-{h}a_{width}w_1e".
     */
    public static String getRegionUrl(String hashName, int width, int x, int y, int w, int h, boolean scale) {
        // Unlike getImageUrl, an existing "@" is not checked here, so the region suffix is always
        // added.
        String url = getFileUrl(hashName);
        if (url.isEmpty()) {
            return url;
        }
        // For example, (hash, 1080, 0, 1333, 750, 1333, true) gives
        // "...@0-1333-750-1333a_1080w_1e". With scale false or width 0 only the region part "...a"
        // is added.
        return url + "@" + x + "-" + y + "-" + w + "-" + h + "a" + (scale && width > 0 ? "_" + width + "w_1e" : "");
    }

    public static String appendSuffix(String url, String suffix) {
        // A null url or suffix gives back the url unchanged, and a url that already ends with the
        // suffix does too. Calling this twice therefore never doubles the suffix.
        if (url == null || suffix == null || url.endsWith(suffix)) {
            return url;
        }
        return url + suffix;
    }

    private static String shareUrl(String path) {
        // Pages are addressed after "#/", as hash routes of the share web app. For example,
        // "course/%d" formatted with 42 gives "{base}/1bPlus-web/share/#/course/42".
        return getApiBaseUrl() + "/1bPlus-web/share/#/" + path;
    }

    /** Format for String.format with the course id. */
    public static String getCourseUrlTemplate() {
        return shareUrl("course/%d");
    }

    /** Format for String.format with the lesson id. */
    public static String getLessonShareUrlFormat() {
        return shareUrl("lesson/%d");
    }

    /** Format for String.format with the broadcast id. */
    public static String getShareUrlFormat() {
        return shareUrl("broadcast/%d");
    }

    /** Format for String.format with the inviting user's id. */
    public static String getInviteUrlTemplate() {
        return shareUrl("invite/%d");
    }

    /** Format for String.format with the inviting user's id. */
    public static String getInviteRegisterUrlFormat() {
        return shareUrl("inviteRegister/%d");
    }

    // ---------------------------------------------------------------- sizes and units

    /** Width and height of the screen in pixels; a null activity measures the application's display. */
    public static int[] getScreenSize(Activity activity) {
        // Filled by the default display's getMetrics of either the activity or the application's
        // window manager.
        DisplayMetrics metrics = new DisplayMetrics();
        if (activity != null) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        } else {
            // Without an activity, the application's WindowManager gives the display metrics.
            WindowManager windowManager = (WindowManager) appContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Forwards to dpToPx. The names dip2px, dp2px and dpToPx all give the same result.
     */
    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(appContext(), dp);
    }

    public static int dpToPx(Context context, float dp) {
        // A null context falls back to the application, so this can be called before any activity
        // exists.
        Context c = context == null ? appContext() : context;
        // Rounded to the nearest pixel. For example, 16dp at a density of 2.75 is 44.0, which
        // gives 44.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics()));
    }

    public static int sp2px(Context context, float sp) {
        Context c = context == null ? appContext() : context;
        // Scaled by the SP unit, so the result follows the user's font-size setting as well as the
        // density.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, c.getResources().getDisplayMetrics()));
    }

    public static int longToInt(long value) {
        // Clamps instead of truncating. For example, 3,000,000,000 becomes Integer.MAX_VALUE
        // rather than a negative number.
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
    }

    // ---------------------------------------------------------------- dates and numbers

    private static String format(Date date, String pattern) {
        // A new formatter is made on each call because SimpleDateFormat instances are not
        // thread-safe. Locale.CHINA fixes the digits and any month text whatever the device
        // language. A null date gives "".
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatDateTime(Date date) {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /**
     * Same pattern as formatDate.
     */
    public static String formatDashDate(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    public static String formatSlashDate(Date date) {
        return format(date, "yyyy/MM/dd");
    }

    public static String formatMonthDay(Date date) {
        return format(date, "MM-dd");
    }

    /** "本月" for this month, otherwise e.g. "3月" (or "2019年3月" for another year). */
    public static String formatMonthLabel(Date date) {
        // Null gives "", like the other date formatters.
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // The year is checked first, so the same month of another year never gives "本月".
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format(date, "yyyy年M月");
        }
        if (now.get(Calendar.MONTH) == then.get(Calendar.MONTH)) {
            return "本月";
        }
        return format(date, "M月");
    }

    /** "刚刚", "5分钟前", "3小时前", "2天前", then the date. */
    public static String formatRelativeTime(Date date) {
        if (date == null) {
            return "";
        }
        // A date in the future makes diff negative, which falls into the "刚刚" branch.
        long diff = System.currentTimeMillis() - date.getTime();
        long minute = 60 * 1000L;
        if (diff < minute) {
            return "刚刚";
        }
        if (diff < 60 * minute) {
            // Integer division rounds down. For example, 150 minutes is past the 60-minute check
            // and gives 150/60 = "2小时前".
            return diff / minute + "分钟前";
        }
        if (diff < 24 * 60 * minute) {
            return diff / (60 * minute) + "小时前";
        }
        if (diff < 7 * 24 * 60 * minute) {
            return diff / (24 * 60 * minute) + "天前";
        }
        // From seven days back the full date is shown, e.g. "2019-03-05".
        return formatDate(date);
    }

    public static boolean isToday(Date date) {
        // Compares calendar days as text, not a 24-hour window. For example, 23:59 yesterday and
        // 00:01 today are not the same day.
        return date != null && formatDate(date).equals(formatDate(new Date()));
    }

    /** A duration in seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatDuration(Number duration) {
        // Null or negative gives "00:00" rather than a string with minus signs.
        if (duration == null || duration.longValue() < 0) {
            return "00:00";
        }
        long seconds = duration.longValue();
        // For example, 3725 seconds gives h=1, m=2, s=5, shown as "1:02:05". For 65 seconds h is
        // 0, shown as "01:05".
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** A lesson's position, e.g. 3 as "03". */
    public static String formatOrder(int order) {
        // %02d sets only a minimum width, so 12 gives "12" and 123 gives "123".
        return String.format(Locale.CHINA, "%02d", order);
    }

    /** A unit's position, e.g. 2 as "第2单元". */
    public static String formatUnitOrder(int order) {
        return "第" + order + "单元";
    }

    public static String formatFileSize(long bytes) {
        // Uses base 1024. For example, 1536 gives "1.5KB" and 5,242,880 gives "5.0MB".
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.1fKB", bytes / 1024f);
        }
        if (bytes < 1024 * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.1fMB", bytes / 1024f / 1024f);
        }
        return String.format(Locale.CHINA, "%.1fGB", bytes / 1024f / 1024f / 1024f);
    }

    // ---------------------------------------------------------------- texts

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isNotEmptyString(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(java.util.Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        // matches tests the whole string, so spaces, a "+86" prefix or a 12th digit give false.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static void setText(CharSequence text, TextView view) {
        // Forwards to ViewUtils.setText, as setTextOrEmpty also does.
        ViewUtils.setText(text, view);
    }

    /** Sets the text only when there is one, so an empty value keeps what the view shows. */
    public static void setTextIfNotEmpty(CharSequence text, TextView view) {
        if (view != null && !TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }

    public static void setTextOrEmpty(CharSequence text, TextView view) {
        ViewUtils.setText(text, view);
    }

    public static void setPriceText(java.math.BigDecimal price, TextView view) {
        ViewUtils.setPrice(price, view);
    }

    public static void setDecimalText(java.math.BigDecimal amount, TextView view) {
        ViewUtils.setDecimalText(amount, view);
    }

    /** Keeps line breaks of a plain description when it is shown as HTML. */
    public static String formatDescription(String description) {
        if (description == null) {
            return "";
        }
        // Escapes first and then adds the break tags. In the other order the new "<br/>" would
        // itself be escaped and shown as text. Escaping also stops user text such as "<b>" from
        // becoming markup.
        return TextUtils.htmlEncode(description).replace("\n", "<br/>");
    }

    private static List<String> split(String text, String regex) {
        // A new list on every call, so callers may change the result.
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return result;
        }
        // Parts are trimmed and blank ones dropped. For example, "a, ,b" gives [a, b] and a null
        // or empty text gives an empty list.
        for (String part : text.split(regex)) {
            if (!part.trim().isEmpty()) {
                result.add(part.trim());
            }
        }
        return result;
    }

    /** Tags are kept in one string, separated by commas, semicolons or spaces. */
    public static String[] splitTags(String tags) {
        // Splits on ASCII and full-width commas and semicolons and on whitespace. A run of
        // separators counts as one, so "a,，b" gives [a, b].
        return split(tags, "[,，;；\\s]+").toArray(new String[0]);
    }

    public static List<String> parseCourseTags(String tags) {
        return split(tags, "[,，;；\\s]+");
    }

    public static String[] splitSemicolons(String text) {
        // Splits on single ASCII or full-width semicolons, so "a;;b" has an empty middle part that
        // split then drops.
        return split(text, "[;；]").toArray(new String[0]);
    }

    public static void copyToClipboard(String text, Context context) {
        // A null ClipboardManager is skipped without copying anything.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void copyTextToClipboard(String text) {
        copyToClipboard(text, appContext());
    }

    // ---------------------------------------------------------------- colours

    public static int getRandomColor() {
        // A new Random on each call, so each pick is independent of the ones before.
        return RANDOM_COLORS[new Random().nextInt(RANDOM_COLORS.length)];
    }

    public static int getPlaceholderColor() {
        // Parsed on each call and returns the same colour every time.
        return Color.parseColor("#F2F2F2");
    }

    public static int getDefaultColor() {
        return getPlaceholderColor();
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(appContext(), colorRes);
    }

    // ---------------------------------------------------------------- device, app and network

    public static String getNetworkType(Context context) {
        // "" means no connected network. Any connected type other than Wi-Fi, Ethernet included,
        // is reported as "MOBILE".
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static String getAppVersionName(Context context) {
        try {
            // Reads the app's own package, so the name-not-found case is only caught to satisfy
            // the checked exception. It gives "", as a missing versionName does.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The class name of the activity on top of this app's task. */
    public static String getTopActivityName() {
        ActivityManager manager = (ActivityManager) appContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.AppTask> tasks = manager.getAppTasks();
            // Only the first of this app's tasks is looked at. No task, or no top activity, gives
            // "".
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).getTaskInfo().topActivity != null) {
                // Keeps the part after the last dot of the short class name. For example,
                // ".ui.activity.WebActivity" gives "WebActivity", and a name without a dot is kept
                // whole.
                return tasks.get(0).getTaskInfo().topActivity.getShortClassName()
                        .substring(tasks.get(0).getTaskInfo().topActivity.getShortClassName().lastIndexOf('.') + 1);
            }
        }
        return "";
    }

    public static String getFragmentSimpleName(android.app.Fragment fragment) {
        return fragment.getClass().getSimpleName();
    }

    public static String getFragmentSimpleNameV4(androidx.fragment.app.Fragment fragment) {
        return fragment.getClass().getSimpleName();
    }

    /** This install's secret for the WeChat share platform is not in the code; a placeholder stands. */
    public static String getWechatAppSecret(Context context) {
        return "YOUR_WECHAT_APP_SECRET";
    }

    public static String buildDeviceKey(Context context) {
        return getWechatAppSecret(context);
    }

    /** Push tag of this device: the platform and the app version. */
    public static String getPushTag(String token) {
        // The token argument does not enter the tag, which depends only on the version name. For
        // example, version 3.2.0 gives "android_3.2.0".
        return "android_" + getAppVersionName(appContext());
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static String getPlatformName(SHARE_MEDIA media) {
        if (media == null) {
            return "";
        }
        // The four WeChat and QQ targets get Chinese display names. Any other platform shows its
        // enum constant name.
        switch (media) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "朋友圈";
            case QQ:
                return "QQ";
            case QZONE:
                return "QQ空间";
            default:
                return media.toString();
        }
    }

    public static String getShareMediaName(SHARE_MEDIA media) {
        return getPlatformName(media);
    }

    // ---------------------------------------------------------------- cookies and session

    /** Gives the web views the session cookie of the API host. */
    public static void syncCookies(Context context, String url, String cookie) {
        // Cookies are accepted before any are set, since otherwise the web views would not store
        // them.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (!TextUtils.isEmpty(cookie)) {
            // A Cookie header such as "sid=a; lang=zh" is split into name=value pairs, and each
            // pair is set for the url.
            for (String part : cookie.split(";")) {
                cookieManager.setCookie(url, part.trim());
            }
        } else {
            // An empty cookie, as after a logout, removes only session cookies. Persistent cookies
            // stay.
            cookieManager.removeSessionCookies(null);
        }
        // Writes the cookie store to disk, so the cookies outlast a process restart.
        cookieManager.flush();
    }

    /** The "sid" cookie that the server sets in the response, or "" when there is none. */
    public static String extractSessionCookie(Response<?> response) {
        Headers headers = response.headers();
        for (String value : headers.values("Set-Cookie")) {
            // Only the part before the first ";" is kept, without attributes. For example,
            // "sid=abc; Path=/; HttpOnly" gives "sid=abc". Headers set for other cookies are
            // passed over.
            String first = value.split(";")[0].trim();
            if (first.startsWith("sid=")) {
                return first;
            }
        }
        return "";
    }

    public static String getTokenKey() {
        return "token";
    }

    public static void saveToken(Context context, String key, String token) {
        // Written with apply, so the save finishes in the background and a read right after still
        // sees the new value in memory. The context argument is not read.
        UserSession.getUserPreferencesInstance().edit().putString(key, token).apply();
    }

    public static void refreshCurrentUser() {
        // Only runs for a logged-in user, when ApiClient is given the application context again.
        if (UserSession.isLoggedIn()) {
            ApiClient.setContext(appContext());
        }
    }

    // ---------------------------------------------------------------- user status (local)

    /** The stored statuses of the users who logged in on this device ("userStatusList"). */
    private static List<UserStatus> loadUserStatusList() {
        // Stored under "userStatusList" as a JSON array, with "" when nothing has been saved.
        String json = UserSession.getUserPreferencesInstance().getString("userStatusList", "");
        List<UserStatus> list = null;
        try {
            list = new Gson().fromJson(json, new TypeToken<List<UserStatus>>() {
            }.getType());
        } catch (RuntimeException e) {
            // Data that cannot be parsed is logged, not thrown, and is then treated as an empty
            // list.
            android.util.Log.w(TAG, "unreadable user status list", e);
        }
        // Gson can return null, for example for an empty string, so callers always get a list they
        // can change.
        return list == null ? new ArrayList<>() : list;
    }

    public static UserStatus findUserStatus(long userId) {
        for (UserStatus status : loadUserStatusList()) {
            // Entries without a user id are passed over. The first entry that matches wins.
            if (status.getUserId() != null && status.getUserId() == userId) {
                return status;
            }
        }
        return null;
    }

    public static UserStatus getUserStatus(Long userId) {
        // A null id gives null without reading the preferences.
        return userId == null ? null : findUserStatus(userId);
    }

    /** Replaces the stored status of the same user, or adds it. */
    public static void saveUserStatus(UserStatus status) {
        // A status without a user id could never be found again, so it is not stored.
        if (status == null || status.getUserId() == null) {
            return;
        }
        List<UserStatus> list = loadUserStatusList();
        // Walks backwards so that removing an entry does not shift entries still to be checked.
        // This drops every older copy for the user, duplicates included.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (status.getUserId().equals(list.get(i).getUserId())) {
                list.remove(i);
            }
        }
        // Added at the end, so the list is ordered by last save. The whole list is then written
        // back in place of the old value.
        list.add(status);
        UserSession.getUserPreferencesInstance().edit().putString("userStatusList", new Gson().toJson(list)).apply();
    }

    /** Awards the points of the action to the logged-in user (within the daily limits of PointConfig). */
    public static void addPoints(Context context, PointType type, Long userId) {
        // userId only needs to be non-null. The points go to whoever PointConfig treats as the
        // current user.
        if (userId != null && UserSession.isLoggedIn()) {
            PointConfig.PointHelper.tryAward(context, type, true);
        }
    }

    public static FollowStatus followStatusFromCode(FollowStatus custom, FollowStatus current) {
        // The custom value wins whenever it is set. Otherwise the current status is kept.
        return custom != null ? custom : current;
    }

    /**
     * Shows the follow state in the view (follow each other, already followed or add follow) and
     * returns whether the user follows: YES or NO.
     */
    public static FollowStatus applyFollowStatus(ImageView view, FollowStatus followStatus, FollowStatus fansStatus) {
        // Any value other than YES, null included, shows the add-follow icon and gives NO.
        // fansStatus only chooses between the two icons for a followed user.
        if (followStatus == FollowStatus.YES) {
            view.setImageResource(fansStatus == FollowStatus.YES ? R.drawable.follow_each_other : R.drawable.already_follow);
            return FollowStatus.YES;
        }
        view.setImageResource(R.drawable.add_follow);
        return FollowStatus.NO;
    }

    // ---------------------------------------------------------------- membership and courses

    private static boolean hasAuthority(List<AuthorityType> types, AuthorityType... wanted) {
        // A null list grants nothing. Otherwise one of the wanted types is enough.
        if (types == null) {
            return false;
        }
        for (AuthorityType type : wanted) {
            if (types.contains(type)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasCourseAuthority(List<AuthorityType> authorityTypes) {
        return hasAuthority(authorityTypes, AuthorityType.COURSE);
    }

    public static boolean hasCourseOrFreeAuthority(List<AuthorityType> authorityTypes) {
        // COURSE_FREE_FOR_P1 counts as well as COURSE.
        return hasAuthority(authorityTypes, AuthorityType.COURSE, AuthorityType.COURSE_FREE_FOR_P1);
    }

    public static boolean isCourseAuthorized(CourseVo course) {
        return course != null && hasCourseAuthority(course.getAuthorityTypes());
    }

    /**
     * The course screen's buy branch (立即购买, member price, exchange): the user has not got the
     * course yet and its product has a price. A bought or costless course is started instead.
     */
    public static boolean isFreeCourse(CourseVo course) {
        // A price of 0.00 has signum 0 and, like a null product or cash, gives false. A bought
        // course gives false whatever its price.
        return course != null && !course.isBought() && course.getProductVo() != null && course.getProductVo().getCash() != null
                && course.getProductVo().getCash().signum() > 0;
    }

    /** The course offers a free audition. */
    public static boolean isAuditionAllowed(CourseVo course) {
        return course != null && course.isCanCourseAudition();
    }

    public static boolean isCourseAuditionAllowed(CourseQueryResult course) {
        // Reads the public field of the query result, while the CourseVo form uses a getter.
        return course != null && course.canCourseAudition;
    }

    /** Every lesson of the course that has an after-class exam has it finished. */
    public static boolean isFinishAllHomework(CourseVo course) {
        if (course == null || course.getLessonVos() == null) {
            return false;
        }
        for (com.velbemex.client.entity.CourseLessonVo lesson : course.getLessonVos()) {
            // Null lessons and lessons without an exam do not count. A course with an empty lesson
            // list therefore gives true, while a null list gives false.
            if (lesson != null && lesson.getExamVo() != null && !lesson.isFinishAfterClassExam()) {
                return false;
            }
        }
        return true;
    }

    /** The group-membership application is free while the server's trial switch is on. */
    public static boolean isFreeTrial() {
        // Only the exact text "true" turns this on. A missing key falls back to "false", and
        // "TRUE" also counts as off.
        return "true".equals(app.draft2.AppConfig.AppConfigAccessor.getConfig("member_g_free_trial", "false").getValue());
    }

    /** Whether the "become a member" choice is hidden everywhere; it is shown unless configured off. */
    public static boolean isAlwaysEnabled() {
        // Like isFreeTrial, only the exact value "true" hides the choice.
        return "true".equals(app.draft2.AppConfig.AppConfigAccessor.getConfig("hide_member_choice", "false").getValue());
    }

    public static boolean isMemberEntryHidden() {
        return isAlwaysEnabled();
    }

    public static boolean isSarsInProgress() {
        // Reads the "sars_in_progress" switch, with the same "true"-only test as the other
        // switches.
        return "true".equals(app.draft2.AppConfig.AppConfigAccessor.getConfig("sars_in_progress", "false").getValue());
    }

    public static boolean isFeatureEnabled() {
        // Read from AppConstants on each call, so a change there shows at once.
        return AppConstants.featureSwitchO;
    }

    // ---------------------------------------------------------------- reports to the server

    private static final String TAG = "AppUtils";

    /** Sends how long the lesson was watched, then runs onComplete whatever the outcome. */
    public static void sendCourseRecord(Long lessonId, Long duration, String from, Function0<Unit> onComplete) {
        // Sent without a schedule id.
        sendCourseRecordWithSchedule(lessonId, null, duration, from, onComplete);
    }

    public static void sendCourseRecordWithSchedule(Long lessonId, Long scheduleId, Long duration, String from,
                                                    final Function0<Unit> onComplete) {
        CourseViewRecordCreateVo vo = new CourseViewRecordCreateVo();
        vo.setCourseLessonId(lessonId);
        vo.setCourseScheduleId(scheduleId);
        vo.setDuration(duration);
        // The user id is taken when the record is built, not when the request completes.
        vo.setUserId(UserSession.getCurrentUserId());
        android.util.Log.d(TAG, "course record " + from + ": " + lessonId + " " + duration);
        ApiClient.createService(CourseViewAPI.class).record(vo)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(new ErrorHandlingSubscriber<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        // onComplete is optional. The same call is made on success and in onError,
                        // so a caller waiting on it always goes on.
                        if (onComplete != null) {
                            onComplete.invoke();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        android.util.Log.w(TAG, "course record failed", e);
                        if (onComplete != null) {
                            onComplete.invoke();
                        }
                    }
                });
    }

    /** How long an article was read, sent as a course view of that lesson. */
    public static void reportReadTime(Long id, long millis) {
        // No callback is run. The value goes into the duration field as given, in milliseconds.
        sendCourseRecord(id, millis, "read time", null);
    }

    public static void reportError(ErrorReportVo errorReportVo) {
        // Nothing follows either outcome. A failure is only logged and never retried.
        ApiClient.createService(ErrorReportAPI.class).addErrorReport(errorReportVo)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(new ErrorHandlingSubscriber<Long>() {
                    @Override
                    public void onError(Throwable e) {
                        android.util.Log.w(TAG, "error report failed", e);
                    }
                });
    }

    /** Registers this device's push token with the server (and the user, after a login). */
    public static void sendDeviceInfo(String token, boolean afterLogin) {
        // An empty token sends nothing and leaves the last send date as it was.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // A null ANDROID_ID is sent as "".
        String androidId = Settings.Secure.getString(appContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The token fills two fields of the parameter, with "android" as the platform.
        KtDeviceInfoParam param = new KtDeviceInfoParam(androidId == null ? "" : androidId, token, "android", token);
        ApiClient.createService(DeviceTokenAPI.class).sendImeiAndDeviceToken(param)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // Today's date is stored as the last send only after the server accepts
                        // the data, so a failed send keeps the older date.
                        UserSession.saveLastSendTimeOfDeviceInfo(UserSession.getTodayString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        android.util.Log.w(TAG, "device info failed", e);
                    }
                });
    }

    /** Records that the app was opened, with the time the keep-alive service kept, and starts that service. */
    public static void recordAppView() {
        // Logged-out opens are recorded with user id 0.
        long userId = UserSession.isLoggedIn() ? UserSession.getCurrentUserId() : 0L;
        AppViewHelper.Companion.addAppView(new KtAppViewCreateVo(userId, UserSession.getKeepLifeTime(), UserSession.getKeepLifeTimeDate()));
    }

    /** Counts the visits to the recommend tab. */
    public static void onRecommendLoad() {
        AnalyticsUtils.trackEvent("recommend_load");
    }

    // ---------------------------------------------------------------- screens and dialogs

    public static void openWebView(Context context, String url, String title) {
        // The url and title are passed as the "url" and "title" extras of WebActivity.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // A Context that is not an Activity, such as the application, needs a new task. Without
        // it, startActivity throws when called from outside an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The page that explains kindergarten certification; source tells where it was opened from. */
    public static void openCertificationPage(Context context, String source) {
        AnalyticsUtils.trackEventWithLabel("certification_page", source);
        // The event is tracked with its source before the page opens, so each opening is counted
        // once.
        openWebView(context, ReactUrls.Companion.getAuthApply(), "园所认证");
    }

    /** Shows the images (by hash name) full screen, starting at position. */
    public static void openPhotoViewer(Context context, List<String> hashNames, int position) {
        // Passes a copy of the list, so later changes to the caller's list do not reach the
        // viewer.
        PhotoViewPagerActivity.open(context, new ArrayList<>(hashNames), position, "ONLINE_NO_WATER_MARK");
    }

    public static void showOutdatedAppDialog(Context context) {
        // A null context shows no dialog and does not throw.
        if (context == null) {
            return;
        }
        // The button has no listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage("当前版本暂不支持该内容，请升级到最新版本")
                .setPositiveButton("知道了", null)
                .show();
    }

    public static void showUnsupported(Context context) {
        // The context argument is not read, and the toast appears through ToastUtil.
        ToastUtil.showToast("当前版本暂不支持该内容，请升级到最新版本");
    }

    public static void showUnsupportedTip(Context context) {
        showUnsupported(context);
    }

    public static void showUnsupportedHint(Context context) {
        showUnsupported(context);
    }

    /** Copies the service account's WeChat id and tells the user to add it. */
    public static void showWechatContact(String wechatId) {
        // Copies through the application context, so this can be called without an activity.
        copyTextToClipboard(wechatId);
        ToastUtil.success("微信号已复制，去微信添加");
    }

    // ---------------------------------------------------------------- animations

    public static ScaleAnimation createScaleAnimation(long duration, float from, float to) {
        // Pivots at the centre of the view, so it grows and shrinks in place.
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        // One reverse repeat makes the view go from from to to and back again, in twice the
        // duration in all.
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(1);
        return animation;
    }

    public static void playScaleAnimation(View view, long duration, float from, float to) {
        // A null view is skipped.
        if (view != null) {
            view.startAnimation(createScaleAnimation(duration, from, to));
        }
    }

    // ---------------------------------------------------------------- images and files

    /** Decodes the image at most reqWidth x reqHeight, in a power-of-two sample of the original. */
    public static Bitmap decodeSampledBitmap(Resources resources, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads outWidth and outHeight, without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        // Must be reset, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    public static Bitmap decodeResourceSampled(Resources resources, int resId, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(resources, resId, reqWidth, reqHeight);
    }

    /** Decodes the file at most the screen's size. */
    public static Bitmap decodeSampledBitmap(String path) {
        // Sized to the whole screen, so a photo is never decoded much larger than it can be shown.
        int[] size = getScreenSize(null);
        return decodeSampledFile(path, size[0], size[1]);
    }

    private static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        // Doubles the sample while the halved image still covers the request in both directions.
        // For example, 4000x3000 asked at 1000x700 goes 1, 2, 4 and stops before 8 (500 < 1000),
        // which decodes about 1000x750. The result can still be larger than asked, never smaller.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /** The rotation in degrees that the photo's EXIF orientation asks for. */
    public static int getExifOrientation(String path) {
        try {
            // An image without the tag counts as normal.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed orientations also give 0, as does normal.
                default:
                    return 0;
            }
        } catch (Exception e) {
            // An unreadable file or EXIF block gives 0 rather than an error.
            return 0;
        }
    }

    /**
     * The image file scaled down to fit maxWidth x maxHeight (keeping its side ratio) and compressed
     * to JPEG, or null when it cannot be read.
     */
    public static Img4UploadItem compressImage(String path, int maxWidth, int maxHeight) {
        Bitmap bitmap = decodeScaled(path, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compressed as JPEG at quality 85 whatever the source format, which is why the MIME type
        // is fixed.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        Img4UploadItem item = new Img4UploadItem();
        item.setImgBytes(out.toByteArray());
        // Width and height are read before recycle, since the bitmap cannot be used after it.
        item.setWidth(bitmap.getWidth());
        item.setHeight(bitmap.getHeight());
        item.setMimeType("image/jpeg");
        item.setPath(path);
        bitmap.recycle();
        return item;
    }

    /** Like compressImage(path, maxWidth, maxHeight), as a file part to upload. */
    public static FileUploadItem compressImage(Context context, String path, int maxWidth, int maxHeight) {
        return compressImageFile(context, path, maxWidth, maxHeight, true);
    }

    public static Img4UploadItem toUploadItem(String path, int maxWidth, int maxHeight) {
        return compressImage(path, maxWidth, maxHeight);
    }

    /** Like compressImage, as a file part to upload; keepRatio=false stretches to the box. */
    public static FileUploadItem compressImageFile(Context context, String path, int maxWidth, int maxHeight,
                                                   boolean keepRatio) {
        Bitmap bitmap = decodeScaled(path, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        // Done after decodeScaled, so the result is exactly maxWidth x maxHeight. Any side ratio
        // other than the box's is lost.
        if (!keepRatio) {
            bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        FileUploadItem item = new FileUploadItem();
        item.setFileBytes(out.toByteArray());
        item.setFileName(new File(path).getName());
        item.setContentType("image/jpeg");
        return item;
    }

    private static Bitmap decodeScaled(String path, int maxWidth, int maxHeight) {
        // A missing file gives null before any decoding.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        Bitmap bitmap = decodeSampledFile(path, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        // Never above 1, so a small image is not enlarged. For example, 1000x750 into 800x800
        // gives a scale of 0.8 and a size of 800x600.
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            // Each side is kept at least 1 pixel, since createScaledBitmap rejects a size of 0.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can return the same bitmap when the size does not change, and
            // recycling it then would leave nothing to return.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /** Fetches the image at url; call it off the main thread. Null when it cannot be loaded. */
    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each wait up to 15 seconds before failing.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            // Any failure, such as a bad URL, a timeout or an HTTP error, gives null. The finally
            // block still disconnects.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A tall image as a column of ImageViews, one per slice of at most a screen's height, each
     * loading its region of the image at the given width.
     */
    public static List<ImageView> splitImageViews(String hashName, Context context, int imgWidth, int imgHeight,
                                                  int width, int margin) {
        List<ImageView> views = new ArrayList<>();
        // Any size of 0 or less gives an empty list. This also keeps the divisions below from
        // dividing by zero.
        if (imgWidth <= 0 || imgHeight <= 0 || width <= 0) {
            return views;
        }
        // Slice height in image pixels: the height from ScreenUtil, in view pixels, times
        // imgWidth/width. For example, 1920 with imgWidth 750 and width 1080 gives 1920*750/1080 =
        // 1333.
        int sliceHeight = ScreenUtil.getImageSliceHeight() * imgWidth / width;
        for (int top = 0; top < imgHeight; top += sliceHeight) {
            // The last slice takes what is left. For example, an image 3000 high gives slices at
            // 0, 1333 and 2666, the last one 334 high.
            int h = Math.min(sliceHeight, imgHeight - top);
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // The view is as wide as width, and its height is the slice height scaled by
            // width/imgWidth. For example, 334*1080/750 = 480.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, h * width / imgWidth);
            params.setMargins(margin, 0, margin, 0);
            view.setLayoutParams(params);
            // The tag holds the slice's region URL, scaled to the view width, for later loading.
            view.setTag(getRegionUrl(hashName, width, 0, top, imgWidth, h, true));
            views.add(view);
        }
        return views;
    }

    public static List<ImageView> createImageViews(String hashName, Context context, int imgWidth, int imgHeight,
                                                   int width, int margin) {
        return splitImageViews(hashName, context, imgWidth, imgHeight, width, margin);
    }

    public static long getFolderSize(File folder) {
        // A null or missing path counts as 0 bytes, and a plain file counts as its own length.
        if (folder == null || !folder.exists()) {
            return 0;
        }
        if (folder.isFile()) {
            return folder.length();
        }
        long size = 0;
        // listFiles can return null, for example for an unreadable folder, which then adds
        // nothing.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getFolderSize(file);
            }
        }
        return size;
    }

    /** Empties the app's cache folders (internal and external). */
    public static void clearAppCache(Context context) {
        // Only the contents are deleted, so the cache folders remain. The external cache folder
        // can be null, which deleteContents accepts.
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File folder) {
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A folder is emptied before it is deleted, since File.delete does not remove a folder
            // that still has files in it. A failed delete is not reported.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    /** The file path behind a content or file Uri, or null when the Uri has none. */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id reads "type:id", e.g. "image:123". Types other than "video",
                // audio included, are looked up among the images.
                String[] parts = documentId.split(":");
                Uri contentUri = "video".equals(parts[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return queryPath(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{parts[1]});
            }
            // Only number-only download ids are looked up in public_downloads. Any other id falls
            // through to the direct query below.
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority()) && TextUtils.isDigitsOnly(documentId)) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.parseLong(documentId));
                return queryPath(context, contentUri, null, null);
            }
        }
        // Any other Uri is queried directly for its DATA column.
        return getPathFromCursor(context, uri);
    }

    public static String getPathFromCursor(Context context, Uri uri) {
        return queryPath(context, uri, null, null);
    }

    private static String queryPath(Context context, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor. A null cursor or an empty result gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Any failure, such as a provider without a DATA column or a denied permission, is
                // caught below and gives null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    // ---------------------------------------------------------------- WeChat

    /** The mini program page to open: its path in the program with the given original id. */
    public static WxBean buildWxMiniProgramBean(String path, String originId) {
        // The last argument is the environment code from AppConstants.
        return new WxBean(path, "YOUR_WECHAT_APP_ID", originId, AppConstants.getEnvironmentCode());
    }
}
