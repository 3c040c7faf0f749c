/*
 * Repeated init() calls keep the first client.
 */
package com.cmcm.cloud.push;

import com.cmcm.cloud.push.api.PushClient;

/**
 * Stand-in for the push SDK's entry point (the SDK is not served): init() creates the one client,
 * getClient() returns it, or null before init().
 */
public class PushSdk {

    private static PushClient client;

    public static synchronized void init() {
        if (client == null) {
            client = new PushClient();
        }
    }

    public static synchronized PushClient getClient() {
        return client;
    }
}
