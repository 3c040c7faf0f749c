/*
 * Reads the cloud space type and the feedback flag from the CloudConfig singleton, checking the
 * values parsed from the custom version config.
 */
package com.cmcm.cloud.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {

    @Test
    public void featureFlagsComeFromCustomVersionConfig() {
        CloudConfig config = CloudConfig.getInstance();
        // <type>1</type> inside <cloudSpace>: the tag's text, not the parser's event type
        assertEquals(1, config.getCloudSpace().getType());
        // second attribute of <feedback>, parsed after <channel><number>
        assertTrue(config.getFeedback().isFeedbackEnabled());
    }
}
