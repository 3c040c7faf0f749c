package com.jalmebex.PicFolder;

import android.view.View;

class DrawerToggleClickListener implements View.OnClickListener {
    final GalleryActivity activity;
    DrawerToggleClickListener( GalleryActivity activity ) {
        this.activity = activity;
    }
	@Override
	public void onClick( View view ) {
		// Calls d(3) only when e(3) reports true.
		if ( activity.drawerLayout.e( 3 )) {
            activity.drawerLayout.d( 3 );
        }
	}
}
