/*
 * Keeps a persistent map from folder path to Boolean in the data file "folder_list", loaded once
 * by the singleton. getFolders and setFolders treat the true and false entries as two separate
 * lists. setFolders replaces one list while keeping the other. getCommonPath finds the deepest
 * directory shared by every false-valued path.
 */
package com.jalmebex.cache;

import android.content.Context;

import com.jalmebex.util.file.FileUtils;
import com.jalmebex.util.store.FileConfigMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class FolderListStore {
    private static FolderListStore instance;

    private final FileConfigMap store = new FileConfigMap(16);

    public static synchronized FolderListStore getInstance(Context context) {
        if (instance == null) {
            instance = new FolderListStore();
            instance.openStore(context);
        }
        return instance;
    }

    private void openStore(Context context) {
        File cacheFile = FileUtils.getDataFile(context, "folder_list");
        store.load(cacheFile);
    }

    /**
     * Returns the keys whose flag equals filtered, in the map's iteration order.
     */
    public synchronized ArrayList getFolders(boolean filtered) {
        ArrayList folders = new ArrayList(store.size());
        for (Map.Entry entry : (Set<Map.Entry>) store.entrySet()) {
            if (((Boolean) entry.getValue()).booleanValue() == filtered)
                folders.add(entry.getKey());
        }
        return folders;
    }

    /**
     * Entries of the other flag are saved first and written back after the clear. Every old entry
     * with this flag is then replaced by folders. A path that appears in both lists ends up with
     * this flag, because folders are put last.
     */
    public synchronized void setFolders(ArrayList folders, boolean filtered) {
        ArrayList filters = new ArrayList(store.size());
        for (Map.Entry entry : (Set<Map.Entry>) store.entrySet()) {
            if (((Boolean) entry.getValue()).booleanValue() != filtered)
                filters.add(entry.getKey());
        }
        store.clear();
        for (String fil : (ArrayList<String>) filters)
            store.put(fil, !filtered);
        for (String fol : (ArrayList<String>) folders)
            store.put(fol, filtered);
        store.save();
    }

    /**
     * Marks the folder's path true and saves at once.
     */
    public synchronized void markFolder(FolderFile folder) {
        String path = folder.getPath();
        store.put(path, true);
        store.save();
    }

    /**
     * Walks the first path one separator-led segment at a time. A segment is kept only when every
     * other path has it at the same offset, followed by a separator or the end. For example,
     * "/a/bc" and "/a/b" give "/a": "/b" matches the start of "/bc", but the next character there
     * is 'c'. The result is null for no paths, the path itself for one, and File.separator when
     * nothing is shared.
     */
    public String getCommonPath() {
        ArrayList filtered = getFolders(false);
        int numFolders = filtered.size();
        if (numFolders == 0) {
            return null;
        }
        String first = (String) filtered.get(0);
        if (numFolders == 1)
            return first;
        StringBuilder common = new StringBuilder();
        int firstLen = first.length();
        int sep = first.indexOf(File.separatorChar);
        int sepEnd;
        while (sep >= 0 && sep < firstLen - 1) {
            sepEnd = first.indexOf(File.separatorChar, sep + 1);
            if (sepEnd == -1) sepEnd = firstLen;
            String dir = first.substring(sep, sepEnd);
            for (int i = 1; i < numFolders; i++) {
                String folder = (String) filtered.get(i);
                int dirEnd = sep + dir.length();
                if (!folder.startsWith(dir, sep)
                        || (dirEnd < folder.length() && folder.charAt(dirEnd) != File.separatorChar))
                    return common.length() > 0 ? common.toString() : File.separator;
            }
            common.append(dir);
            sep = sepEnd;
        }
        return common.length() > 0 ? common.toString() : File.separator;
    }
}
