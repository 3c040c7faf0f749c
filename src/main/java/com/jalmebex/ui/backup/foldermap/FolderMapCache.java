/*
 * Downloads the folder-map files into the app's cache directory from URLs given by CloudConfig.
 * Each URL gets a timestamp query parameter in whole seconds. getVersion fetches a key/value
 * version file and parses its "version" entry; needsUpdate fetches the map itself to the path from
 * getCloudPath.
 */
package com.jalmebex.ui.backup.foldermap;

import android.text.TextUtils;
import android.util.Log;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.common.storage.CacheDirs;
import com.jalmebex.cloud2.CloudConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class FolderMapCache {
    /**
     * Resolved once when the class loads, from the app directory given by CacheDirs.
     */
    private static final String dir = CacheDirs.getAppDir(QuickApp.a()).getAbsolutePath();

    /**
     * Returns -1 when the download fails, the file is missing or larger than 5120 bytes, no
     * "version" line is reached, or parsing throws. Example: a file with "name" on its first line
     * and "version" set to 12 on its second returns 12.
     */
    public static int getVersion() {
        String versionPath = dir + "/foldermap_version";
        if(FolderMapDownloader.download(appendTimestamp(CloudConfig.getInstance().getConfUrl()), versionPath)) {
            File versionFile = new File(versionPath);
            if(versionFile.exists()) {
                if((int)versionFile.length() > 5120) {
                    Log.e("CloudFile", "version file too big, " + versionFile.length());
                } else {
                    try {
                        BufferedReader reader = new BufferedReader(new FileReader(versionPath));
                        String[] keyValue;
                        do {
                            String line = reader.readLine();
                            // An empty line or end of file ends the scan with -1, so a version
                            // entry placed after a blank line is never read.
                            if(TextUtils.isEmpty(line)) {
                                return -1;
                            }

                            keyValue = splitKeyValue(line);
                        } while(!keyValue[0].equals("version"));
                        return Integer.parseInt(keyValue[1]);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return -1;
    }

    /**
     * True means the map file was downloaded to getCloudPath.
     */
    public static boolean needsUpdate() {
        String cloudPath = getCloudPath();
        return FolderMapDownloader.download(appendTimestamp(CloudConfig.getInstance().getFolderMapUrl()), cloudPath);
    }

    public static String getCloudPath() {
        return dir + "/foldermap_cloud";
    }

    /**
     * Splits at the first occurrence of the separator character. If that character is first or
     * last on the line, both parts stay empty, so the line can never match "version".
     */
    private static String[] splitKeyValue(String line) {
        String[] keyValue = new String[]{"", ""};
        int separator = line.indexOf(61);
        if(separator > 0 && separator < line.length() - 1) {
            keyValue[0] = line.substring(0, separator);
            keyValue[1] = line.substring(separator + 1);
        }

        return keyValue;
    }

    /**
     * Appends the query with "?", so the URL is expected to carry no query of its own. The value
     * is whole seconds since the epoch.
     */
    private static String appendTimestamp(String url) {
        return url + "?time_stamp=" + System.currentTimeMillis() / 1000L;
    }
}
