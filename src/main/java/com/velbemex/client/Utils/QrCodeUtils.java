/*
 * Turns text into QR code images with ZXing. createQrCodeBitmap returns a black-on-white bitmap,
 * optionally cropped to the code itself. saveQrCodeImage renders one at a fixed size, stores it in
 * the photo album and reports the saved path on the main thread. Both encode UTF-8 at
 * error-correction level H.
 */
package com.velbemex.client.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.StringUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {

    /**
     * Returns null when StringUtils.isEmpty(url) is true or when encoding fails.
     */
    public static Bitmap createQrCodeBitmap(String url, int width, int height, boolean trimTightly) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // Narrows the quiet zone around the code to one module.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            QRCodeWriter codeWriter = new QRCodeWriter();
            BitMatrix matrix = codeWriter.encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            // Trimming changes the bitmap size: the result follows the matrix, not the requested
            // width and height.
            if (trimTightly) {
                matrix = trimMatrix(matrix);
            }
            int orgWidth = matrix.getWidth();
            int orgHeight = matrix.getHeight();
            int[] pixels = new int[orgWidth * orgHeight];
            for (int y = 0; y < orgHeight; y++) {
                for (int x = 0; x < orgWidth; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black and all others opaque white. RGB_565
                        // drops alpha, which these colours do not use.
                        pixels[y * orgWidth + x] = 0xff000000;
                    } else {
                        pixels[y * orgWidth + x] = 0xffffffff;
                    }
                }
            }
            return Bitmap.createBitmap(pixels, 0, orgWidth, orgWidth, orgHeight, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the smallest rectangle holding every set module, given as {left, top, width, height},
     * into a new matrix at the origin that is one column and one row wider. For example, {12, 12,
     * 100, 100} yields a 101×101 matrix read from columns and rows 12 to 112.
     */
    private static BitMatrix trimMatrix(BitMatrix matrix) {
        int[] rect = matrix.getEnclosingRectangle();
        int resWidth = rect[2] + 1;
        int resHeight = rect[3] + 1;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rect[0], j + rect[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }

    /**
     * Can be called off the main thread, because the callback is posted to the main looper. Null
     * or empty content returns without a callback, and a WriterException is only logged, also
     * without a callback.
     */
    public static void saveQrCodeImage(Context context, String content,
                                       int width, int height, QrCodeCallback callback) {
        try {
            if (content == null || "".equals(content)) {
                return;
            }
            // There is no MARGIN hint, so ZXing's default quiet zone applies here.
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, width, height, hints);
            // The pixel loop assumes the matrix is exactly width by height.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width,
                    height, Bitmap.Config.RGB_565);
            // The file is named from the current time as year, month and day, an underscore, then
            // hours, minutes and seconds, plus .jpg. A null uri means the save failed, and the
            // callback then gets null.
            final Uri uri = MediaUtils.saveBitmapToAlbum(bitmap, context, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg", "yskd", 100);
            if (uri != null) {
                new Handler(Looper.getMainLooper()).post(()->{
                    if (callback != null) {
                        callback.onSaved(MediaUtils.getPathFromUri(context, uri));
                    }
                });
            } else {
                new Handler(Looper.getMainLooper()).post(()->{
                    if (callback != null) {
                        callback.onSaved(null);
                    }
                });
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    public interface QrCodeCallback {
        /**
         *
         * @param path 二维码保存的路径，为null时表示保存失败
         */
        void onSaved(String path);
    }
}
