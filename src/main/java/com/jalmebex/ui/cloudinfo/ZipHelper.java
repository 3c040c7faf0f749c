/*
 * Writes a file or a whole directory tree into a new zip archive. zipFile opens the output and
 * starts the recursion at the input's own name, and addToZip writes each file as an entry named
 * relative to the input's parent, adding an entry for each empty directory.
 */
package com.jalmebex.ui.cloudinfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 数据压缩相关操作
 */

public class ZipHelper {
    /**
     * 数据压缩实现
     *
     * @param inputPath 输入路径
     * @param outZipPath 输出路径
     */
    public static void zipFile(String inputPath, String outZipPath)
            throws IOException {
        // Null paths return without creating an archive.
        if (inputPath == null || outZipPath == null) {
            return;
        }
        ZipOutputStream outputStream = new ZipOutputStream(new FileOutputStream(outZipPath));
        File zipFile = new File(inputPath);
        // Splitting into parent and name keeps entry names relative: for input /data/logs the
        // entries become logs/a.txt and so on.
        addToZip(zipFile.getParent() + File.separator, zipFile.getName(), outputStream);
        outputStream.flush();
        // Closing the zip stream writes the archive's central directory, without which the file
        // cannot be read as a zip.
        outputStream.close();
    }

    private static void addToZip(String filePath, String sub, ZipOutputStream outputStream)
            throws IOException {
        if (outputStream == null) {
            return;
        }
        // filePath stays the fixed parent prefix through the recursion; only sub grows.
        File file = new File(filePath + sub);
        if (file.isFile()) {
            ZipEntry entry = new ZipEntry(sub);
            FileInputStream inputStream = new FileInputStream(file);
            // The entry header must be written before the file's bytes.
            outputStream.putNextEntry(entry);

            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, length);
            }

            inputStream.close();
        } else {
            String[] childList = file.list();
            if (childList.length <= 0) {
                // An empty directory gets an entry ending in the separator so it survives in the
                // archive; non-empty directories get no entry of their own.
                outputStream.putNextEntry(new ZipEntry(sub + File.separator));
            }

            for (String s : childList) {
                addToZip(filePath, sub + File.separator + s, outputStream);
            }
        }
    }
}
