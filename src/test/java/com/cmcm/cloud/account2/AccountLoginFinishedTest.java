package com.cmcm.cloud.account2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.cloud.e.callback.TaskHolder;
import com.jalmebex.stubs.server.ReplacementServer;
import com.jalmebex.stubs.server.UserAccountApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engines start their after-login work (scan, pending reload) from translateCode. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginFinishedTest {
    private ReplacementServer server;
    private Context app;
    private final List<Integer> finished = new ArrayList<Integer>();

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        TaskHolder.setCurrentTask(CloudSettings.getInstance());
        server = new ReplacementServer().handle(UserAccountApi.PREFIX, new UserAccountApi()).start().redirectApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registerAndLoginTellTheEngineTheLoginFinished() {
        AccountService account = new AccountManager(app, new AccountCallback() {
            public void onCode(int code) {
            }

            public int translateCode(int code) {
                finished.add(code);
                return 0;
            }

            public int getSyncState() {
                return 0;
            }

            public int getNetworkState() {
                return 0;
            }
        }, false);
        assertEquals(0, account.register("eve@mail.example", "secret-3", ""));
        assertEquals(0, account.logout());
        assertEquals(-10005, account.login("eve@mail.example", "wrong", null, null, 6));
        assertEquals(0, account.login("eve@mail.example", "secret-3", null, null, 6));
        assertEquals("[0, 0]", finished.toString());
    }
}
