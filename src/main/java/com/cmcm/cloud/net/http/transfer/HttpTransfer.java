/*
 * Runs the photo server's requests for one account. The form-post execute delegates to
 * BaseServerConfig.post with retries. The upload execute and download open their own connections
 * and stream through copy, which checks the shared stopped flag after each block. Each of these
 * methods ends in one int code, 0 for success, and reports it through its callback.
 */
package com.cmcm.cloud.net.http.transfer;

import com.cmcm.cloud.net.cloud.transfer.AlbumCallback;
import com.cmcm.cloud.net.cloud.transfer.AlbumQuery;
import com.cmcm.cloud.net.http.ErrorMapper;
import com.cmcm.cloud.net.http.RequestType;
import com.cmcm.cloud.net.http.account.CloudAccount;
import com.cmcm.cloud.net.http.response.HttpResponse2;
import com.cmcm.cloud.net.server.BaseServerConfig;

import org.apache.http.NameValuePair;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Runs the photo server's requests for one account: signed form posts, file uploads (PUT of the
 * file to the URL the server gave) and file downloads. pause() and cancel() stop a running upload
 * or download at its next block, which then ends with ErrorMapper.STOPPED.
 */
public class HttpTransfer {
    private final CloudAccount account;
    /**
     * Volatile because pause and cancel set it from another thread while copy reads it on the
     * transferring thread.
     */
    private volatile boolean stopped;

    public HttpTransfer(CloudAccount account) {
        this.account = account;
    }

    /**
     * pause and cancel do the same thing: they only set the flag. Because each transfer resets the
     * flag when it starts, a call made before a transfer begins has no effect on it.
     */
    public void pause() {
        stopped = true;
    }

    public void cancel() {
        stopped = true;
    }

    /**
     * Posts the parameters, trying again up to retryCount times after a network failure.
     *
     * @return 0, or the network error code the callback also got
     */
    public int execute(RequestType type, List<NameValuePair> params, int retryCount, TransferEndCallback callback) {
        callback.onStart();
        HttpResponse2 response = new HttpResponse2(0);
        int code = new BaseServerConfig().post(type.getUrl(), params, response);
        // A negative code counts as a network failure and is retried; 0 or a positive code stops
        // the loop. For example, retryCount 2 allows up to 3 posts. The same response object is
        // reused on every try.
        for (int i = 0; i < retryCount && code < 0; i++) {
            code = new BaseServerConfig().post(type.getUrl(), params, response);
        }
        // A positive code is treated as an HTTP status and reported as HTTP_STATUS, so the result
        // is always 0 or negative.
        if (code > 0) {
            code = ErrorMapper.HTTP_STATUS;
        }
        callback.onTransferEnd(code, response);
        return code;
    }

    public int execute(AlbumQuery request, AlbumCallback callback) {
        stopped = false;
        callback.onStart(request);
        int code;
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            in = new FileInputStream(request.getLocalPath());
            conn = open(request.getRemotePath());
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            // Declares size as the exact body length and streams without buffering, so
            // request.getSize() must match the file.
            conn.setFixedLengthStreamingMode(request.getSize());
            OutputStream out = conn.getOutputStream();
            code = copy(in, out, done -> callback.onProgress(request, done));
            // After an early STOPPED from copy, fewer bytes than declared were written, and
            // closing may throw; the catch below still reports STOPPED because the flag is set.
            out.close();
            // The server's status is checked only when the whole file was sent.
            if (code == 0 && conn.getResponseCode() / 100 != 2) {
                code = ErrorMapper.HTTP_STATUS;
            }
        } catch (IOException e) {
            // Any IOException while the flag is set counts as a stop rather than a network error.
            code = stopped ? ErrorMapper.STOPPED : ErrorMapper.toErrorCode(e);
        } finally {
            // The file stream and the connection are released on every path, including failures.
            close(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
        callback.onResult(request, code);
        return code;
    }

    /**
     * Writes the file at request.getUrl() to request.getSavePath().
     */
    public int download(DownloadRequest request, TransferListener listener) {
        stopped = false;
        listener.onTransferStart(request);
        int code;
        HttpURLConnection conn = null;
        OutputStream out = null;
        try {
            conn = open(request.getUrl());
            // Only 200 is accepted; any other status, a redirect included, ends the download with
            // HTTP_STATUS before a file is opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                code = ErrorMapper.HTTP_STATUS;
            } else {
                out = new FileOutputStream(request.getSavePath());
                InputStream in = conn.getInputStream();
                code = copy(in, out, done -> listener.onTransferProgress(request, done));
                in.close();
            }
        } catch (IOException e) {
            // Unlike the upload, an IOException here is mapped by its type even after a stop.
            code = ErrorMapper.toErrorCode(e);
        } finally {
            close(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
        // The listener hears about failures, STOPPED included; a success gets no end callback from
        // this method.
        if (code != 0) {
            listener.onTransferError(request, code);
        }
        return code;
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(60000);
        return conn;
    }

    private interface Progress {
        void onProgress(long done);
    }

    /**
     * Progress is the running total, reported after each block. The stop flag is checked after
     * that report, so at most one 16 KiB block more is written after pause or cancel. For example,
     * with three full reads of a 40 KiB file, progress reports 16384, 32768 and 40960 bytes.
     */
    private int copy(InputStream in, OutputStream out, Progress progress) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        long done = 0;
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            done += n;
            progress.onProgress(done);
            if (stopped) {
                return ErrorMapper.STOPPED;
            }
        }
        return 0;
    }

    /**
     * Errors on close are ignored so that they never replace the result code already found.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
