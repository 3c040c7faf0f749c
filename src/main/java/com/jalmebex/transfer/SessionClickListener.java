/*
 * Maps a tapped list position to its session through the fragment's adapter, then asks the
 * fragment to open that session in the gallery.
 */
package com.jalmebex.transfer;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a session opens its files in the gallery.
 */
class SessionClickListener implements AdapterView.OnItemClickListener {

    final TransferListFragment fragment;

    SessionClickListener(TransferListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.openGallery(fragment.adapter.getSession(position));
    }
}
