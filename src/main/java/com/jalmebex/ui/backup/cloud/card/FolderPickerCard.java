/*
 * Builds the card that invites choosing more backup folders and updates its second line as folder
 * messages arrive. initialize hashes every lowercased path from EngineOperator's backup list, then
 * creates a Handler on the constructing thread's looper, with this card as callback, and hands it
 * to a BackupScanPauser. handleMessage collects matching folders on message 12 and writes the
 * summary on message 11, so an 11 must come after the 12s it should count.
 */
package com.jalmebex.ui.backup.cloud.card;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.jalmebex.PicFolder.R;
import com.jalmebex.cache.FolderFile;
import com.jalmebex.ui.backup.autobackup.BackupScanPauser;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.quickpic.report.CmcloudReport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FolderPickerCard extends NormalCard implements Handler.Callback {
    /**
     * Set on each message 11 to the report status for the shown summary: STATUS_4 for exactly one
     * folder, STATUS_5 otherwise; it stays 0 until then.
     */
    public byte logState;
    private Handler handler;
    private Set seenHashes;
    private List chosenFolders;
    private Set backupFolderHashes;
    private BackupScanPauser folderScanner;

    public FolderPickerCard(Context context) {
        super(context);
        initialize();
        CmcloudReport.report(CmcloudReport.PAGE_13, CmcloudReport.ACTION_0, CmcloudReport.STATUS_0);
    }

    private void initialize() {
        String stringToShow;
        title.setText(R.string.auto_back_up_more_folder);
        content1.setText(R.string.auto_back_up_photos_of_choosen_folders);
        // Starts by showing a count of 0 until message 11 arrives.
        stringToShow = context.getString(R.string.current_choosen_folders, new Object[]{Integer.valueOf(0)});
        content2.setText(Html.fromHtml(stringToShow));
        icon.setImageResource(R.drawable.photostrim_tag_backup_result_choose_folder);
        button.setText(R.string.choose_folders);
        List backupFolders = EngineOperator.getBackupList();
        backupFolderHashes = new HashSet();
        for (String folder : (List<String>) backupFolders) {
            // Entries are hashed as given after lowercasing, while scanned paths get a trailing
            // slash added, so a match needs the list entry to end with a slash.
            backupFolderHashes.add(folder.toLowerCase().hashCode());
        }
        chosenFolders = new ArrayList();
        seenHashes = new HashSet();
        handler = new Handler(this);
        folderScanner = new BackupScanPauser(handler);
        folderScanner.pauseScan();
    }

    @Override
    public boolean handleMessage(Message msg) {
        String stringToShow = null;
        switch (msg.what) {
            case 12:
                // a scanned folder; keep it once if it is in the backup list
                FolderFile folder = (FolderFile) msg.obj;
                // For example, a folder at /sdcard/DCIM is looked up as the hash of /sdcard/dcim/.
                int folderHashCode = (folder.getPath() + "/").toLowerCase().hashCode();
                // seenHashes drops repeats, so a folder reported twice is added at most once.
                if (!seenHashes.contains(folderHashCode)) {
                    seenHashes.add(folderHashCode);
                    if (backupFolderHashes.contains(folderHashCode)) {
                        chosenFolders.add(folder);
                        break;
                    }
                }
                break;
            case 11:
                // show the matched folders: the name of a single one, else the count
                if (chosenFolders.size() != 1) {
                    stringToShow = context.getString(R.string.current_choosen_folders, new Object[]{Integer.valueOf(chosenFolders.size())});
                    logState = CmcloudReport.STATUS_5;
                    break;
                } else {
                    stringToShow = context.getString(R.string.current_choosen_folders, new Object[]{((FolderFile) chosenFolders.get(0)).getName()});
                    logState = CmcloudReport.STATUS_4;
                    break;
                }
        }
        if (stringToShow != null) {
            content2.setText(Html.fromHtml(stringToShow));
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    public BackupScanPauser getFolderScanner() {
        return folderScanner;
    }
}
