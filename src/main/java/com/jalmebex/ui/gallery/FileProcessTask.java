/*
 * Deletes a set of file entries in the progress task's background step, then updates the folder
 * page. Each deleted file is dropped from the file and media helpers and recorded in
 * processedItems; the walk stops early once isRunning turns false. On finish, the recorded entries
 * are removed from the host and the folder manager is notified; if nothing was deleted, a failure
 * is reported instead. In both cases the task leaves action mode and ends the host's action.
 */
package com.jalmebex.ui.gallery;

import android.app.Activity;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.cache.FileHelper;
import com.jalmebex.cache.MediaHelper;
import com.jalmebex.util.file.FileUtils;
import com.jalmebex.ui.dialog.ProgressTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

class FileProcessTask extends ProgressTask
{

    final HashSet selectedFiles;
    final FileHelper fileHelper;
    final MediaHelper mediaHelper;
    final ArrayList processedItems;
    final FolderFragment host;

    FileProcessTask(FolderFragment host1, Activity context, String message, int flags, HashSet selectedFiles1, FileHelper fileHelper1, MediaHelper mediaHelper1, ArrayList processedItems1)
    {
        super(context, message, flags);
        host = host1;
        selectedFiles = selectedFiles1;
        fileHelper = fileHelper1;
        mediaHelper = mediaHelper1;
        processedItems = processedItems1;
    }

    @Override
    protected void doInBackground()
    {
        Iterator fileEntry = selectedFiles.iterator();
        FileEntry entry;
        File srcFile;
        do
        {
            // The inner loop skips null entries; entry stays null only when the iterator runs out.
            entry = null;
            do
            {
                if (!fileEntry.hasNext())
                {
                    break;
                }
                entry = (FileEntry)fileEntry.next();
            } while (entry == null);
            // Stops when no non-null entry was left; a non-null last entry still falls through and
            // is processed.
            if (!fileEntry.hasNext() && entry == null)
            {
                break;
            }
            srcFile = new File(entry.getPath());
            String srcFilePath = srcFile.getPath();
            // The helpers and processedItems change only for files actually deleted.
            if (FileUtils.deleteFile(srcFile))
            {
                fileHelper.removeFile(srcFilePath, entry.type, false);
                mediaHelper.remove(srcFilePath);
                processedItems.add(entry);
            }
        } while (isRunning());
    }

    @Override
    protected void onFinished()
    {
        if (!processedItems.isEmpty())
        {
            host.removeEntries(processedItems);
            QuickApp.folderManager.notifyChanged(host.folder, true);
        } else
        {
            // With nothing deleted, the failure message gets the name taken from the folder's own
            // path.
            String oldFileName = FileUtils.getFileName(host.folder.getPath());
            host.onDeleteFailed(oldFileName);
        }
        host.activity.setActionMode(false);
        host.endAction();
    }
}
