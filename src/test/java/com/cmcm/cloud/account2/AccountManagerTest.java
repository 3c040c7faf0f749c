/*
 * Exercises AccountManager against a ReplacementServer serving UserAccountApi, which each test
 * starts and then stops. The tests go through register, logout and password logins, an account
 * query, and Google-code and partner-token logins, checking the returned codes and what
 * AccountPrefs then holds. The engine callback records every code handed to translateCode, so the
 * list counts those calls; managers built with a null callback leave it untouched.
 */
package com.cmcm.cloud.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.account.UserCredentials;
import com.cmcm.cloud.account.server.recover.protocol.LoginParam;
import com.jalmebex.stubs.server.ReplacementServer;
import com.jalmebex.stubs.server.UserAccountApi;
import com.sdk.account.api.model.entity.SdkAccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    private ReplacementServer server;
    private Context app;
    /** The codes the engine is told on a finished login (translateCode starts its after-login work). */
    private final List<Integer> finished = new ArrayList<Integer>();
    /**
     * Only translateCode does anything; the sync and network state getters report 0 and onCode
     * ignores its code.
     */
    private final AccountCallback engine = new AccountCallback() {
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
    };

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test gets its own UserAccountApi instance behind a newly started server.
        server = new ReplacementServer().handle(UserAccountApi.PREFIX, new UserAccountApi()).start().redirectApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registerLogoutThenOnlyTheRightPasswordLogsIn() {
        AccountService account = new AccountManager(app, engine, false);
        assertEquals(0, account.register("ann@mail.example", "secret-1", ""));
        assertTrue(account.isLoggedIn());
        AccountPrefs prefs = AccountPrefs.getInstance(app);
        assertEquals("ann@mail.example", prefs.getAccountName());
        // 2L << 30 is 2,147,483,648, the space quota the server gives a newly registered account.
        assertEquals(2L << 30, prefs.getSpaceQuota());

        assertEquals(0, account.logout());
        assertFalse(account.isLoggedIn());
        assertFalse(prefs.isLoggedIn());
        // A wrong password is refused with -10005 and leaves the account logged out; an unknown
        // account name gives -10001 instead.
        assertEquals(-10005, account.login("ann@mail.example", "wrong", null, null, 6));
        assertFalse(account.isLoggedIn());
        assertEquals(-10001, account.login("bob@mail.example", "secret-1", null, null, 6));

        assertEquals(0, account.login("ann@mail.example", "secret-1", null, null, 6));
        assertTrue(account.isLoggedIn());
        // By now exactly two codes have reached translateCode, both 0, one list entry per call.
        assertEquals("[0, 0]", finished.toString());
        assertEquals(0, account.checkUserData());
        // another process (its own credentials still empty) takes the account over with its name and token
        UserCredentials.getInstance().clear();
        LoginParam param = new LoginParam();
        param.setAccount(prefs.getAccountName());
        param.setPassword(prefs.getToken());
        AccountService other = new AccountManager(app, null, false);
        // The saved token goes in the password field, and the server accepts it for this account.
        assertEquals(0, other.loginWithParam(param, 0));
        assertTrue(other.isLoggedIn());
    }

    @Test
    public void findPasswordNeedsARegisteredAccount() {
        AccountService account = new AccountManager(app, null, false);
        // -15001 for an account the server doesn't know; after registering, the same query returns
        // 0.
        assertEquals(-15001, account.queryAccount("nobody@mail.example"));
        assertEquals(0, account.register("cat@mail.example", "secret-2", ""));
        assertEquals(0, account.queryAccount("cat@mail.example"));
    }

    @Test
    public void tokenAndPartnerLogins() {
        AccountService account = new AccountManager(app, null, false);
        // Google: the sign-in code alone (UserOperator.googleLogin)
        assertEquals(0, account.login(null, null, null, "code-g1", 1));
        assertEquals("google:code-g1", AccountPrefs.getInstance(app).getAccountName());

        SdkAccountInfo partner = new SdkAccountInfo();
        partner.setLoginType(3);
        partner.setAccountName("dan@partner.example");
        partner.setToken("partner-token");
        assertEquals(0, account.quickLogin(partner));
        assertEquals("dan@partner.example", AccountPrefs.getInstance(app).getAccountName());
        partner.setToken("someone-else");
        // The same partner account with a different token is refused with -10005, the code a wrong
        // password gets.
        assertEquals(-10005, account.quickLogin(partner));
    }
}
