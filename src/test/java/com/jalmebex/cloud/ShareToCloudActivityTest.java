package com.jalmebex.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareToCloudActivityTest {

    /** J65: each shared stream becomes one kind-2 UrlTaskService task aimed at the picked folder. */
    @Test
    public void sharedStreamsGoToPickedFolder() {
        Uri a = Uri.parse("content://media/external/images/media/1");
        Uri b = Uri.parse("content://media/external/images/media/2");
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(a, b)));
        ShareToCloudActivity activity = Robolectric.buildActivity(ShareToCloudActivity.class, share).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());

        Uri folder = Uri.parse("content://drive.documents/tree/root");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(folder));

        for (Uri stream : Arrays.asList(a, b)) {
            Intent task = shadow.getNextStartedService();
            assertEquals(UrlTaskService.class.getName(), task.getComponent().getClassName());
            assertEquals(2, task.getIntExtra(UrlTaskService.EXTRA_KIND, 0));
            assertEquals(stream, task.getData());
            assertEquals(folder, task.getParcelableExtra(UrlTaskService.EXTRA_POST));
        }
        assertNull(shadow.getNextStartedService());
    }
}
