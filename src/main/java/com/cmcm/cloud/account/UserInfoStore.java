/*
 * Provides one process-wide preference store named "user_info", backed by PreferenceProxy with a
 * fresh ProviderConfig visitor. AccountPrefs reads and writes every account key through it.
 */
package com.cmcm.cloud.account;

import android.content.Context;

import com.cmcm.cloud.sync.provider.SyncConfigVisitor;
import com.cmcm.cloud.config.PreferenceProxy;
import com.cmcm.cloud.config.ProviderConfig;

public class UserInfoStore extends PreferenceProxy {
    private static UserInfoStore instance = null;

    private UserInfoStore(Context context, String name, SyncConfigVisitor configVisitor) {
        super(context, name, configVisitor);
    }

    /**
     * Created once under the class lock; only the first caller's Context is kept.
     */
    public static synchronized UserInfoStore getInstance(Context context) {
        if (instance == null) {
            ProviderConfig config = new ProviderConfig();
            instance = new UserInfoStore(context, "user_info", config);
        }
        return instance;
    }
}
