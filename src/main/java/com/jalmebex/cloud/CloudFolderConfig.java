/*
 * Loads a provider's folder settings as a key map from a .cfg file under the cloud cache
 * directory. When that file is absent, it first moves a legacy .foldersconfig file across.
 */
package com.jalmebex.cloud;

import android.content.Context;

import com.jalmebex.common.storage.CacheDirs;
import com.jalmebex.util.store.FileConfigMap;
import com.jalmebex.util.crypto.CryptoUtils;
import com.cmcm.cloud.common.util.CloudCacheDirs;

import java.io.File;
import java.util.Set;

public class CloudFolderConfig extends FileConfigMap {
    public CloudFolderConfig(Context context, String providerName) {
        super(16);
        File configDir = new File(CloudCacheDirs.getCacheDir(context),
                "cloud");
        configDir.mkdirs();
        File file = new File(configDir, providerName + ".cfg");
        // Migration runs only when the new file is missing, and the old file is deleted only after
        // a successful copy.
        if (!file.exists()) {
            // Migrate the config from the old location.
            File file2 = new File(new File(CacheDirs.getCacheDir(context),
                    "cloud"), providerName + ".foldersconfig");
            if (file2.exists()) {
                if (CryptoUtils.copyFile(file2, file)) {
                    CryptoUtils.deleteFile(file2);
                }
            }
        }
        load(file);
    }

    /**
     * Builds a fresh config on every call, loading from disk, and returns the stored keys as the
     * folder names.
     */
    public static Set getFolderNames(Context context, String providerName) {
        CloudFolderConfig folderConfig = new CloudFolderConfig(context, providerName);
        return folderConfig.getAll().keySet();
    }
}
