package com.jalmebex.util.file;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * File and list helpers shared by the folder listings.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class FileUtils {

    public static void sort(List list, Comparator comparator) {
        Collections.sort(list, comparator);
    }

    /** The index of key, or -(insertion point)-1 when it is absent, as Collections.binarySearch. */
    public static int binarySearch(List list, Object key, Comparator comparator) {
        return Collections.binarySearch(list, key, comparator);
    }

    /** A file in the app's private files folder. */
    public static File getDataFile(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }

    /** The last part of a path. */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The text after the last dot of the name ("" without one), with the dot when withDot. */
    public static String getExtension(String name, boolean withDot) {
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot < name.lastIndexOf('/')) {
            return "";
        }
        return name.substring(withDot ? dot : dot + 1);
    }

    /** Renames the file to name in its own folder; true when the rename was done. */
    public static boolean renameFile(File file, String name) {
        return file.renameTo(new File(file.getParentFile(), name));
    }

    public static boolean createFile(File file) {
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /** True when the path is no longer a folder on disk (deleted or unmounted). */
    public static boolean isDirectoryCached(String path) {
        return !new File(path).isDirectory();
    }
}
