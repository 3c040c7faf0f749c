/*
 * Downloads the full config JSON and stores it through the owning CloudConfig along with the
 * version given by VersionFetchTask. A failed or empty download leaves both stored values
 * unchanged, so the next due version check sees the old version and asks again.
 */
package com.jalmebex.cloud2;

import android.text.TextUtils;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.http.client.HttpClient;
import com.cmcm.cloud.http.client.HttpClientFactory;
import com.cmcm.cloud.http.client.HttpMethod;
import com.cmcm.cloud.http.request.HttpRequest;
import com.cmcm.cloud.http.request.HttpRequestPacket;
import com.cmcm.cloud.net.http.response.HttpResponse2;

class ConfigFetchTask implements Runnable {
    final CloudConfig owner;
    final String ver;

    ConfigFetchTask(CloudConfig owner_, String ver_) {
        owner = owner_;
        ver = ver_;
    }

    @Override
    public void run() {
        final HttpClient http = HttpClientFactory.getClient();
        final HttpRequestPacket httpRequestPacket = new HttpRequestPacket();
        final HttpResponse2 httpResponse = new HttpResponse2(0);
        final HttpRequest request =
                http.createRequest(httpRequestPacket, HttpMethod.GET);

        // The current-millisecond parameter makes each request URL distinct, so a response cached
        // for an earlier URL is not matched.
        request.setUrl(owner.getConfigUrl() + "?t=" + System.currentTimeMillis());
        String json = "";
        try {
            http.execute(request, httpResponse);
            byte[] buffer = httpResponse.getData();
            if (buffer != null && buffer.length > 0) {
                // The bytes are decoded with the platform default charset.
                json = new String(httpResponse.getData());
            }
            // An empty body keeps the previously stored config and version. Any non-empty body is
            // stored as-is, with the version it was fetched for.
            if (!TextUtils.isEmpty(json)) {
                // The config is saved before the version, so a saved version always belongs to
                // config that was stored.
                owner.saveConfigData(json);
                owner.saveVersion(ver);
            }
        } catch (Exception e) {
            // Errors are only logged, so the stored config and version keep their earlier values.
            KLog.error(LogModule.network, String.format("BackgroundThread.post %s", KLog.describeThrowable(e)));
        }
    }

}
