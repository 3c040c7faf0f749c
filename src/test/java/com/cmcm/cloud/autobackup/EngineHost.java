/*
 * Prepares the state the backup tests start from and gives them steps to change it. The
 * constructor starts the server with the account and photo APIs sharing one account store, clears
 * extra MediaStore rows left by an earlier test, and mounts storage. It then registers the
 * engine's database provider and registers the owner account. Tests then set network and battery,
 * add pictures, bring the services up with startServices, and hand them queued startService
 * intents with deliverStartedServices. They poll the server's list with cloudList.
 */
package com.cmcm.cloud.autobackup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.MediaStore;

import com.cmcm.cloud.account.UserCredentials;
import com.cmcm.cloud.account2.AccountManager;
import com.cmcm.cloud.db.EngineDatabaseProvider;
import com.cmcm.cloud.photo.PhotoCloudManager;
import com.cmcm.cloud.photo.QueryCallback;
import com.cmcm.cloud.picture.LocalMediaScannerTest;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.service.CloudCoreService;
import com.cmcm.cloud.service.QuickPicService;
import com.jalmebex.stubs.server.CloudPhotoApi;
import com.jalmebex.stubs.server.ReplacementServer;
import com.jalmebex.stubs.server.UserAccountApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The host's part for the engine's backup tests, as Android and the user's earlier steps leave it:
 * the replacement server with a signed-in account, the storage mounted with a camera picture in the
 * MediaStore, the device's network and battery (sticky broadcasts), and the service process's two
 * services, reached by binding and by startService.
 */
public class EngineHost {
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stopped in the tests' tearDown, or earlier when a test needs the server down.
     */
    public final ReplacementServer server;
    /**
     * The services created by startServices, searched by deliverStartedServices for the one an
     * intent names.
     */
    private final List<Service> services = new ArrayList<Service>();

    public EngineHost() throws Exception {
        this(new UserAccountApi());
    }

    /** With the given account server, whose accounts the photo server's uploads count against. */
    public EngineHost(UserAccountApi accounts) throws Exception {
        server = new ReplacementServer().handle(CloudPhotoApi.PREFIX, new CloudPhotoApi(accounts))
                .handle(UserAccountApi.PREFIX, accounts).start().redirectApp();
        // ImagesProvider.more is static, so rows that olderPicture added in an earlier test would
        // otherwise still be returned.
        LocalMediaScannerTest.ImagesProvider.more.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(EngineDatabaseProvider.class, EngineDatabaseProvider.AUTHORITY);
        // Registering signs the owner in, so the engine starts with a logged-in account; the host
        // fails right here if the server refuses.
        assertEquals(0, new AccountManager(app, null, false).register("owner@mail.example", "secret-1", ""));
    }

    /** A picture taken with the camera app: its file and its MediaStore row. */
    public File cameraPicture(String name, long mediaId) throws Exception {
        // The first picture fills ImagesProvider.row and carries the base time, zero days back.
        return cameraPicture(name, mediaId, 0, LocalMediaScannerTest.ImagesProvider.row);
    }

    /** One more camera picture, taken the given number of days before the first one. */
    public File olderPicture(String name, long mediaId, int daysBefore) throws Exception {
        Map<String, Object> row = new HashMap<String, Object>();
        LocalMediaScannerTest.ImagesProvider.more.add(row);
        // A daysBefore of 1 moves both dates back 86,400,000 ms.
        return cameraPicture(name, mediaId, daysBefore * 86400000L, row);
    }

    private File cameraPicture(String name, long mediaId, long before, Map<String, Object> row) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File photo = new File(dir, name);
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        // Sets the first pixel from mediaId (46 gives 46 << 8 = 11,776), so pictures with
        // different ids are written from different images.
        image.setRGB(0, 0, (int) mediaId << 8);
        ImageIO.write(image, "jpg", photo);
        row.put(MediaStore.MediaColumns.DATA, photo.getPath());
        row.put(MediaStore.MediaColumns._ID, mediaId);
        row.put(MediaStore.Images.ImageColumns.DATE_TAKEN, 1700000000000L - before);
        // DATE_TAKEN is in milliseconds and DATE_MODIFIED in seconds, hence the division by 1000.
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, (1700000000000L - before) / 1000);
        row.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        Robolectric.setupContentProvider(LocalMediaScannerTest.ImagesProvider.class, MediaStore.AUTHORITY);
        return photo;
    }

    /** The active network (ConnectivityManager.TYPE_WIFI or TYPE_MOBILE) and its broadcast. */
    public void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports this type as the connected active network; the sticky broadcast then
        // reaches registered receivers and any that register later.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void battery(int level) {
        // The level is out of a scale of 100, so a level of 10 means 10 percent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** The service process comes up: both services are created and bindable. */
    public void startServices() {
        bindable(CloudCoreService.class);
        bindable(QuickPicService.class);
    }

    private void bindable(Class<? extends Service> type) {
        Service service = Robolectric.buildService(type).create().get();
        services.add(service);
        // Binding to an intent for this service class now returns the binder that the created
        // service's onBind gave.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                new ComponentName(app, type), service.onBind(new Intent()));
    }

    /** Hands the intents sent with startService to the running services, as Android would. */
    public void deliverStartedServices() {
        // Idling first runs queued main-thread work that may still call startService.
        ShadowLooper.idleMainLooper();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            for (Service service : services) {
                // Matched by class name, so each intent reaches every created service of that
                // class.
                if (service.getClass().getName().equals(intent.getComponent().getClassName())) {
                    // Flags 0 and start id 1 for every delivery.
                    service.onStartCommand(intent, 0, 1);
                }
            }
        }
    }

    /** The account's pictures on the server, polled for up to 20 s until there are count. */
    public List<CloudMediaItem> cloudList(int count) throws Exception {
        final List<CloudMediaItem> page = new ArrayList<CloudMediaItem>();
        // Up to 400 rounds of 50 ms; each round clears the list and asks for a fresh page of up to
        // 100 pictures. The result is therefore the latest listing, which holds fewer than count
        // if time runs out.
        for (int i = 0; i < 400 && page.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            page.clear();
            new PhotoCloudManager(UserCredentials.getInstance()).listRevisedPhotos(100, "", new QueryCallback() {
                @Override
                public void onPageResult(int errCode, String pageToken, String nextToken, boolean finished, List pictures) {
                    page.addAll(pictures);
                }
            });
        }
        return page;
    }
}
