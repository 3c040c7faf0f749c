/*
 * Unset values stay null in the built config.
 */
package com.cmcm.cloud.push.api;

/**
 * Stand-in for the push SDK's settings builder (the SDK is not served).
 */
public class PushConfigBuilder {

    private String taskBackUrl;
    private String reportUrl;
    private String senderId;

    public PushConfigBuilder setTaskBackUrl(String url) {
        taskBackUrl = url;
        return this;
    }

    public PushConfigBuilder setReportUrl(String url) {
        reportUrl = url;
        return this;
    }

    public PushConfigBuilder setSenderId(String id) {
        senderId = id;
        return this;
    }

    public PushConfig build() {
        return new PushConfig(taskBackUrl, reportUrl, senderId);
    }
}
