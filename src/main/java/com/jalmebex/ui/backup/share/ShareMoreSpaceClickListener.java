/*
 * Click handler for the more-space prize dialog. It marks the free-space warning as seen, then
 * opens the invite flow tagged with that dialog's source.
 */
package com.jalmebex.ui.backup.share;

import android.content.Context;
import android.view.View;

import com.jalmebex.ui.cloudinfo.FreeSpaceInfo;

final class ShareMoreSpaceClickListener implements View.OnClickListener {

    final Context context;

    ShareMoreSpaceClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Set before navigating, so the warning counts as seen even if registration follows.
        FreeSpaceInfo.getInstance().setWarned(true);
        ShareManager.openInvite(context,
                "extra_from_more_space_dialog");
    }
}
