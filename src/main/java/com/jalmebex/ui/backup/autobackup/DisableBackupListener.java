/*
 * Handles the confirm dialog for turning auto backup off. The left button only closes the dialog.
 * The right button reads the current auto backup preferences and pushes derived states to the
 * activity's switch and icons. It then applies the switch value through BackupFacade, cancels the
 * auto backup task, reapplies the theme, and logs and reports the event.
 */
package com.jalmebex.ui.backup.autobackup;

import android.util.Log;
import android.view.View;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cmbackup.manager.BackupFacade;
import com.jalmebex.ui.backup.widget.BaseTrimDialog;
import com.jalmebex.ui.backup.widget.DialogButtonListener;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.quickpic.report.CmcloudReport;

class DisableBackupListener implements DialogButtonListener {

    final PhotoTrimSettingActivity activity;
    final BaseTrimDialog dialog;

    DisableBackupListener(PhotoTrimSettingActivity activity, BaseTrimDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onLeftClick(View v) {
        dialog.dismiss();
    }

    @Override
    public void onRightClick(View v) {
        Log.d("jdoe", "cancel auto backup");
        KLog.info(LogModule.backup, "PhotoTrimSettingActivity -> onClick(): disable auto backup");
        // The switch value is the inverse of the stored switch, and the charging and low-battery
        // values are inverses of their stored flags; ignoreNet is used as stored.
        boolean on = !AutoBackupPrefs.getInstance().isAutoBackupSwitch();
        boolean ignoreNet = AutoBackupPrefs.getInstance().isIgnoreNet();
        boolean chargeOnly = !AutoBackupPrefs.getInstance().isChargingSwitchEnabled();
        boolean ignoreBattery = !AutoBackupPrefs.getInstance().isIgnoreBattery();
        this.activity.setCheckBoxState(this.activity.autoBackupSwitch, on);
        this.activity.updateCheckBoxState(this.activity.chargingSwitch, on, chargeOnly);
        this.activity.updateCheckBoxState(this.activity.lowBatterySwitch, on, ignoreBattery);
        this.activity.updateIconState(this.activity.allNetworkIcon, on, ignoreNet);
        // The Wi-Fi-only icon is always given the opposite of the all-network icon, so exactly one
        // of the two shows as selected.
        boolean wifiOnly = !ignoreNet;
        this.activity.updateIconState(this.activity.wifiOnlyIcon, on, wifiOnly);
        KLog.debug(LogModule.backup, "自动备份开关关闭");
        // The preference is written after the views are updated, and the pending task is cancelled
        // right after.
        BackupFacade.getInstance(QuickApp.getAppContext()).setAutoBackupEnabled(QuickApp.getAppContext(), on);
        BackupFacade.getInstance(QuickApp.getAppContext()).cancelAutoBackupTask();
        this.activity.applyTempTheme();
        this.activity.logEvent24();
        CmcloudReport.report(CmcloudReport.PAGE_4, CmcloudReport.ACTION_4, CmcloudReport.STATUS_2);
    }
}
