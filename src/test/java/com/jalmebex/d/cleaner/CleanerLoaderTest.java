/*
 * Runs CleanerLoader's scan twice against the test application. The first scan runs with no
 * partner account provider registered and expects an empty result. The second runs after
 * PartnerAccountProvider is registered and one account row is inserted, and expects a single
 * SdkAccountInfo whose name, token and login type match the inserted values. scan turns the
 * loader's callback into a blocking call.
 */
package com.jalmebex.d.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.jalmebex.stubs.partner.PartnerAccountProvider;
import com.sdk.account.api.model.entity.SdkAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CleanerLoaderTest {

    /**
     * The result comes back through a one-slot array and a latch, so the callback may run on any
     * thread. The await fails the test after 5 s, and result[0] is read only after the latch has
     * opened.
     */
    private List scan(Context context) throws InterruptedException {
        final List[] result = new List[1];
        final CountDownLatch done = new CountDownLatch(1);
        new CleanerLoader().startScan(context, list -> {
            result[0] = list;
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void scanHandsOnThePartnerAccount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With no provider registered, the scan must return an empty list rather than null,
        // because size() is called on the result.
        assertEquals(0, scan(context).size());

        // Registers the provider under the account authority so that the insert below stores the
        // row the second scan reads.
        Robolectric.buildContentProvider(PartnerAccountProvider.class).create("com.cleanmaster.mguard.account");
        ContentValues values = new ContentValues();
        values.put("account_name", "ann@example.org");
        values.put("token", "t-1");
        // The login type is stored as an integer and must come back unchanged through
        // getLoginType.
        values.put("login_type", 2);
        context.getContentResolver().insert(Uri.parse("content://com.cleanmaster.mguard.account/account"), values);

        List found = scan(context);
        assertEquals(1, found.size());
        SdkAccountInfo info = (SdkAccountInfo) found.get(0);
        assertEquals("ann@example.org", info.getAccountName());
        assertEquals("t-1", info.getToken());
        assertEquals(2, info.getLoginType());
    }
}
