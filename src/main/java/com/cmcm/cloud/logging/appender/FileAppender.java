/*
 * Process-wide rotating-file appender that writes to a secondary directory. It falls back to a
 * folder on external storage when no directory has been set.
 */
package com.cmcm.cloud.logging.appender;

import android.text.TextUtils;

import com.cmcm.cloud.common.util.CloudCacheDirs;
import com.cmcm.cloud.core.util.StorageUtils;
import com.cmcm.cloud.logging.core.ScrollController;

public class FileAppender extends RotatingFileAppender {
    public static FileAppender instance = null;

    /**
     * The config is only used on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized FileAppender getInstance(ScrollController config) {
        FileAppender fileAppender;
        synchronized (FileAppender.class) {
            if (instance == null) {
                instance = new FileAppender(config);
            }
            fileAppender = instance;
        }
        return fileAppender;
    }

    private FileAppender(ScrollController config) {
        super(config);
    }

    @Override
    public String getDir() {
        // Fills in the external path only while dir is empty and storage is mounted. Otherwise it
        // returns the current value, which may be null.
        if (StorageUtils.isExternalStorageMounted() && TextUtils.isEmpty(this.dir)) {
            this.dir = CloudCacheDirs.getExternalRoot() + "/CM_Cloud/Log";
        }
        return this.dir;
    }
}
