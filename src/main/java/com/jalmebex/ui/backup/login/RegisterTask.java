/*
 * Background Runnable that registers the user name and password, updates space state from the
 * result, and posts RegisterResultTask to the activity's handler.
 */
package com.jalmebex.ui.backup.login;

import com.cmcm.cloud.config.CloudConfig;
import com.jalmebex.PicFolder.QuickApp;
import com.cmcm.cloud.manager.CloudManager;

class RegisterTask implements Runnable {
    final UserRegisterActivity activity;
    final String username;
    final String password;

    RegisterTask(UserRegisterActivity activity, String username,
                 String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        int result = CloudManager.getInstance().register(username, password, "");
        // With the channel disabled, the source-page award check runs. With it enabled,
        // updateCloudStatus requests a code for the channel number instead.
        if (!CloudConfig.getInstance().getChannel().isEnabled()) {
            LoginHelper2.handleLoginSourceResult(result);
        } else {
            LoginHelper2.updateCloudStatus(result, CloudConfig.getInstance().getChannel().getNumber());
        }
        final int retCode = result;
        activity.handler.post(new RegisterResultTask(this, retCode));
    }
}
