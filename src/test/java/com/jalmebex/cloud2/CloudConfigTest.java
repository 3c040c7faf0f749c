package com.jalmebex.cloud2;

import static org.junit.Assert.assertEquals;

import com.cmcm.cloud.push.handler.PushHandler;
import com.jalmebex.stubs.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {

    @Test
    public void newVersionFetchesConfigJsonThroughTheRedirect() throws Exception {
        ReplacementServer server = new ReplacementServer().start().redirectApp();
        try {
            // the app's own URLs (https://res.example/...) reach the replacement server
            server.put("/client_cloud_res/app_data/common/data/config.ver.json", "{\"ver\":\"7\"}".getBytes("UTF-8"));

            final CloudConfig config = CloudConfig.getInstance();
            // what init() posts once the check interval has passed; CloudConfig's one JSON parser
            // is used on the PushHandler thread only, as the app's own start-up check uses it
            Callable<Object> check = new Callable<Object>() {
                @Override
                public Object call() {
                    new VersionFetchTask(config).run();
                    return null;
                }
            };
            // the new version's config can't be had yet: the version stays unstored, so the next
            // check fetches the config again
            onPushThread(check);
            onPushThread(check);
            assertEquals("", config.getSavedVersion());

            server.put("/client_cloud_res/app_data/common/data/config.json",
                    "{\"recent_photos_show_time\":\"86400\"}".getBytes("UTF-8"));
            onPushThread(check);
            Callable<Long> showTime = new Callable<Long>() {
                @Override
                public Long call() {
                    return config.getRecentPhotosShowTime();
                }
            };
            long value = onPushThread(showTime);
            for (int i = 0; i < 400 && value != 86400; i++) {
                Thread.sleep(50);
                value = onPushThread(showTime);
            }
            assertEquals(86400, value);
            assertEquals("7", config.getSavedVersion());
        } finally {
            server.stop();
        }
    }

    private static <T> T onPushThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        PushHandler.post(task);
        return task.get(30, TimeUnit.SECONDS);
    }
}
