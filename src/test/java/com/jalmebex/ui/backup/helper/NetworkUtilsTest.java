/*
 * Runs NetworkUtils through a sequence of fake active networks and checks the code getNetworkType
 * returns for each, along with isWifi and isNetworkAvailable. Each connect call replaces the
 * ConnectivityManager's active network info through the Robolectric shadow. Every assertion
 * therefore reads whatever the most recent connect installed, and the order of the steps matters.
 */
package com.jalmebex.ui.backup.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Installs a network of the given type and mobile subtype as the active one. The connected
     * flag sets both the detailed and the coarse state, so a disconnected network is still the
     * active one but is not connected.
     */
    private void connect(int type, int subtype, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, subtype, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void networkTypesFollowTheAutoBackupCodes() {
        connect(ConnectivityManager.TYPE_WIFI, 0, true);
        assertEquals(1, NetworkUtils.getNetworkType(context));
        assertTrue(NetworkUtils.isWifi(context));

        // For mobile networks the subtype alone picks the code: EDGE gives 2, HSPA 3 and LTE 4,
        // where Wi-Fi gave 1.
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true);
        assertEquals(2, NetworkUtils.getNetworkType(context));
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, true);
        assertEquals(3, NetworkUtils.getNetworkType(context));
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);
        assertEquals(4, NetworkUtils.getNetworkType(context));
        assertFalse(NetworkUtils.isWifi(context));
        assertTrue(NetworkUtils.isNetworkAvailable(context));

        // A Wi-Fi network that is present but disconnected must give code 0 and count as
        // unavailable.
        connect(ConnectivityManager.TYPE_WIFI, 0, false);
        assertEquals(0, NetworkUtils.getNetworkType(context));
        assertFalse(NetworkUtils.isNetworkAvailable(context));
    }
}
