package com.cmcm.quickpic.config;

import com.cmcm.cloud.config.CloudSettings;

/**
 * Settings of the gallery itself, stored under the same keys ReportPrefs reads.
 */
public class QuickPicConfig {

    private static final QuickPicConfig instance = new QuickPicConfig();

    public static QuickPicConfig getInstance() {
        return instance;
    }

    public void setEulaAccepted(boolean accepted) {
        CloudSettings.getInstance().setBoolean("qp_accpeted_new_eula", accepted);
    }

    public void setLastActiveTime(long time) {
        CloudSettings.getInstance().setLong("qp_ui_last_active_time", time);
    }
}
