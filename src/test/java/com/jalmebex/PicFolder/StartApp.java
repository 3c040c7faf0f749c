/*
 * Starts the app under Robolectric and reports its first screen as text and as a PNG. The
 * replacement server is set up with its API handlers and made the app's target first. bindServices
 * then runs before any activity exists, so binds made during start-up reach real service
 * instances. The launcher is followed into whatever screen it starts in onCreate. After the main
 * looper is drained, the visible texts are printed and the decor view is drawn into
 * target/screen.png. bindServices is public and static so other tests can reuse it.
 */
package com.jalmebex.PicFolder;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.jalmebex.PicFolder.process.ProcessManager;
import com.jalmebex.stubs.server.AccountRecoverApi;
import com.jalmebex.stubs.server.CloudPhotoApi;
import com.jalmebex.stubs.server.DriveApi;
import com.jalmebex.stubs.server.ReplacementServer;
import com.jalmebex.stubs.server.ShareApi;
import com.jalmebex.stubs.server.UserAccountApi;
import com.jalmebex.stubs.server.WebPagesApi;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): Robolectric as the Android host creates the Application named in
 * the manifest, launches the launcher activity, prints the texts on the screen and writes a PNG of
 * the window to target/screen.png. Not part of the test suite (run with -Dtest=StartApp).
 * The host's part: the replacement server is started and the picfolder.server setting points the
 * app's base URLs at it; binding one of the app's own services reaches that service, as on Android,
 * and binding a component of the ":service" process first runs that process's start steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // One UserAccountApi instance is shared with CloudPhotoApi, so accounts made through one
        // are seen by the other.
        UserAccountApi accounts = new UserAccountApi();
        ReplacementServer server = new ReplacementServer()
                .handle(UserAccountApi.PREFIX, accounts)
                .handle(CloudPhotoApi.PREFIX, new CloudPhotoApi(accounts))
                .handle(AccountRecoverApi.PREFIX, new AccountRecoverApi())
                .handle(ShareApi.PREFIX, new ShareApi())
                .handle(DriveApi.PREFIX, new DriveApi())
                .start().redirectApp();
        // WebPagesApi takes the running server in its constructor, so it is registered only after
        // start(); handle() is still accepted on a started server.
        server.handle(WebPagesApi.prefix("en"), new WebPagesApi(server));
        android.app.Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Must come before the launcher's onCreate, or binds made while the app starts find no
        // service.
        bindServices(app);
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the manifest through the package manager and is not named
        // in code; asSubclass fails fast if it is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Only create() runs here, so the check below can see whether onCreate already finished
        // the activity.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).create();
        Activity activity = controller.get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (activity.isFinishing() && next != null) {
            // The launcher handed over to another screen in onCreate (the EULA on a first start): as on
            // Android, it goes on to onDestroy alone, and that screen shows.
            controller.destroy();
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } else {
            // The remaining steps of a normal launch, in the order setup() would run them after
            // create.
            controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        }
        // Runs work posted to the main thread during start-up, such as loaders and layout, before
        // the views are read.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("application: " + app.getClass().getName());
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("title: " + activity.getTitle());
        printTexts(root);
        // With no layout pass the decor view can be 0 by 0; 480x800 is used so createBitmap gets a
        // positive size.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory, normally the project root when run through the build.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out.getAbsolutePath());
        server.stop();
    }

    /**
     * Binding one of the app's own services reaches it, as on Android; binding a component of the
     * ":service" process starts that process too, with the start steps QuickApp.onCreate runs there
     * (their own binds reach the services bound here).
     */
    public static void bindServices(android.app.Application app) throws Exception {
        // Stays null unless some service declares a process name ending in ":service"; with
        // several, the last one seen is kept.
        String serviceProcess = null;
        // GET_SERVICES is needed, or the services array of the package info is not filled in.
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            ComponentName name = new ComponentName(app, info.name);
            // Each service is created through its own lifecycle, so onCreate has run before onBind
            // is called.
            Service service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class)).create().get();
            // Registers the binder so a later bindService for an intent with this component
            // receives it, as Android would route the bind.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name,
                    service.onBind(new Intent().setComponent(name)));
            // Only the process name is kept; the services themselves are bound whatever process
            // they declare.
            if (info.processName.endsWith(":service")) {
                serviceProcess = info.processName;
            }
        }
        if (serviceProcess != null) {
            // The constructor is not public, so reflection with setAccessible builds a fresh
            // ProcessManager for that process.
            Constructor<ProcessManager> constructor = ProcessManager.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            ProcessManager process = constructor.newInstance();
            // start, onStart and then onPostStart follow the order QuickApp.onCreate uses for that
            // process; all three run with the one Application instance.
            process.start(serviceProcess);
            process.getCurrentProcess().onStart(app);
            process.getCurrentProcess().onPostStart(app);
        }
    }

    /**
     * Depth-first walk in child order; a view that is not VISIBLE is skipped together with its
     * whole subtree, and empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
