/*
 * Refreshes a PrizeDialog2's current-space line from the account's space quota whenever a
 * broadcast arrives. It turns bytes into whole GiB by integer division, so 16106127360 bytes shows
 * as 15.
 */
package com.jalmebex.ui.backup.share.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalmebex.PicFolder.R;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.account.AccountPrefs;

class PrizeDialogReceiver extends BroadcastReceiver
{

    PrizeDialogReceiver(PrizeDialog2 param)
    {
        super();
        dialog = param;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        CloudManager.getInstance();
        AccountPrefs accountprefs = CloudManager.getAccountManager();
        // Without an account manager, the line keeps its previous text.
        if (accountprefs != null)
        {
            // quota is in bytes, shown in GB
            String s = dialog.joinText(context.getString(R.string.cmcm_cloud_share_gift_code_dialog_info_part1), context.getString(R.string.cmcm_cloud_share_gift_code_dialog_info_part2, new Object[] {
                Long.toString(accountprefs.getSpaceQuota() / 1024L / 1024L / 1024L)
            }));
            dialog.currentSpaceText.setText(s);
        }
    }

    final PrizeDialog2 dialog;
}
