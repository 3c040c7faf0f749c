package com.cmcm.cloud.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.cmcm.cloud.e.connection.BindCallback;
import com.cmcm.cloud.service.CloudCoreService;
import com.cmcm.cloud.service.QuickPicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * When the system refuses to bind a service, the screen that asked hears failure (2) rather
 * than waiting for ever. In its own class, so that no earlier bind has connected the services.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceBindRefusedTest {

    @Test
    public void refusedBindsAnswerTheWaitingCallbacksWithFailure() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, QuickPicService.class));
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, CloudCoreService.class));

        final List<Integer> results = new ArrayList<>();
        BindCallback callback = new BindCallback() {
            public void onReady() { }
            public void onResult(int result) { results.add(result); }
        };
        ServiceBinder.bindMonitorService(callback);
        ServiceBinder.bindCoreService(callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[2, 2]", results.toString());
    }
}
