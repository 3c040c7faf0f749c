/*
 * Loads every file of one gallery folder, looked up by path, into a RecentList sorted newest
 * first. Entries with no recorded time get one from JniUtils.fuGetFileTime before sorting, so the
 * ordering sees real times. A folder that is not found yields an empty list.
 */
package com.jalmebex.share;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.util.crypto.CryptoUtils;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.cache.FolderFile;
import com.jalmebex.jni.JniUtils;
import com.jalmebex.d.recent.RecentList;

import java.util.ArrayList;

public class FolderShareLoader {

	private String folderPath;
	
	public FolderShareLoader(String folderPath) {
		this.folderPath = folderPath;
	}
	
	public RecentList loadFolder() {
		ArrayList entries = new ArrayList();
		FolderFile folder = QuickApp.galleryList.getItemByPath(QuickApp.getContext(), folderPath);
		if (folder != null) {
			for (int c = 0; c < folder.getFileCount(); c++) {
				FileEntry entry = folder.getEntryAt(c);
				if (entry.time == 0) {
					entry.time = JniUtils.fuGetFileTime(entry.getPath());
				}
				entries.add(entry);
			}
		}

		CryptoUtils.sort(entries, FolderFile.TIME_DESC);
		final RecentList res = new RecentList("", -1);
		res.setItems(entries);
		res.refreshItems();
		
		return res;
	}
}
