/*
 * Handles the confirm button of the folder backup screen. It gathers every path whose selection
 * flag is true and refuses an empty choice with a toast. Otherwise it adds the paths to the
 * engine's backup list, finishes with result 101 and reports the selection.
 */
package com.jalmebex.ui.backup.autobackup;

import android.view.View;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.cmcm.cloud.e.connection.EngineOperator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ConfirmFolderClickListener implements View.OnClickListener {

    final FolderBackupActivity activity;

    ConfirmFolderClickListener(FolderBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final List folders = new ArrayList();
        for (Object o : activity.folderData.selectedPaths.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            // Each value must be a non-null Boolean, because unboxing a null throws.
            if ((Boolean)e.getValue()) {
                folders.add(e.getKey());
            }
        }
        if (folders.size() == 0) {
            ToastUtil.show(activity, activity.getString(R.string.photostrim_tag_setting_activity_choose_folders_empty_select));
        } else {
            EngineOperator.addBackupList(folders);
            FolderBackupActivity activity = this.activity;
            // PhotoTrimSettingActivity shows its success toast only for result code 101 on request
            // 100.
            activity.setResult(101);
            activity.finish();
            activity.reportSelection(folders);
        }
    }

}
