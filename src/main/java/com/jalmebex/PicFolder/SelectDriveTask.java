/*
 * Switches the main content to the chosen drawer entry. It clears the content, drops the thumbnail
 * and file caches only when the entry differs from the one already selected, and shows either the
 * folders page or a drive page. Then it records the new selection.
 */
package com.jalmebex.PicFolder;

import android.content.Intent;

import com.jalmebex.data.FolderEntry;
import com.jalmebex.ui.fragment.DriveFragment;
import com.jalmebex.ui.gallery.UiConstants;

class SelectDriveTask implements Runnable {
    final DrawerItemClickListener parent;
    final int position;
    final FolderEntry item;
    SelectDriveTask( DrawerItemClickListener parent, int position, FolderEntry item ) {
        this.parent = parent;
        this.position = position;
        this.item = item;
    }
	@Override
	public void run() {
        parent.activity.resetContent();
        if ( parent.activity.drawerAdapter.selectedPosition != position ) {
            QuickApp.thumbnailCache.clear();
            QuickApp.fileCache.clear();
        }

        // For "folders", the fragment is kept in activity.foldersFragment so the backup status
        // updates can reach it.
        if ( "folders".equals( item.key )) {
            parent.activity.foldersFragment = (UiConstants) parent.activity.showFragment( UiConstants.class, new Intent(), null );
        }

        else {
            parent.activity.showFragment( DriveFragment.class, DriveFragment.createIntent( item.toFolderItem(), true, item.key ), null );
        }

        // Set last, so the comparison above still sees the earlier selection.
        parent.activity.drawerAdapter.setSelectedPosition( position );
    }
}
