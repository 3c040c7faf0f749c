package com.cmcm.cloud.network.file.request;

import com.cmcm.cloud.net.http.transfer.DownloadRequest;

/**
 * The download of a whole picture file (restore), written to its temp path.
 */
public class FileDownloadRequest extends DownloadRequest {
}
