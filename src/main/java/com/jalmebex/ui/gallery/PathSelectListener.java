/*
 * Opens a SearchFragment for the path chosen in an input dialog, passing the path given at
 * construction as the second argument. Only non-empty choices open the search, and only they are
 * recorded in lastSelectedPath.
 */
package com.jalmebex.ui.gallery;

import android.content.Intent;

import com.jalmebex.ui.dialog.InputCallback;

class PathSelectListener
    implements InputCallback
{

    final ScrollController host;
    final String path;

    PathSelectListener(ScrollController host1, String s)
    {
        host = host1;
        path = s;
    }

    @Override
    public void onPathSelected(String selectedPath)
    {
        if (selectedPath.length() > 0)
        {
            Intent intent = SearchFragment.createIntent(host.activity, selectedPath, path);
            host.activity.showFragment(SearchFragment.class, intent, null);
            ScrollController.lastSelectedPath = selectedPath;
        }
    }
}
