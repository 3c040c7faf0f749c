/*
 * Closes the open drawer when clicked; a click with the drawer already closed changes nothing.
 */
package com.jalmebex.PicFolder;

import android.view.View;

class DrawerToggleClickListener implements View.OnClickListener {
    final GalleryActivity activity;
    DrawerToggleClickListener( GalleryActivity activity ) {
        this.activity = activity;
    }
	@Override
	public void onClick( View view ) {
		// Calls closeDrawer(3) only when isDrawerOpen(3) reports true.
		if ( activity.drawerLayout.isDrawerOpen( 3 )) {
            activity.drawerLayout.closeDrawer( 3 );
        }
	}
}
