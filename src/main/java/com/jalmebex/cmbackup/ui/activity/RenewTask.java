/*
 * Checks with RawListChecker in doInBackground whether the account is whitelisted. For a true
 * result, onPostExecute opens GuideRenewActivity and sets the shown-guide preference; a false
 * result does nothing.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.content.Intent;

import com.jalmebex.ui.activity.GuideRenewActivity;
import com.jalmebex.ui.backup.helper.CustomAsyncTask;
import com.jalmebex.ui.backup.helper.RawListChecker;
import com.cmcm.cloud.config.UiPreferences;

class RenewTask extends CustomAsyncTask<Void, Void, Boolean> {
    
    final PhotoCloudTimeLineActivity activity;
    final String account;
    
    RenewTask(PhotoCloudTimeLineActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    protected Boolean doInBackground(Void... args) {
        Boolean canRenew = RawListChecker.isWhitelisted(account);
        return canRenew;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            Intent intent = new Intent(activity, GuideRenewActivity.class);
            activity.startActivity(intent);
            // The flag is written after startActivity, so it is recorded only when the guide is
            // actually launched.
            UiPreferences.getInstance().setShowedBraintreeGuide(true);
        }
    }
}
