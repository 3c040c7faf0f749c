/*
 * Recurses into subdirectories first; a nonexistent path does nothing.
 */
package com.cmcm.common.kinfoc;

import java.io.File;

/**
 * Stands in for the reporting SDK's file helper. Only the member the app calls.
 */
public class FileHelper {

    /**
     * Deletes everything inside the directory and keeps the directory itself.
     */
    public static void clearDirectory(String path) {
        File[] children = new File(path).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clearDirectory(child.getPath());
            }
            child.delete();
        }
    }
}
