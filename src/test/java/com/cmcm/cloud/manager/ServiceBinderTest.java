/*
 * Builds QuickPicService and registers the binder from its onBind with the shadow application, so
 * bindService for that component delivers it. It then calls ServiceBinder.bindMonitorService and
 * idles the main looper so the connection callback runs. Results reported to the callback are
 * collected and the last one is checked.
 */
package com.cmcm.cloud.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.cmcm.cloud.e.connection.BindCallback;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.service.QuickPicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen binds the monitor service: the binder the service hands out (as Android would deliver
 * it) becomes the UI process's engine connection and the callback hears success.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceBinderTest {

    @Test
    public void bindMonitorServiceConnectsToTheServiceBinder() {
        Application app = RuntimeEnvironment.getApplication();
        QuickPicService service = Robolectric.buildService(QuickPicService.class).create().get();
        // This registration must precede the bind call; otherwise the shadow has no binder to hand
        // to the connection.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QuickPicService.class), service.onBind(new Intent()));

        final List<Integer> results = new ArrayList<>();
        ServiceBinder.bindMonitorService(new BindCallback() {
            public void onReady() { }
            public void onResult(int result) { results.add(result); }
        });
        // The service connection is delivered on the main looper. Without idling it, no result
        // reaches the callback.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the last result is checked, so earlier interim reports do not matter; it must be 1.
        assertEquals(1, (int) results.get(results.size() - 1));
        assertTrue(EngineOperator.isMonitorBound());
    }
}
