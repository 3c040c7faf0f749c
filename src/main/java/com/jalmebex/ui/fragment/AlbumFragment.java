/*
 * Narrows DriveFragment to one folder's media. getDirectory moves from a file to its parent
 * folder, and accept drops subfolders, hidden entries and every name FileItem.typeFor classes as
 * neither 'I' nor 'V'. For a data uri naming /sdcard/DCIM/a.jpg, the page lists /sdcard/DCIM.
 */
package com.jalmebex.ui.fragment;

import com.jalmebex.data.FileItem;

import java.io.File;

/**
 * The album of a file: the pictures and videos of the folder that holds it (of the folder itself
 * when the intent names a folder).
 */
public class AlbumFragment extends DriveFragment {

    @Override
    protected File getDirectory() {
        File file = super.getDirectory();
        return file.isDirectory() ? file : file.getParentFile();
    }

    @Override
    protected boolean accept(File f) {
        // super.accept already drops names that start with a dot; folders are dropped here, so
        // only files go on to the type check.
        if (!super.accept(f) || f.isDirectory()) {
            return false;
        }
        // The type is worked out from the name alone, with null as the first argument.
        char type = FileItem.typeFor(null, f.getName());
        return type == 'I' || type == 'V';
    }
}
