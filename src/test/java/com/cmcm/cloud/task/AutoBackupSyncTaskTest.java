/*
 * Checks that AutoBackupSyncTask sends the local auto-backup switch to the account on a
 * ReplacementServer backed by UserAccountApi, and that a later login returns it. The app setup
 * must run before the server and LoginApiFactory are used. The task reads the user from
 * UserCredentials and the switch from AutoBackupPrefs, and it writes the sync result back to
 * AutoBackupPrefs.
 */
package com.cmcm.cloud.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cmcm.cloud.account.UserCredentials;
import com.cmcm.cloud.account.protocol.api.login.LoginApi;
import com.cmcm.cloud.account.protocol.api.login.LoginApiFactory;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.config.CloudSettings;
import com.cmcm.cloud.e.callback.TaskHolder;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.recover.protocol.AccountInfo;
import com.jalmebex.stubs.server.ReplacementServer;
import com.jalmebex.stubs.server.UserAccountApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoBackupSyncTaskTest {
    /**
     * Held in a field so that stopServer can close it after the test.
     */
    private ReplacementServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void switchIsStoredOnTheAccountAndComesBackWithTheNextLogin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // as the app start does (CloudInitializer.initCloudContext, initServices)
        AppContext.init(app);
        TaskHolder.setCurrentTask(CloudSettings.getInstance());
        server = new ReplacementServer().handle(UserAccountApi.PREFIX, new UserAccountApi()).start().redirectApp();
        LoginApi api = LoginApiFactory.create(app);
        AccountInfo info = new AccountInfo();
        // register returns 0 and fills info with the new account, whose switch starts off.
        assertEquals(0, api.register(info, "sync@mail.example", "pw-1", null));
        assertFalse(info.isAutoBackupEnabled());

        UserCredentials credentials = UserCredentials.getInstance();
        credentials.setUserName(info.getUserName());
        // The server rejects this password, so the first sync must fail and leave the synced flag
        // false.
        credentials.setPassword("not-the-token");
        AutoBackupPrefs.getInstance().setAutoBackupSwitch(true);
        new AutoBackupSyncTask(true).run();
        assertFalse(AutoBackupPrefs.getInstance().isAutoBackupSwitchSync());

        // The password that register put in info, which the server accepts.
        credentials.setPassword(info.getPassword());
        new AutoBackupSyncTask(true).run();
        assertTrue(AutoBackupPrefs.getInstance().isAutoBackupSwitchSync());
        AccountInfo again = new AccountInfo();
        // A fresh login with the original password reads the switch back from the server, so true
        // here proves the sync reached the account.
        assertEquals(0, api.loginWithPassword(again, "sync@mail.example", "pw-1"));
        assertTrue(again.isAutoBackupEnabled());
    }
}
