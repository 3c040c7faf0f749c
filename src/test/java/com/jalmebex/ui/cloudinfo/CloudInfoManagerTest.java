/*
 * Checks that CloudInfoManager rebuilds its space text and free space when the picture-info
 * broadcast arrives after the account prefs change.
 */
package com.jalmebex.ui.cloudinfo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.account.UserInfoStore;
import com.jalmebex.ui.backup.helper.FileSizeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CloudInfoManagerTest {

    /** The engine's picture-info broadcast refreshes the cloud tile's space text and free space. */
    @Test
    public void infoBroadcastRefreshesTheSpaceText() {
        Application app = RuntimeEnvironment.getApplication();
        CloudInfoManager info = CloudInfoManager.getInstance();
        // Initialized before the broadcast is sent; the values below are stored first so the
        // refresh reads them.
        info.initialize();

        UserInfoStore.getInstance(app).setStringValue("token", "t1");
        AccountPrefs account = AccountPrefs.getInstance(app);
        // The quota is 1000 MiB with 400 MiB left, so used is 1000 − 400 = 600 MiB. The expected
        // text is used over quota, each formatted through FileSizeFormat.formatSize.
        account.setSpaceQuota(1000L << 20);
        account.setSpaceLeftSize(400L << 20);
        // setPackage limits the broadcast to the app's own package, and idleMainLooper then
        // delivers it.
        app.sendBroadcast(new Intent("com.cmcm.cloud.picture.info").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertEquals(FileSizeFormat.formatSize(600L << 20) + " / " + FileSizeFormat.formatSize(1000L << 20),
                info.getSpaceInfo());
        assertEquals(400L << 20, info.getFreeSpace());
    }
}
