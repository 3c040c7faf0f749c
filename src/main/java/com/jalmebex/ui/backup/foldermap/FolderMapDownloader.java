/*
 * Downloads a gzipped database with an HTTP GET and stores it unzipped at savePath through
 * GzipDownloadHandler.
 */
package com.jalmebex.ui.backup.foldermap;

import com.jalmebex.util.net.HttpClient;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

/**
 * downloads the foldermap db file
 */
public class FolderMapDownloader {
    static boolean download(String url, String savePath) {
        KLog.debug(LogModule.alone, "foldermap, download " + url);
        boolean result = false;
        try {
            HttpClient.request(url, "GET", null, new GzipDownloadHandler(savePath));
            // True means only that no exception escaped the request.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
