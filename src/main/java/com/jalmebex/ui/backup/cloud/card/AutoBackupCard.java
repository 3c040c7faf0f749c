/*
 * Builds the result-page card that offers automatic backup on top of NormalCard's layout.
 * initViews fills its texts and icon, wires the button to AutoBackupCardClickListener, which calls
 * back through callback, and reports a display event. The static enableAutoBackup does the actual
 * switch-on.
 */
package com.jalmebex.ui.backup.cloud.card;

import android.content.Context;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.manager.BackupFacade;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.cmcm.quickpic.report.CmcloudReport;

public class AutoBackupCard extends NormalCard {
    BackupItemCallback callback;

    public AutoBackupCard(Context context, BackupItemCallback callback) {
        super(context);
        this.callback = callback;
        // Runs after super(context), so the inherited views it fills already exist.
        initViews();
    }

    private void initViews() {
        title.setText(R.string.photostrim_tag_manual_backup_result_page_auto_backup_card_title_off);
        icon.setImageResource(R.drawable.auto_backup_card_icon);
        content1.setText(R.string.photostrim_tag_manual_backup_result_page_auto_backup_card_text_content_1_off);
        content2.setText(R.string.photostrim_tag_manual_backup_result_page_auto_backup_card_text_content_2_off);
        button.setText(R.string.photostrim_tag_manual_backup_result_page_auto_backup_card_btn);
        button.setOnClickListener(new AutoBackupCardClickListener(this));
        CmcloudReport.report(CmcloudReport.PAGE_12, CmcloudReport.ACTION_0, CmcloudReport.STATUS_0);
    }

    public static void enableAutoBackup(Context context) {
        // A null context returns early, so neither the setting nor the task changes and no toast
        // is built.
        if (context == null) {
            return;
        }
        BackupFacade.getInstance(QuickApp.getAppContext()).setAutoBackupEnabled(QuickApp.getAppContext(), true);
        BackupFacade.getInstance(QuickApp.getAppContext()).startAutoBackupTask();
        ToastUtil.showToast(context, context.getString(R.string.photostrim_tag_enable_auto_backup));
    }
}
