/*
 * Feature flag that adds a feedback URL and a second switch, feedbackEnabled, which starts false.
 */
package com.cmcm.cloud.config;

public class FeedbackConfig extends FeatureFlag {
    /**
     * Package-visible so that CloudConfig's constructor can set the default directly.
     */
    String url;
    private boolean feedbackEnabled;

    public String getUrl() {
        return url;
    }

    public boolean isFeedbackEnabled() {
        return feedbackEnabled;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFeedbackEnabled(boolean feedbackEnabled) {
        this.feedbackEnabled = feedbackEnabled;
    }
}
