/*
 * Handles a tap on the folder-picker card's button. It resumes that card's folder scan, drops the
 * card from the owner's list and refreshes the list, then opens folder backup with request code
 * 100, which the owner's onActivityResult answers with a tips dialog.
 */
package com.jalmebex.ui.backup.cloud;

import android.view.View;

import com.jalmebex.ui.backup.autobackup.FolderBackupActivity;
import com.cmcm.quickpic.report.CmcloudReport;

class AutoBackResultClickListener implements View.OnClickListener {

    final PhotoTrimAutoBackResultActivity owner;

    AutoBackResultClickListener(PhotoTrimAutoBackResultActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.autoBackHeader.getFolderScanner().resumeScan();
        owner.items.remove(owner.autoBackHeader);
        owner.adapter.notifyDataSetChanged();
        FolderBackupActivity.launch(owner, 2, 100);
        CmcloudReport.report(CmcloudReport.PAGE_13, CmcloudReport.ACTION_9,
                owner.autoBackHeader.logState);
    }
}
