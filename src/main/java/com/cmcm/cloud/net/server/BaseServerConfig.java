/*
 * Sends a UTF-8 url-encoded form by POST and, on status 200, stores the whole reply body in the
 * caller's HttpResponse2. post encodes the form first, so its length is known before the
 * connection opens. It then writes the form, reads the status and body, and always disconnects.
 * Failures come back as int codes instead of exceptions.
 */
package com.cmcm.cloud.net.server;

import com.cmcm.cloud.net.http.ErrorMapper;
import com.cmcm.cloud.net.http.response.HttpResponse2;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Posts a form to a server and keeps the answer's body.
 */
public class BaseServerConfig {

    /**
     * @return 0 with the body in response; the HTTP status when it is not 200; a negative network
     *         code (ErrorMapper) when the connection failed
     */
    public int post(String url, List<NameValuePair> params, HttpResponse2 response) {
        HttpURLConnection conn = null;
        try {
            // Encoding before opening means an encoding failure happens before any connection
            // exists; the byte count also feeds setFixedLengthStreamingMode.
            byte[] form = encodeForm(params).getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Streams the body with a fixed Content-Length instead of buffering it; this must be
            // set before getOutputStream, and writing a byte count other than form.length fails.
            conn.setFixedLengthStreamingMode(form.length);
            OutputStream out = conn.getOutputStream();
            out.write(form);
            out.close();
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                // A non-200 status leaves response untouched; for example 404 is returned as 404,
                // a positive number unlike the negative network codes.
                return status;
            }
            response.setData(readAll(conn.getInputStream()));
            return 0;
        } catch (IOException e) {
            // Covers errors from connecting, writing, reading the status and reading the body, so
            // a dropped read also yields a network code and leaves response unset.
            return ErrorMapper.toErrorCode(e);
        } finally {
            if (conn != null) {
                // Runs on every path, including the early status return.
                conn.disconnect();
            }
        }
    }

    /**
     * Joins pairs as name=value with '&'; for example (a, "x y") and (b, null) give a=x+y&b=,
     * since URLEncoder turns spaces into + and a null value leaves only the name and '='.
     */
    private static String encodeForm(List<NameValuePair> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair param : params) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=');
            if (param.getValue() != null) {
                form.append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }
        return form.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        // Reached only when the whole body was read; an exception skips it and leaves cleanup to
        // disconnect in post.
        in.close();
        return body.toByteArray();
    }
}
