/*
 * Static java.io helpers that report failure through return values instead of exceptions.
 * copyDirectory builds on copyFile, which builds on writeToFile.
 */
package com.cmcm.cloud.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * File helpers of the engine: copy, move, rename, delete and write files.
 */
public class DatabaseManager {

    /**
     * Writes the stream into the file, replacing it. The stream is left open.
     */
    public static boolean writeToFile(InputStream in, File file) {
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so a failure part-way leaves a partial
            // file and returns false.
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.close(out);
        }
    }

    public static boolean copyFile(String fromPath, String toPath) {
        InputStream in = null;
        try {
            in = new FileInputStream(fromPath);
            return writeToFile(in, new File(toPath));
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.close(in);
        }
    }

    /**
     * Copies the files and sub-folders of fromDir into toDir, creating toDir when missing.
     */
    public static void copyDirectory(String fromDir, String toDir) {
        File[] files = new File(fromDir).listFiles();
        File dest = new File(toDir);
        // The target is created before the source is listed, so a missing or unreadable fromDir
        // still leaves an empty toDir.
        dest.mkdirs();
        if (files == null) {
            return;
        }
        for (File f : files) {
            File target = new File(dest, f.getName());
            if (f.isDirectory()) {
                // Recurses for sub-folders. The results of single copies are not collected, so the
                // method gives no sign of which files were copied.
                copyDirectory(f.getPath(), target.getPath());
            } else {
                copyFile(f.getPath(), target.getPath());
            }
        }
    }

    /**
     * Moves the top-level files of fromDir into toDir, creating toDir when missing. Files that
     * cannot be moved stay where they are.
     */
    public static void moveFiles(String fromDir, String toDir) {
        File[] files = new File(fromDir).listFiles();
        File dest = new File(toDir);
        dest.mkdirs();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Only regular files move; sub-folders and their contents stay in fromDir.
            if (f.isFile()) {
                f.renameTo(new File(dest, f.getName()));
            }
        }
    }

    public static boolean deleteFile(String path) {
        // File.delete() returns false for a missing file or a non-empty folder.
        return new File(path).delete();
    }

    /**
     * Returns 1 when the file was renamed, 0 otherwise.
     */
    public static int renameFile(String fromPath, String toPath) {
        return new File(fromPath).renameTo(new File(toPath)) ? 1 : 0;
    }

    /**
     * The MIME type for the file name's extension, or null when unknown.
     */
    public static String getMimeType(String path) {
        // Looks only at the name's extension through the JDK's file-name map; the file is not
        // opened.
        return URLConnection.guessContentTypeFromName(path);
    }
}
