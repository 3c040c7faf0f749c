/*
 * Fetches the small version file, reads its top-level "ver" field and asks CloudConfig to download
 * the config when that value differs from the saved version. It runs only when requestVersionIfDue
 * posts it, after the check time is already stored.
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

class VersionFetchTask implements Runnable {
    final CloudConfig owner;

    VersionFetchTask(CloudConfig owner_) {
        owner = owner_;
    }

    @Override
    public void run() {
        final HttpClient http = HttpClientFactory.getClient();
        final HttpRequestPacket httpRequestPacket = new HttpRequestPacket();
        final HttpResponse2 httpResponse = new HttpResponse2(0);
        final HttpRequest request =
                http.createRequest(httpRequestPacket, HttpMethod.GET);

        // The timestamp parameter keeps each version URL distinct, as in ConfigFetchTask.
        request.setUrl(owner.getConfigVersionUrl() + "?t=" + System.currentTimeMillis());

        String json = "";
        try {
            http.execute(request, httpResponse);
            byte[] buffer = httpResponse.getData();
            if (buffer != null && buffer.length > 0) {
                json = new String(httpResponse.getData());
            }

            // An empty or unparsable body gives "", so nothing further happens. For example, with
            // "5" saved, {"ver":"6"} leads to requestConfig("6") and {"ver":"5"} does nothing.
            String ver = owner.extractJsonString("ver", json);
            if (!TextUtils.isEmpty(ver)) {
                // The config is downloaded only when the version changes. The download stores the
                // version once the config is saved, so a failed download is tried again next time.
                if (!TextUtils.equals(ver, owner.getSavedVersion())) {
                    owner.requestConfig(ver);
                }
            }
        } catch (Exception e) {
            // Errors are only logged. Because the check time was saved before this task was
            // posted, the next attempt waits for the full interval.
            KLog.error(LogModule.network, String.format("requestVersion.BackgroundThread.post %s", KLog.describeThrowable(e)));
        }
    }
}
