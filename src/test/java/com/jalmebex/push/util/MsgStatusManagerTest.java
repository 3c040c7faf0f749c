/*
 * A second, freshly built MsgStatusManager stands for the next start, and it must still list the
 * account that was marked activated and then notified.
 */
package com.jalmebex.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The invite notification status, as saved and read back on the next start. */
@RunWith(RobolectricTestRunner.class)
public class MsgStatusManagerTest {

    @Test
    public void accountActivatedThenNotifiedIsStillListedAfterARestart() {
        MsgStatusManager status = new MsgStatusManager();
        // reset clears anything saved earlier, so the list read back holds only this account.
        status.reset();
        assertTrue(status.markActivated("friend@example.com"));
        assertTrue(status.markNotified("friend@example.com", 1001));
        assertEquals(Collections.singletonList("friend@example.com"), new MsgStatusManager().getAccounts());
    }
}
