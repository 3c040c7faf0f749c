/*
 * Content provider that serves two key-value stores, the CloudPreferences store and the
 * UserInfoStore store, each under the key it reports itself. The authority is a fixed prefix
 * followed by ReportType.TYPE_BACKUP. ProviderConfig points CloudPreferences back at these same
 * constants.
 */
package com.cmcm.cloud.config;

import android.content.Context;

import com.cmcm.cloud.constant.ReportType;
import com.cmcm.cloud.provider.KeyValueProvider;
import com.cmcm.cloud.core.task.CloudTask;
import com.cmcm.cloud.e.callback.ProcessMode;
import com.cmcm.cloud.account.UserInfoStore;

import java.util.HashMap;
import java.util.Map;

/**
 *中间件对外提供数据源的content provider
 */
public class EngineConfigProvider extends KeyValueProvider {

    public static final String AUTHORITY = "com.cmcm.cloud.engine.config.sdk" + ReportType.TYPE_BACKUP;
    public static final String CONTENT_URI = "content://" + AUTHORITY;


    @Override
    protected String getAuthority() {
        return CONTENT_URI;
    }

    @Override
    protected Map createTables(Context context) {
        Map map = new HashMap();

        CloudTask oldCloudTask = CloudPreferences.getInstance(context).getStore();
        CloudTask userInfoTask = UserInfoStore.getInstance(context).getStore();

        // The keys come from the stores themselves; if both returned the same key, the second put
        // would replace the first.
        map.put(oldCloudTask.getKey(), oldCloudTask);
        map.put(userInfoTask.getKey(), userInfoTask);

        return map;
    }

    @Override
    protected void initCloud(Context context) {
        // Base initialisation runs before the process is switched into monitor mode.
        super.initCloud(context);
        ProcessMode.enterMonitorMode();
    }

    @Override
    protected boolean isEnabled() {
        // Runs the monitor-process check on every call, then reports the provider as enabled
        // whatever the check found.
        ProcessMode.checkMonitorProcess();
        return true;
    }
}
