/*
 * Builds one lazily created, process-wide set of feature switches from the bundled
 * custom_version_config XML resource. getInstance parses on first use under a double-checked lock,
 * and later calls return the same object, so the XML is read once per process. parseConfig walks
 * the pull-parser events and copies an attribute or a tag's text into the matching holder for each
 * recognised start tag. The holders are mutable and shared, so a setter called on one affects
 * every reader.
 */
package com.cmcm.cloud.config;

import android.content.res.XmlResourceParser;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.Serializable;

/**
 *  此类包含所有可由apk开发者配置的参数。通过发布渠道管理工具上传xml来改变apk内的配置。
 */
public class CloudConfig implements Serializable {

    /**
     * volatile so a thread that reads a non-null reference outside the lock also sees the fields
     * that parseConfig wrote before the reference was published.
     */
    private static volatile CloudConfig instance;

    public static CloudConfig getInstance() {
        // The outer test skips the lock once parsing is done; the inner test stops a thread that
        // waited on the lock from parsing a second time.
        if (instance == null) {
            synchronized (CloudConfig.class) {
                if (instance == null) {
                    instance = parseConfig();
                }
            }
        }
        return instance;
    }

    /**
     * When the XML lacks a tag, the defaults hold: every FeatureFlag starts enabled,
     * feedbackEnabled starts false, and number and type start at 0.
     */
    private FeedbackConfig feedback = new FeedbackConfig();

    private ChannelConfig channel = new ChannelConfig();

    private CloudSpaceConfig cloudSpace = new CloudSpaceConfig();

    private FeatureFlag help = new FeatureFlag();


    private FeatureFlag thirdPartLogin = new FeatureFlag();

    private FeatureFlag welcome = new FeatureFlag();

    private FeatureFlag commentMe = new FeatureFlag();

    private FeatureFlag thirdPartCloud = new FeatureFlag();

    private FeatureFlag invitationCode = new FeatureFlag();

    private CloudConfig() {
        // The default is a format pattern with one %s slot; a url tag in the XML replaces it
        // through setUrl.
        feedback.url = "https://tips.example/%s/m/others/quick_pic_tips_custom/main.html";
    }

    public FeatureFlag getInvitationCode() {
        return invitationCode;
    }

    public FeatureFlag getThirdPartCloud() {
        return thirdPartCloud;
    }

    public FeatureFlag getCommentMe() {
        return commentMe;
    }

    public FeatureFlag getWelcome() {
        return welcome;
    }

    public CloudSpaceConfig getCloudSpace() {
        return cloudSpace;
    }

    public FeatureFlag getThirdPartLogin() {
        return thirdPartLogin;
    }

    public FeatureFlag getHelp() {
        return help;
    }

    public ChannelConfig getChannel() {
        return channel;
    }

    public FeedbackConfig getFeedback() {
        return feedback;
    }

    /**
     * static synchronized locks CloudConfig.class, the same monitor getInstance already holds; the
     * lock is reentrant, so this call does not block on itself.
     */
    private static synchronized CloudConfig parseConfig() {
        final QuickApp app = QuickApp.getInstance();
        XmlResourceParser parser = app.getResources().getXml(R.xml.custom_version_config);
        // The parse fills a fresh object, so getInstance publishes it only after the loop has
        // finished or been cut short.
        CloudConfig config = new CloudConfig();
        try {
            int eventType = parser.getEventType();
            while (eventType !=
                    XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        final String tagName = parser.getName();
                        // Tag names match case-sensitively and regardless of nesting, so a number,
                        // url or type tag anywhere in the file updates channel, feedback or
                        // cloudSpace.
                        if (tagName.equals("channel")) {
                            // Attributes are read by position, not by name, and a missing
                            // attribute yields false. For example, <channel enabled="false">
                            // disables the channel, and a bare <channel> also disables it, while
                            // leaving the tag out keeps it enabled.
                            boolean enabled = parser.getAttributeBooleanValue(0, false);
                            config.channel.setEnabled(enabled);
                        }
                        if (tagName.equals("number")) {
                            // nextText advances to the tag's end and returns its text; parseInt
                            // throws on text such as "3a", which ends the whole parse.
                            config.channel.setNumber(Integer.parseInt(parser.nextText()));
                        }
                        if (tagName.equals("feedback")) {
                            config.feedback.setEnabled(parser.getAttributeBooleanValue(0, false));
                            // Index 1 is the second attribute, so a feedback tag with only one
                            // attribute leaves feedbackEnabled false.
                            config.feedback.setFeedbackEnabled(parser.getAttributeBooleanValue(1, false));
                        }
                        if (tagName.equals("url")) {
                            config.feedback.setUrl(parser.nextText());
                        }
                        if (tagName.equals("cloudSpace")) {
                            config.cloudSpace.setEnabled(parser.getAttributeBooleanValue(0, false));
                        }
                        if (tagName.equals("type")) {
                            config.cloudSpace.setType(Integer.parseInt(parser.nextText()));
                        }
                        if (tagName.equals("Help")) {
                            config.help.setEnabled(parser.getAttributeBooleanValue(0, false));
                        }
                        if (tagName.equals("ThirdPartLogin")) {
                            config.thirdPartLogin.setEnabled(parser.getAttributeBooleanValue(0, false));
                        }
                        if (tagName.equals("ThirdPartCloud")) {
                            config.thirdPartCloud.setEnabled(parser.getAttributeBooleanValue(0, false));
                        }
                        if (tagName.equals("Welcome")) {
                            config.welcome.setEnabled(parser.getAttributeBooleanValue(0, false));
                        }
                        if (tagName.equals("CommentMe")) {
                            config.commentMe.setEnabled(parser.getAttributeBooleanValue(0, false));
                        }
                        if (tagName.equals("InvitationCode")) {
                            config.invitationCode.setEnabled(parser.getAttributeBooleanValue(0, false));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;

                }
                eventType = parser.next();
            }
        } catch (Exception e) {
        }
        // Any exception above stops parsing but the config is still returned, with the tags read
        // so far applied and the rest at their defaults.
        return config;
    }
}
