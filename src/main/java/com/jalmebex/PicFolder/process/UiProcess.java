/*
 * Describes the main UI process, matched by having no colon in its name. Entering resets the cloud
 * process mode. Start runs the common init, then core modules, services, main-process app init,
 * folder map init and push setup in that order, and after start the alarms are scheduled.
 */
package com.jalmebex.PicFolder.process;

import android.content.Context;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.push.GcmInitializer;
import com.jalmebex.receiver.AlarmBroadcastReceiver;
import com.jalmebex.ui.backup.foldermap.AppFolderMap;
import com.cmcm.cloud.CloudInitializer;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.e.callback.ProcessMode;

class UiProcess extends BaseProcess {
    @Override
    public String getSuffix() {
        // ProcessManager reads a null suffix as the test for a name without a colon.
        return null;
    }

    @Override
    public String getName() {
        return "ui";
    }

    @Override
    public int getType() {
        return PROCESS_TYPE_UI;
    }

    @Override
    public void onEnter() {
        ProcessMode.resetMode();
    }

    @Override
    public void onStart(Context context) {
        super.onStart(context);
        CloudInitializer.initCoreModules();
        CloudInitializer.initServices();
        QuickApp.getInstance().initMainProcess();
        AppFolderMap.getInstance().startInit();
        GcmInitializer.initialize(context);
    }

    @Override
    public void onPostStart(Context context) {
        super.onPostStart(context);
        AlarmBroadcastReceiver.scheduleAlarms(AppContext.getContext());
    }
}
