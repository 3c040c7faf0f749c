/*
 * Saves one AccountInfo through AccountPrefs and reads it back through the prefs' getters; the
 * token is also read through ProviderConfig's "user_info" store. It then clears the account keys
 * and checks that the prefs report logged out, a null name and a zero quota. AppContext is
 * initialised before AccountPrefs is first used, as the app start does.
 */
package com.cmcm.cloud.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.config.ProviderConfig;
import com.cmcm.cloud.recover.protocol.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountPrefsTest {

    @Test
    public void savedAccountReadsBackEverywhereAndClears() {
        Context app = RuntimeEnvironment.getApplication();
        // as the app start does (CloudInitializer.initCloudContext)
        AppContext.init(app);
        AccountInfo info = new AccountInfo();
        info.setAccountName("ann@mail.example");
        info.setDisplayName("Ann B");
        info.setToken("tok-1");
        info.setSpaceQuota(100L);
        info.setSpaceLeftSize(40L);

        AccountPrefs prefs = AccountPrefs.getInstance(app);
        prefs.saveAccountInfo(info);
        assertTrue(prefs.isLoggedIn());
        AccountInfo back = prefs.toAccountInfo();
        assertEquals("Ann B", back.getDisplayName());
        assertEquals("ann@mail.example", back.getAccountName());
        assertEquals(40L, back.getSpaceLeftSize());
        // the other process reads the "user_info" store through EngineConfigProvider
        assertEquals("tok-1", new ProviderConfig().getStringValue("token", null, "user_info"));

        prefs.clearAccountKeys();
        assertFalse(prefs.isLoggedIn());
        assertNull(prefs.getAccountName());
        // The quota saved as 100 now reads the default 0, so clearAccountKeys removed the value
        // rather than keeping it.
        assertEquals(0L, prefs.getSpaceQuota());
    }
}
