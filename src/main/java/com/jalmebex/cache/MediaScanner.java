/*
 * Walks the storage roots on a single worker thread, so scans queue up and never overlap. A
 * generation counter ties scans to stop commands. Each scan keeps the value it had when queued,
 * and command 4 increments it, so every scan queued earlier breaks off at its next folder. Each
 * folder is listed fresh with its stored sort flags and joins the gallery list only if it holds
 * media.
 */
package com.jalmebex.cache;

import android.os.Handler;

import com.jalmebex.PicFolder.QuickApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans the storage roots for folders holding media, one command at a time on its own thread.
 * Command 3 scans: each folder with media files is listed, added to the gallery list, recorded in
 * the folder info map and reported to the listener (progress first, finished last). Command 4
 * stops a running scan.
 */
public class MediaScanner {
    public boolean enabled = true;

    /**
     * This map is concurrent because the worker writes it while FolderManager changes it from
     * other threads.
     */
    private final Map<String, FolderInfo> folderInfoMap = new ConcurrentHashMap<String, FolderInfo>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * volatile, so the worker sees a stop issued from another thread.
     */
    private volatile int generation;

    /** Folder path to what the last scans found there. */
    public Map<String, FolderInfo> getFolderInfoMap() {
        return folderInfoMap;
    }

    /** The listener's events arrive at the handler as messages (see HandlerListener). */
    public void sendCommand(int command, Object arg, Handler handler) {
        load(command, arg, new HandlerListener(QuickApp.galleryList, handler));
    }

    public void load(int command, Object arg, final ItemListener listener) {
        if (command == 4) {
            generation++;
        } else if (command == 3) {
            // The value is captured at queue time, so a stop issued before this scan starts
            // cancels it too.
            final int scan = generation;
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    scan(scan, listener);
                }
            });
        }
    }

    /** Scans again after a stop, with nobody listening. */
    public void resume() {
        // Because it is queued after the stop, it keeps the current generation and isn't cancelled
        // by earlier stops.
        load(3, null, new HandlerListener(QuickApp.galleryList, null));
    }

    private void scan(int scan, ItemListener listener) {
        ArrayList<File> dirs = new ArrayList<File>();
        for (String root : QuickApp.storages.getRootPaths())
            collect(new File(root), dirs);
        int total = dirs.size();
        int processed = 0;
        listener.onProgress(0, total);
        for (File dir : dirs) {
            // The check runs once per folder, so a stop takes effect after the current folder.
            // onFinished is still called with the count reached.
            if (scan != generation)
                break;
            FolderFile folder = new FolderFile(dir, -1);
            folder.sortFlags = ItemDatabase.getInstance(QuickApp.getContext()).loadSortFlags(folder);
            // Only a folder whose reload returns a positive count joins the list and the map and
            // is reported.
            if (folder.reload(false) > 0) {
                QuickApp.galleryList.addItem(folder);
                folderInfoMap.put(folder.getPath(), new FolderInfo(folder.getName(), folder.getFileCount()));
                listener.onItemLoad(folder);
            }
            processed++;
        }
        listener.onFinished(processed, total);
    }

    /** The directory and every directory under it, leaving out hidden and system folders. */
    private static void collect(File dir, ArrayList<File> dirs) {
        // A match on any system path ends the walk here, so neither this folder nor anything under
        // it is collected.
        String path = dir.getPath() + "/";
        for (String system : SystemPaths.paths) {
            if (path.contains(system))
                return;
        }
        dirs.add(dir);
        File[] children = dir.listFiles();
        if (children == null)
            return;
        for (File child : children) {
            // Children whose names start with a dot are skipped. A null listing ends that branch.
            if (child.isDirectory() && !child.getName().startsWith("."))
                collect(child, dirs);
        }
    }
}
