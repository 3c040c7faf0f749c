/*
 * Temporarily switches off the shared media scanner and forces the gallery list's comparator to
 * typeNameAsc, remembering both values so resumeScan can put them back. pauseScan must run before
 * resumeScan on the same instance, because resumeScan writes back whatever was saved, including a
 * still-null comparator. The lookup methods search a list with the gallery's current comparator,
 * and saveFolders merges new paths into the engine's backup list.
 */
package com.jalmebex.ui.backup.autobackup;

import android.os.Handler;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.FolderFile;
import com.jalmebex.cache.GalleryList;
import com.jalmebex.util.crypto.CryptoUtils;
import com.cmcm.cloud.e.connection.EngineOperator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class BackupScanPauser {

    private Handler handler;
    private boolean savedScanning;
    private Comparator savedComparator;

    public BackupScanPauser() {
        this.savedScanning = false;
    }

    public BackupScanPauser(Handler h) {
        this.savedScanning = false;
        this.handler = h;
    }

    public void pauseScan() {
        savedScanning = QuickApp.mediaScanner.enabled;
        savedComparator = QuickApp.galleryList.comparator;
        QuickApp.mediaScanner.enabled = false;
        QuickApp.galleryList.comparator = GalleryList.typeNameAsc;
        // Both scanner commands are sent with the handler given at construction, which is null
        // when the no-argument constructor was used.
        QuickApp.mediaScanner.sendCommand(4, null, handler);
        QuickApp.mediaScanner.sendCommand(3, null, handler);
    }

    public void resumeScan() {
        QuickApp.mediaScanner.resume();
        QuickApp.galleryList.removeMissing(true);
        QuickApp.mediaScanner.enabled = savedScanning;
        QuickApp.galleryList.comparator = savedComparator;
    }

    public int indexOfFolder(List list, FolderFile folderfile) {
        int result = -1;
        if (folderfile != null) {
            int position = findFolderPosition(list, folderfile);
            if (position < 0) {
                // Only a miss yields an index: a position of -3 becomes 2. A hit or a null folder
                // returns -1.
                result = -position - 1;
            }
        }
        return result;
    }

    public int findFolderPosition(List folders, FolderFile folderFile) {
        int pos;
        if (folderFile == null) {
            pos = -1;
        } else {
            pos = CryptoUtils.binarySearch(folders, folderFile, QuickApp.galleryList.comparator);
        }

        return pos;
    }

    public static void saveFolders(List paths) {
        List last = EngineOperator.getBackupList();
        // The existing list is copied and the new paths are appended without a duplicate check, so
        // a path already present is passed twice.
        List all = new ArrayList(last);
        for (int i = 0; i < paths.size(); i++) {
            Object path = paths.get(i);
            all.add(path);
        }
        EngineOperator.addBackupList(all);
    }

}
