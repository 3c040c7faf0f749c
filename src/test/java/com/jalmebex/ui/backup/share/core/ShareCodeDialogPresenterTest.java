/*
 * Checks ShareCodeDialogPresenter.queryCodeStatus against a ShareApi served by a ReplacementServer
 * that is started before each test and stopped after it. The test first obtains a code from the
 * server for another user and device. It then stores the current account in UserInfoStore and
 * queries three times. A different code must get 31, the issued code 0, and the same code again
 * 30.
 */
package com.jalmebex.ui.backup.share.core;

import static org.junit.Assert.assertEquals;

import com.cmcm.cloud.account.UserInfoStore;
import com.jalmebex.stubs.server.ReplacementServer;
import com.jalmebex.stubs.server.ShareApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** A gift code is redeemed once through the share service; the second try is refused (30). */
@RunWith(RobolectricTestRunner.class)
public class ShareCodeDialogPresenterTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer().handle(ShareApi.PREFIX, new ShareApi()).start().redirectApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void codeIsRedeemedOnceThenRefused() throws Exception {
        // The friend's own code, handed out to the friend on another device.
        String body = post("invcode", "user=friend%40mail.example&uuid=other-device");
        // Extracts the invcode value from the JSON body with a regex over the whole text. The
        // pattern matches only when the code consists of word characters.
        String code = body.replaceAll(".*\"invcode\":\"(\\w+)\".*", "$1");
        UserInfoStore store = UserInfoStore.getInstance(RuntimeEnvironment.getApplication());
        // The account is stored before any query is made, because every query below runs after it.
        store.setStringValue("account_name", "me@mail.example");
        store.setStringValue("token", "t1");

        assertEquals(31, ShareCodeDialogPresenter.queryCodeStatus("000000"));
        // The order matters here: the first query of the issued code must return 0, and the repeat
        // must return 30.
        assertEquals(0, ShareCodeDialogPresenter.queryCodeStatus(code));
        assertEquals(30, ShareCodeDialogPresenter.queryCodeStatus(code));
    }

    /**
     * Posts a form to a ShareApi path and returns the whole response body. Using \A as the
     * delimiter makes next() read the stream as a single token. The status code is not checked.
     */
    private String post(String path, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.getBaseUrl() + ShareApi.PREFIX + path).openConnection();
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
