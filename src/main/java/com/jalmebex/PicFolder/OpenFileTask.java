/*
 * Opens a file by showing up to three fragments in order, keeping the folders fragment in
 * activity.foldersFragment where other handlers reach it. With showFolders, the folders list and
 * the album are shown. With skipDetail, the album is shown, and without it the viewer is shown.
 * For example, showFolders true and skipDetail false gives folders, album, viewer; both false
 * gives only the viewer.
 */
package com.jalmebex.PicFolder;

import android.content.Intent;
import android.net.Uri;

import com.jalmebex.ui.fragment.AlbumFragment;
import com.jalmebex.ui.gallery.UiConstants;
import com.jalmebex.ui.gallery.ViewerFragment;

import java.io.File;

class OpenFileTask implements Runnable {
    final GalleryActivity activity;
    final boolean showFolders;
    final Intent intent;
    final boolean skipDetail;
    final File file;
    OpenFileTask( GalleryActivity activity, boolean showFolders, Intent intent, boolean skipDetail, File file ) {
        this.activity = activity;
        this.showFolders = showFolders;
        this.intent = intent;
        this.skipDetail = skipDetail;
        this.file = file;
    }
	@Override
	public void run() {
        if ( this.showFolders ) {
            this.activity.foldersFragment = (UiConstants) this.activity.showFragment( UiConstants.class, this.intent, null );
        }

        if ( this.showFolders || this.skipDetail ) {
            // The album and the viewer each get a fresh intent built from the file's Uri on top of
            // the original intent.
            this.activity.showFragment( AlbumFragment.class, GalleryActivity.createIntent( null, Uri.fromFile( this.file ), this.intent ), null );
        }

        if ( !this.skipDetail ) {
            this.activity.showFragment( ViewerFragment.class, GalleryActivity.createIntent( null, Uri.fromFile( this.file ), this.intent ), null );
        }

    }
}
