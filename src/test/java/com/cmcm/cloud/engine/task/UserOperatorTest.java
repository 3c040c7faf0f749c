/*
 * Registers an account against the ReplacementServer serving UserAccountApi. It reads the stored
 * account name and token from AccountPrefs, then asks UserOperator.getVerifyCode for awards of
 * kind 1 twice and kind 2 once. The server is stopped in finally, so a failed assertion does not
 * leave it running.
 */
package com.cmcm.cloud.engine.task;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.account2.AccountManager;
import com.jalmebex.stubs.server.ReplacementServer;
import com.jalmebex.stubs.server.UserAccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A signed-in user gets each kind of space award once; asking again for the same kind answers 8. */
@RunWith(RobolectricTestRunner.class)
public class UserOperatorTest {

    @Test
    public void spaceAwardIsGivenOncePerKind() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ReplacementServer server = new ReplacementServer().handle(UserAccountApi.PREFIX, new UserAccountApi()).start().redirectApp();
        try {
            // Registration must return 0. Only then do the prefs hold the account name and token
            // the award requests use.
            assertEquals(0, new AccountManager(app, null, false).register("eve@mail.example", "secret-3", ""));
            AccountPrefs prefs = AccountPrefs.getInstance(app);
            UserOperator operator = new UserOperator(null);
            assertEquals(0, operator.getVerifyCode(prefs.getAccountName(), prefs.getToken(), 1).code);
            // The repeat for kind 1 is refused, but kind 2 on the next line still succeeds. This
            // shows the limit is counted per kind.
            assertEquals(8, operator.getVerifyCode(prefs.getAccountName(), prefs.getToken(), 1).code);
            assertEquals(0, operator.getVerifyCode(prefs.getAccountName(), prefs.getToken(), 2).code);
        } finally {
            server.stop();
        }
    }
}
