/*
 * Checks that several settings classes persist their values and read them back. CloudSettings and
 * ReportPrefs share one store with ProviderConfig, the client the other process uses, and
 * AutoBackupPrefs writes into CloudSettings. UiPreferences, VersionManager and CloudSettings2 are
 * checked on their own. AppContext is initialised before each test, as the app start does.
 */
package com.cmcm.cloud.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.e.callback.TaskHolder;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.versioninfo.VersionManager;
import com.cmcm.cloud.versioninfo.VersionType;
import com.cmcm.quickpic.prefs.ReportPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoresTest {

    @Before
    public void setUp() {
        // as the app start does (CloudInitializer.initCloudContext)
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cloudSettingsAndTheProviderClientShareOneStore() {
        Context app = RuntimeEnvironment.getApplication();
        // The shared store's name is the package name followed by "_cmcloud_preferences".
        String store = app.getPackageName() + "_cmcloud_preferences";
        ProviderConfig client = new ProviderConfig();

        // written by the other process's client, through EngineConfigProvider
        client.setLongValue("cmcm_cloud_space_need_add", 1234L, store);
        client.setStringValue("com.cleanmaster.LOGIN_LAST_ADDRESS", "a@b.example", store);
        // Values the client wrote come back through CloudSettings' getters, so both reach the same
        // store.
        assertEquals(1234L, CloudSettings.getInstance().getCloudSpaceNeedAdd());
        assertEquals("a@b.example", CloudSettings.getInstance().getLoginLastAddress());

        // written through CloudSettings, read back through the provider
        CloudSettings.getInstance().setDailyReportLastDay(17);
        ReportPrefs.getInstance().setEulaAccepted(true);
        ReportPrefs.getInstance().setQpRuleCameraPath("/storage/DCIM/Camera#1");
        // The client reads with the raw key names the setters use; a key with nothing stored
        // returns the given default, as no_such_key shows with -1.
        assertEquals(17, client.getIntValue("phototrim_autobackup_daily_report_last_day", -1, store));
        assertTrue(client.getBooleanValue("qp_accpeted_new_eula", false, store));
        assertEquals("/storage/DCIM/Camera#1", client.getStringValue("cmcloud_qp_rule_camera_path", "", store));
        assertEquals(-1, client.getIntValue("no_such_key", -1, store));
    }

    @Test
    public void autoBackupPrefsKeepTheirValuesInCloudSettings() {
        TaskHolder.setCurrentTask(CloudSettings.getInstance());
        AutoBackupPrefs.getInstance().setAutoBackupSwitch(true);
        AutoBackupPrefs.getInstance().setIgnoreNet(true);
        // The switch set through AutoBackupPrefs is read under "cmcloud_auto_backup_switch" in
        // CloudSettings, and after these setters isAutoBackupConfigChanged reports true.
        assertTrue(CloudSettings.getInstance().getBoolean("cmcloud_auto_backup_switch", false));
        assertTrue(AutoBackupPrefs.getInstance().isAutoBackupConfigChanged());
        assertTrue(AutoBackupPrefs.getInstance().isIgnoreNet());
    }

    @Test
    public void uiPreferencesAndVersionInfoPersist() {
        UiPreferences.getInstance().setInviteGiftCode("XY12");
        assertEquals("XY12", UiPreferences.getInstance().getInviteGiftCode());

        VersionManager versions = VersionManager.getInstance(RuntimeEnvironment.getApplication());
        // A version time of now is not yet expired; clearAll removes both the time and the value,
        // so the type then reads as expired with a null value.
        versions.setVersionTime(VersionType.TYPE_PICTURE, System.currentTimeMillis());
        versions.setVersionValue("v7", VersionType.TYPE_PICTURE);
        assertFalse(versions.isExpired(VersionType.TYPE_PICTURE));
        assertEquals("v7", versions.getVersionValue(VersionType.TYPE_PICTURE));
        versions.clearAll();
        assertTrue(versions.isExpired(VersionType.TYPE_PICTURE));
        assertNull(versions.getVersionValue(VersionType.TYPE_PICTURE));
    }

    @Test
    public void cloudSettings2SnapshotReadsWhatTheSettersWrote() {
        CloudSettings2 settings = CloudSettings2.getInstance(RuntimeEnvironment.getApplication());
        settings.setLogin(true);
        settings.setTotalSpace(500L);
        settings.setServerUniqueKey("key-9");
        // loadConfig gives a snapshot holding what the three setters stored, and the snapshot
        // counts as valid.
        UpdateData data = settings.loadConfig();
        assertTrue(data.isValid());
        assertTrue(data.isLogin());
        assertEquals(500L, data.getTotalSpace());
        assertEquals("key-9", data.getServerUniqueKey());
    }
}
