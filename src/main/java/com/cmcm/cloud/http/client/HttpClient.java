/*
 * Runs a cloud request synchronously. createRequest pairs a packet with a method, and the caller
 * sets the URL before calling execute. execute opens the URL, sends the method's name, reads the
 * whole body into memory and stores it in the given HttpResponse2. The connection is always
 * disconnected, even when reading throws.
 */
package com.cmcm.cloud.http.client;

import com.cmcm.cloud.http.request.HttpRequest;
import com.cmcm.cloud.http.request.HttpRequestPacket;
import com.cmcm.cloud.net.http.response.HttpResponse2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The cloud HTTP client over HttpURLConnection: runs a request and puts the answer's body into the
 * response. An answer other than 2xx throws, as HttpURLConnection does.
 */
public class HttpClient {

    public HttpRequest createRequest(HttpRequestPacket packet, HttpMethod method) {
        return new HttpRequest(packet, method);
    }

    public void execute(HttpRequest request, HttpResponse2 response) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        // Allows 15 s to connect and 60 s between reads; a stall longer than either surfaces as an
        // IOException from execute.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(60000);
        conn.setRequestMethod(request.getMethod().name());
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The read loop ends when read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The response gets the body only after it was read in full; if reading fails, its
            // data is left unchanged.
            response.setData(body.toByteArray());
        } finally {
            conn.disconnect();
        }
    }
}
