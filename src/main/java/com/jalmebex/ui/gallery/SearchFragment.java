/*
 * A DriveFragment that lists a local folder filtered by name. The intent carries no key, so the
 * inherited onCreate reads the file uri's directory. accept keeps non-hidden entries whose
 * lower-cased name contains the lower-cased query, and folders are filtered the same way as files.
 */
package com.jalmebex.ui.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalmebex.ui.fragment.DriveFragment;

import java.io.File;
import java.util.Locale;

/**
 * The files of a folder whose names contain the text searched for, case ignored.
 */
public class SearchFragment extends DriveFragment {

    /**
     * The search for text in the folder path.
     */
    public static Intent createIntent(Activity activity, String text, String path) {
        Intent intent = new Intent();
        // The folder path becomes the file uri that getDirectory reads; the text serves as both
        // title and query.
        intent.setData(Uri.fromFile(new File(path)));
        intent.putExtra("title", text);
        intent.putExtra("query", text);
        return intent;
    }

    @Override
    protected boolean accept(File f) {
        // The query extra must be set, as createIntent does. Locale.ROOT makes the lower-casing
        // the same in every locale, so "IMG" matches "img_01.jpg".
        String query = intent.getStringExtra("query").toLowerCase(Locale.ROOT);
        return super.accept(f) && f.getName().toLowerCase(Locale.ROOT).contains(query);
    }
}
