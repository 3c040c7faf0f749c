/*
 * Runs ShareInfoTask synchronously against a replacement server whose share file is set per test,
 * then reads the results back from UiPreferences. setUp points ShareInfoLoader's static shareUrl
 * at the server before any load, and tearDown stops the server.
 */
package com.jalmebex.ui.backup.share.ui.reward;

import static org.junit.Assert.assertEquals;

import com.cmcm.cloud.config.UiPreferences;
import com.jalmebex.stubs.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The invite screen's share texts are fetched and one social and one IM text are chosen. */
@RunWith(RobolectricTestRunner.class)
public class ShareInfoTaskTest {
    private static final String PATH = "/common/json/quick/en/share.json";
    private ReplacementServer server;
    private UiPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer().start();
        // shareUrl is static, so this redirect holds for every loader created afterwards.
        ShareInfoLoader.shareUrl = server.getBaseUrl() + PATH;
        prefs = UiPreferences.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void load() {
        // run() is called directly on the test thread, so the stored texts are final when load
        // returns.
        new ShareInfoTask(new ShareInfoLoader(RuntimeEnvironment.getApplication())).run();
    }

    @Test
    public void storedDrawPicksTheSameRelativeEntryOfEachKind() throws Exception {
        server.put(PATH, ("[{\"shareId\":\"social_1\",\"shareTxt\":\"s1\"},{\"shareId\":\"social_2\",\"shareTxt\":\"s2\"},"
                + "{\"shareId\":\"im_1\",\"shareTxt\":\"m1\"}]").getBytes("UTF-8"));
        // With the draw fixed at 0.5, the second of two social entries and the only IM entry are
        // chosen, and the asserted ids are 2 and 1, counting each kind from 1.
        prefs.setRandomNum("0.5");
        load();
        assertEquals("s2", prefs.getSocialTxt());
        assertEquals(2, prefs.getSocialTxtId());
        assertEquals("m1", prefs.getImTxt());
        assertEquals(1, prefs.getImTxtId());
    }

    @Test
    public void failedFetchClearsTheStoredTexts() {
        prefs.setSocialTxt("old");
        prefs.setImTxt("old");
        prefs.setRandomNum("0.5");
        load();
        assertEquals("", prefs.getSocialTxt());
        assertEquals("", prefs.getImTxt());
        assertEquals("0", prefs.getRandomNum());
    }
}
