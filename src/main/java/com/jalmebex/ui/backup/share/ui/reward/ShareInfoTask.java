/*
 * Runs on the loader's thread and issues a GET for ShareInfoLoader.shareUrl. The response goes to
 * a ShareInfoResponseHandler tied to the loader's callback. Exceptions are printed and dropped, so
 * a failed request changes stored texts only where the handler has already cleared them.
 */
package com.jalmebex.ui.backup.share.ui.reward;

import com.jalmebex.util.net.HttpClient;

class ShareInfoTask implements Runnable {

    final ShareInfoLoader loader;

    ShareInfoTask(ShareInfoLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        try {
            HttpClient.request(
                    ShareInfoLoader.shareUrl,
                    "GET",
                    null,
                    new ShareInfoResponseHandler(this, loader.listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
