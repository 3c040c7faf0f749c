package com.jalmebex.cloud2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalmebex.stubs.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {

    @Test
    public void newVersionFetchesConfigJsonThroughTheRedirect() throws Exception {
        ReplacementServer server = new ReplacementServer().start().redirectApp();
        try {
            // the app's own URLs (https://res.example/...) reach the replacement server
            server.put("/client_cloud_res/app_data/common/data/config.ver.json", "{\"ver\":\"7\"}".getBytes("UTF-8"));
            server.put("/client_cloud_res/app_data/common/data/config.json",
                    "{\"recent_photos_show_time\":\"86400\"}".getBytes("UTF-8"));

            CloudConfig config = CloudConfig.getInstance();
            // what init() posts once the check interval has passed
            new VersionFetchTask(config).run();
            for (int i = 0; i < 400 && config.getRecentPhotosShowTime() != 86400; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(86400, config.getRecentPhotosShowTime());
            assertEquals("7", config.getSavedVersion());
        } finally {
            server.stop();
        }
    }
}
