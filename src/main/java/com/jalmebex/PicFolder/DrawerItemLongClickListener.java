package com.jalmebex.PicFolder;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sends drawer long presses straight to the drawer adapter; its return value tells the list
 * whether the press was consumed.
 */
class DrawerItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final GalleryActivity activity;
    DrawerItemLongClickListener( GalleryActivity activity ) {
        this.activity = activity;
    }
    @Override
    public boolean onItemLongClick( AdapterView parent, View view, int position, long id ) {
        return this.activity.drawerAdapter.onItemLongClick( parent, view, position, id );
    }
}
