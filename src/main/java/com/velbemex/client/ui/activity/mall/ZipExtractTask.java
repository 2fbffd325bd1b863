/*
 * Extracts a zip archive into a target directory on an AsyncTask, showing byte progress in a
 * ProgressDialog when a context is given, and then scans the extracted folder. The constructor
 * creates the target directory and the dialog. onPreExecute shows the dialog, doInBackground runs
 * extractAll, and ProgressOutputStream publishes the running byte count as each chunk is written.
 * onPostExecute dismisses the dialog. On failure it reports onFailure; on success it deletes the
 * archive and calls extract, which passes the folder to FileScanner.scan and reports through
 * ExtractCallback. isZipFile is a separate static check of a file's first four bytes.
 */
package com.velbemex.client.ui.activity.mall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import app.longimage.Logger;

import com.blankj.utilcode.util.FileUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.ui.activity.BaseActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipException;

import evlatra.FileScanner;
import evlatra.ScanResult;

import rx.Observable;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class ZipExtractTask extends AsyncTask<Void, Integer, Long> {
    private final ProgressDialog progressDialog;
    private final File zipFile;
    private final File targetDir;
    private final Context context;
    /**
     * Both signatures are only used by isZipFile, which accepts a file whose first four bytes
     * equal either one.
     */
    private final static byte[] LOCAL_HEADER_SIG = new byte[]{80, 75, 3, 4};
    private final static byte[] END_RECORD_SIG = new byte[]{80, 75, 5, 6};
    /**
     * Running total of bytes written over all entries. Only ProgressOutputStream updates it, on
     * the background thread, and the total becomes the dialog's current progress.
     */
    private int extractedBytes = 0;
    private boolean verbose;

    /**
     * Set only by the public constructor and may be null; every callback call checks for null
     * first.
     */
    private ExtractCallback callback;

    public ZipExtractTask(final String inputFile, final String targetDir, final Context context, final boolean verbose, ExtractCallback callback) {
        this(inputFile, targetDir, context, verbose);
        this.callback = callback;
    }

    private ZipExtractTask(final String inputFile, final String targetDir, final Context context, final boolean verbose) {
        super();
        this.zipFile = new File(inputFile);
        this.targetDir = new File(targetDir);

        // A failed mkdirs is only logged and construction continues; extractAll later creates each
        // file's parent folder again as needed.
        if (!this.targetDir.exists()
                && !this.targetDir.mkdirs()) {
            Log.e("ZipExtractorTask", "Failed to make directories:"
                    + this.targetDir.getAbsolutePath());
        }
        // With a null context no dialog exists, and onPreExecute, onProgressUpdate and
        // onPostExecute skip every dialog step.
        if (context != null) {
            this.progressDialog = new ProgressDialog(context);
        } else {
            this.progressDialog = null;
        }

        this.context = context;
        this.verbose = verbose;

    }

    @Override
    protected void onPreExecute() {
        if (this.progressDialog != null) {
            this.progressDialog.setTitle("文件解压中...");
            this.progressDialog.setMessage(this.zipFile.getName());
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.progressDialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog calls cancel(true). AsyncTask then calls onCancelled rather
            // than onPostExecute, and this class does not override it, so neither the scan nor a
            // callback follows.
            this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
            this.progressDialog.show();
        }
    }

    @Override
    protected Long doInBackground(Void... params) {
        // The result is the total bytes extracted, or -1 if the archive could not be read or any
        // entry failed.
        return extractAll();
    }

    @Override
    protected void onPostExecute(Long result) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        if (!isCancelled()) {
            // A null or negative result means extractAll failed, and the archive is kept in that
            // case.
            if (result == null || result < 0) {
                if (callback != null) {
                    callback.onFailure();
                }
                return;
            }

            Logger.log("解压结束，可以跳转了");

            // The archive is deleted only after a successful extraction.
            FileUtils.delete(zipFile);

            // Runs once after extraction has finished. It scans targetDir, the extracted folder
            // rather than the archive, and needs context to be a BaseActivity.
            extract(((BaseActivity) context), targetDir, callback);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Without a context there is no dialog to update.
        if (progressDialog == null) {
            return;
        }

        // Two values mean (current, max): extractAll publishes (0, total size) once to set the
        // maximum, and ProgressOutputStream sends single running totals. For entries of 300 and
        // 700 bytes, the dialog first gets (0, 1000) and then totals rising to 1000.
        if (values.length > 1) {
            int max = values[1];
            this.progressDialog.setMax(max);
        } else {
            this.progressDialog.setProgress(values[0]);
        }
    }

    /**
     * A null activity returns before any callback. Otherwise onStart fires, a loading indicator is
     * shown and FileScanner.scan runs through ioToMainTransformer. The indicator is hidden on both
     * outcomes, and the callback gets onDone with the scan result and the same file, or onFailure
     * on an error or a null result. The activity must be a BaseActivity.
     */
    public static void extract(final Activity activity, File zipFile, ExtractCallback callback) {
        if (activity == null) {
            return;
        }

        if (callback != null) {
            callback.onStart(zipFile);
        }

        ((BaseActivity) activity).showLoading("文件准备中");
        Observable.just(zipFile)
                .map(FileScanner::scan)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(new ErrorHandlingSubscriber<ScanResult>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Exceptions thrown while hiding the indicator or reporting failure are
                        // caught and dropped here.
                        try {
                            ((BaseActivity) activity).hideLoading();

                            if (callback != null) {
                                callback.onFailure();
                            }
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onSuccess(ScanResult t) {
                        ((BaseActivity) activity).hideLoading();
                        if (t == null) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                            return;
                        }

                        if (callback != null) {
                            callback.onDone(t, zipFile);
                        }
                    }
                });
    }

    public interface ExtractCallback {

        void onDone(ScanResult scanResult, File zipDir);

        void onStart(File zipFile);

        void onFailure();
    }


    /**
     * Returns "utf-8" at the first file entry whose lower-cased name has one of the macOS markers,
     * and "GBK" otherwise. For example, "a.txt" together with "__MACOSX/._a.txt" gives utf-8,
     * while "a.txt" alone gives GBK. The enumeration passed in is used up.
     */
    private String detectCharset(Enumeration<ZipEntry> e) {
        while (e.hasMoreElements()) {
            ZipEntry entry = e.nextElement();
            if (entry.isDirectory()) {
                continue;
            }

            final String encoding2 = "utf-8";

            String name = entry.getName().toLowerCase();

            // archives made on macOS carry these entries and use UTF-8 names
            if (name.contains("__macosx") || name.contains(".ds_store")) {
                return encoding2;
            }
        }

        return "GBK";
    }


    private long extractAll() {
        long size = 0;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(this.zipFile);
            // This total becomes the dialog maximum and is cast to int for publishProgress.
            long zipSize = totalSize(zipFile);
            publishProgress(0, (int) zipSize);

            // detectCharset uses up its own enumeration, so the loop below asks the ZipFile for a
            // new one.
            String charset = detectCharset(zipFile.getEntries());

            // The prefix always ends in a separator, so a sibling folder whose name starts with
            // the target's name does not pass. With base /data/out the prefix is /data/out/:
            // /data/outside/x fails, and ../x.txt, which resolves to /data/x.txt, fails too.
            String basePath = targetDir.getCanonicalPath();
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;

            for (Enumeration<ZipEntry> e = zipFile.getEntries(); e
                    .hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                // Directory entries are skipped; the folders a file needs come from its parent
                // path below.
                if (entry.isDirectory()) {
                    continue;
                }

                // The raw name bytes are decoded with the detected charset, not with the library's
                // default encoding.
                String fileName = new String(entry.getRawName(), charset);

                File targetFile = new File(targetDir, fileName);

                // getCanonicalPath resolves ".." and symbolic links before the check. Entries that
                // land outside the target are logged and skipped, and a skip does not count as a
                // failure.
                if (!targetFile.getCanonicalPath().startsWith(basePrefix)) {
                    Log.e("ZipExtractorTask", "skip entry outside target dir: " + fileName);
                    continue;
                }

                if (!targetFile.getParentFile().exists()) {
                    //directories are separate zip entries, so this may occur
                    Log.e("ZipExtractorTask",
                            "make="
                                    + targetFile.getParentFile()
                                    .getAbsolutePath());
                    targetFile.getParentFile().mkdirs();
                }

                if (targetFile.exists()) {
                    if (context != null) {
                    }
                }

                OutputStream os = new ProgressOutputStream(targetFile);

                long copied = copyStream(zipFile.getInputStream(entry), os);
                os.close();
                // A failed copy deletes the partial file and throws, which ends the loop; the
                // catch turns the whole result into -1, and files written earlier stay on disk.
                if (copied < 0) {
                    targetFile.delete();
                    throw new IOException("Failed to extract " + fileName);
                }
                size += copied;
            }

        } catch (ZipException e) {
            // Any zip or I/O error sets the result to -1, whatever was already copied.
            e.printStackTrace();
            size = -1;

        } catch (IOException e) {
            e.printStackTrace();
            size = -1;
        } finally {
            try {
                zipFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return size;
    }

    /**
     * Sums the uncompressed size of every entry and skips unknown (negative) sizes; sizes 300, -1
     * and 700 give 1000.
     */
    private long totalSize(ZipFile zipFile) {
        long totalSize = 0;
        for (Enumeration<ZipEntry> e = zipFile.getEntries(); e.hasMoreElements(); ) {
            ZipEntry entry = e.nextElement();
            if (entry.getSize() >= 0) {
                totalSize += entry.getSize();
            }
        }
        return totalSize;
    }

    /**
     * Returns the bytes copied, or -1 after a read or write error, which is printed.
     * Both wrapped streams are closed here, including the caller's output stream.
     */
    private int copyStream(InputStream in, OutputStream out) {
        final int BUFFER_SIZE = 8192;
        byte[] buffer = new byte[BUFFER_SIZE];
        int count = 0;
        int n = 0;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(in, BUFFER_SIZE);
            bos = new BufferedOutputStream(out, BUFFER_SIZE);
            // Each read returns at most 8192 bytes, and count adds up every n. A 20000-byte entry
            // takes reads of 8192, 8192 and 3616.
            while ((n = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
                bos.write(buffer, 0, n);
                count += n;
            }
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            count = -1;

        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Only the three-argument write is overridden. BufferedOutputStream writes to this stream that
     * way, so progress moves in chunks of at most 8192 bytes.
     */
    private final class ProgressOutputStream extends FileOutputStream {

        public ProgressOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        @Override
        public void write(byte[] buffer, int offset, int count)
                throws IOException {
            super.write(buffer, offset, count);
            extractedBytes += count;
            // publishProgress is called on the background thread, and AsyncTask delivers the value
            // to onProgressUpdate on the UI thread.
            publishProgress(extractedBytes);
        }
    }

    /**
     * Reads only the first four bytes. Null, a directory, a file shorter than four bytes and a
     * read error all give false.
     */
    public static boolean isZipFile(File file) {
        boolean res = false;

        if (file == null) {
            return false;
        }

        if (file.isDirectory()) {
            return false;
        }

        InputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] buffer = new byte[4];
            if (is.read(buffer, 0, 4) == 4) {
                res = (Arrays.equals(LOCAL_HEADER_SIG, buffer) || Arrays.equals(END_RECORD_SIG, buffer));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }

        return res;
    }

}
