/*
 * getValue parses content anew on each call.
 */
package com.cmcm.cloud.push.api;

import org.json.JSONObject;

/**
 * Stand-in for the push SDK's message (the SDK is not served): a push id, the channel it is sent
 * on and its content, a JSON object whose fields getValue reads.
 */
public class PushMessage {

    private final String pushId;
    private final String channelId;
    private final String content;

    public PushMessage(String pushId, String channelId, String content) {
        this.pushId = pushId;
        this.channelId = channelId;
        this.content = content;
    }

    public String getPushId() {
        return pushId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns null when the content has no such field or is not a JSON object.
     */
    public String getValue(String key) {
        try {
            JSONObject json = new JSONObject(content);
            return json.has(key) ? json.getString(key) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
