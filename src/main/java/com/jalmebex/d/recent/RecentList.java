package com.jalmebex.d.recent;

import com.jalmebex.cache.FileEntry;
import com.jalmebex.cache.FolderFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A folder whose photo list (items) is rebuilt from its files after each removal, so getItems
 * stays in step with the files.
 */
public class RecentList extends FolderFile {

	private ArrayList items = new ArrayList();

	public RecentList(String activeFolder, int visibleFileCount) {
		super(activeFolder, visibleFileCount);
	}

	public ArrayList getItems() {
		return items;
	}

	/**
	 * Replaces the files with entries, in their order; refreshItems then brings items in step.
	 */
	public void setItems(ArrayList entries) {
		this.files.clear();
		this.files.addAll(entries);
	}

	public void refreshItems() {
		items = new ArrayList(this.files);
	}

	@Override
	public void removeAll(Collection fileEntries) {
		Iterator e = fileEntries.iterator();
		while (e.hasNext()) {
			Object obj = e.next();
			if (obj instanceof FileEntry) {
				FileEntry fileEntry = (FileEntry) obj;
				// Non-FileEntry objects and entries not found (negative index) are skipped without
				// error.
				int i = search(fileEntry);
				if (i >= 0) {
					this.files.remove(i);
				}
			}
			refreshItems();
		}

	}

	@Override
	public boolean remove(FileEntry fileEntry) {
		boolean result = super.remove(fileEntry);
		refreshItems();
		return result;
	}

	@Override
	public boolean removeAt(int i) {
		boolean result = super.removeAt(i);
		refreshItems();
		return result;
	}

}
