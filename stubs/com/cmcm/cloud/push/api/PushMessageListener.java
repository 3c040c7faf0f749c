package com.cmcm.cloud.push.api;

/**
 * Stand-in for the push SDK's listener interface (the SDK is not served).
 */
public interface PushMessageListener {

    String getChannelId();

    void onPushMessage(PushMessage msg);
}
