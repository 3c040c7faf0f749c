/*
 * Sends an account-recover application through RecoverClient to a local ReplacementServer. It
 * checks both the request the server received and the code the client returns. Each test gets a
 * fresh AccountRecoverApi and server from startServer, and stopServer closes that server
 * afterwards.
 */
package com.cmcm.cloud.recover.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cmcm.cloud.common.app.AppContext;
import com.jalmebex.stubs.server.AccountRecoverApi;
import com.jalmebex.stubs.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RecoverClientTest {
    private ReplacementServer server;
    private AccountRecoverApi api;
    private Context app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        api = new AccountRecoverApi();
        // Registers api under its prefix, starts the server and then points the app's requests at
        // it; api keeps each application it receives for the asserts.
        server = new ReplacementServer().handle(AccountRecoverApi.PREFIX, api).start().redirectApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void applicationReachesTheServerAndItsAnswerIsRead() {
        // 0 is the code returned for an accepted application.
        assertEquals(0, new RecoverClient(app).applyRecover("lost@mail.example"));

        List<Map<String, String>> sent = api.getApplications("lost@mail.example");
        assertEquals(1, sent.size());
        // vc must be all digits and tstamp a positive number.
        assertTrue(sent.get(0).get("vc").matches("\\d+"));
        assertTrue(Long.parseLong(sent.get(0).get("tstamp")) > 0);
    }

    @Test
    public void serverErrorBecomesANegativeRecoverCode() {
        // An empty address is answered with a server error, which applyRecover returns as -15002.
        assertEquals(-15002, new RecoverClient(app).applyRecover(""));
    }
}
