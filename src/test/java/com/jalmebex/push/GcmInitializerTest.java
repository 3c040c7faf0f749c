/*
 * Sends one push through the whole invite path and checks what reaches InviteNotiHelper's
 * listener. The account is registered against the ReplacementServer before the push arrives. The
 * listener is set before GcmInitializer.initialize, and the message then goes to the push client.
 * The main looper is idled so that delivery posted there runs before the asserts.
 */
package com.jalmebex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.cmcm.cloud.account2.AccountManager;
import com.cmcm.cloud.push.PushSdk;
import com.cmcm.cloud.push.api.PushMessage;
import com.jalmebex.push.util.InviteNotiHelper;
import com.jalmebex.stubs.server.ReplacementServer;
import com.jalmebex.stubs.server.UserAccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GcmInitializerTest {

    @Test
    public void pushedInviteReachesTheInviteListener() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo gsf = new PackageInfo();
        gsf.packageName = "com.google.android.gsf";
        shadowOf(context.getPackageManager()).installPackage(gsf);
        ReplacementServer server = new ReplacementServer().handle(UserAccountApi.PREFIX, new UserAccountApi()).start().redirectApp();
        // register must return 0 here. The push's user_account field names this same account, but
        // with different letter case.
        assertEquals(0, new AccountManager(context, null, false).register("me@example.com", "secret-4", ""));
        server.stop();
        final List<Object> got = new ArrayList<Object>();
        InviteNotiHelper.getInstance().setListener((accounts, total) -> {
            got.add(accounts);
            got.add(total);
        });

        GcmInitializer.initialize(context);
        boolean taken = PushSdk.getClient().onMessage(new PushMessage("p1", "1001",
                "{\"invited_user_account\":\"friend@example.com\",\"user_account\":\"ME@example.com\","
                        + "\"added_space\":\"1073741824000\",\"total_added_space\":\"2147483648000\"}"));
        // Listener calls are expected only after the queued main-looper work has run, so the
        // asserts follow this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(taken);
        assertEquals(2, got.size());
        // Only the part of the invited address before the @ is expected in the accounts list. The
        // total arrives as a long, not as the string in the payload.
        assertEquals("[friend]", got.get(0).toString());
        assertEquals(2147483648000L, got.get(1));
    }
}
