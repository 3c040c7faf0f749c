/*
 * Checks the binder proxies for the monitor engine and the user info manager. Each test gives a
 * stub subclass canned answers, wraps it in the matching proxy, and compares what comes back with
 * what was sent. A shared list records the arguments the stub received, so order and null handling
 * can be checked after the call. The final check confirms that asInterface hands back a local stub
 * unwrapped.
 */
package com.cmcm.cloud.engine.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;

import com.sdk.account.api.model.entity.SdkAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Calls go through the proxies into the stubs' onTransact, so every argument and result crosses a
 * Parcel as it would between the UI and the service process.
 */
@RunWith(RobolectricTestRunner.class)
public class BinderProxyTest {

    @Test
    public void monitorCallsCrossTheParcel() throws Exception {
        // A plain Binder is a distinct object, so assertSame can prove that the binder read back
        // is the very one the stub returned.
        final IBinder events = new Binder();
        // Records stub arguments in call order. One assertion then checks both setLogEnabled and
        // addPaths.
        final List<Object> received = new ArrayList<>();
        MonitorEngineBinderStub stub = new MonitorEngineBinderStub() {
            public IBinder getEventBinder() { return events; }
            public IBinder getStatusBinder() { return null; }
            public void setLogEnabled(boolean on) { received.add(on); }
            public void startMonitoring() { }
            public List getMonitoredPaths() { return Arrays.asList("/sdcard/DCIM"); }
            public void addPaths(List list) { received.add(list); }
            public void removePaths(List list) { }
            // Drops the first element so the result differs from the input, which proves the list
            // came back from the stub. For example, ["/x","/y"] returns ["/y"].
            public List filterPaths(List items) { return items.subList(1, items.size()); }
        };
        IMonitorEngineBinder proxy = new MonitorEngineBinderProxy(stub);

        assertSame(events, proxy.getEventBinder());
        // A null binder written by the stub must come back as null, not as an empty object.
        assertNull(proxy.getStatusBinder());
        proxy.setLogEnabled(true);
        proxy.addPaths(Arrays.asList("/a", "/b"));
        // The boolean comes first and the path list second, matching the order of the two proxy
        // calls above.
        assertEquals(Arrays.asList(true, Arrays.asList("/a", "/b")), received);
        assertEquals(Arrays.asList("/sdcard/DCIM"), proxy.getMonitoredPaths());
        assertEquals(Arrays.asList("/y"), proxy.filterPaths(Arrays.asList("/x", "/y")));
    }

    @Test
    public void accountCallsKeepArgumentOrder() throws Exception {
        final List<Object> received = new ArrayList<>();
        UserInfoManagerBinderStub stub = new UserInfoManagerBinderStub() {
            // Records all five arguments and returns 7, so both the argument order and the int
            // result can be checked.
            public int registerUser(String u, String p, String r, String e, int flag) {
                received.addAll(Arrays.asList(u, p, r, e, flag));
                return 7;
            }
            // Returns -1 for a null account and the login type otherwise. This lets the two
            // bindAccount calls tell a null account from a real one.
            public int bindAccount(SdkAccountInfo account) { return account == null ? -1 : account.getLoginType(); }
            public int updateUserInfo(String account, String key) { return 0; }
            public int getSessionCount() { return 0; }
            public boolean isLoggedIn() { return false; }
            public int getUserStatus() { return 0; }
            public int getUserLevel() { return 0; }
            public int getUserType() { return 0; }
            public int checkUser(String u, String k, String v) { return 0; }
            public int removeUser(String u) { return 0; }
        };
        UserInfoManagerBinder proxy = new UserInfoManagerBinderProxy(stub);

        // The null in the second position checks that a null string stays null and does not shift
        // the arguments after it.
        assertEquals(7, proxy.registerUser("acc", null, "mail", "tok", 6));
        assertEquals(Arrays.asList("acc", null, "mail", "tok", 6), received);
        SdkAccountInfo info = new SdkAccountInfo();
        info.setLoginType(3);
        assertEquals(3, proxy.bindAccount(info));
        assertEquals(-1, proxy.bindAccount(null));
        assertFalse(proxy.isLoggedIn());
        // Reference equality: asInterface on an in-process stub returns the stub itself rather
        // than a proxy around it.
        assertTrue(UserInfoManagerBinderStub.asInterface(stub) == stub);
    }
}
