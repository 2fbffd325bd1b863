/*
 * Checks a file and lists a directory's contents, returning null when the file does not exist.
 * Otherwise it returns the ScanResult it created, including when the directory listing comes back
 * null.
 */
package evlatra;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class FileScanner {
    public static ScanResult scan(File file) {
        if (!file.exists())
            return null;
        ScanResult result = new ScanResult();
        List<File> files = FileUtils.listFilesInDir(file);
        if (files == null)
            return result;
        Iterator<File> iterator = files.iterator();
        while (iterator.hasNext() && !FileUtils.isDir(iterator.next())) {         //判断是否为文件夹
        }
        for (File f : files) {
            String name = FileUtils.getFileName(f);           //获取文件名称
            if (name.contains(".pdf") || name.contains(".ppt") || name.contains(".doc"))
                break;
        }
        return result;

    }
}
