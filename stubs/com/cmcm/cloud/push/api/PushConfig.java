/*
 * Holds the three values unchecked.
 */
package com.cmcm.cloud.push.api;

/**
 * Stand-in for the push SDK's client settings (the SDK is not served), made by PushConfigBuilder.
 */
public class PushConfig {

    final String taskBackUrl;
    final String reportUrl;
    final String senderId;

    PushConfig(String taskBackUrl, String reportUrl, String senderId) {
        this.taskBackUrl = taskBackUrl;
        this.reportUrl = reportUrl;
        this.senderId = senderId;
    }
}
