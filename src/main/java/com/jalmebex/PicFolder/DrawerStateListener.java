/*
 * Keeps the action bar and focus in step with the navigation drawer. On close, the title, subtitle
 * and focus go back to the current fragment. On open, the app title shows and the subtitle is
 * cleared, the main view takes focus, and the opening is reported to stats.
 */
package com.jalmebex.PicFolder;

import android.app.Activity;
import android.view.View;

import com.jalmebex.ui.gallery.BaseFragment;
import com.jalmebex.ui.prefs.CloudPrefs;
import com.jalmebex.util.stats.StatsEvent;
import com.jalmebex.util.stats.StatsHelper;
import com.cmcm.quickpic.stats.AggregationFolderHelper;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;

class DrawerStateListener extends ActionBarDrawerToggle {
    final GalleryActivity activity;
    DrawerStateListener( GalleryActivity activity, Activity hostActivity, DrawerLayout drawerLayout, int indicator, int openDescRes, int closeDescRes) {
		super( hostActivity, drawerLayout, indicator, openDescRes, closeDescRes);
        this.activity = activity;
	}
    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        BaseFragment fragment = activity.getCurrentFragment();
        // When no fragment is current, the drawer's title stays in place after closing.
        if ( fragment != null ) {
            activity.setTitle( fragment.getTitle());
            activity.setSubtitle( fragment.getSubtitle());
            fragment.getView().requestFocus();
        }

    }

    @Override
    public void onDrawerOpened( View drawerView ) {
        super.onDrawerOpened(drawerView);
        activity.setTitle( R.string.main_title_name );
        activity.setSubtitle( (CharSequence) null );
        activity.mainView.requestFocus();
        StatsHelper.report( activity, StatsEvent.ShowDrawer );
        activity.drawerStats.setAction( 2 ).setSource( 0 ).report();
        // The folder aggregation report is committed only when CloudPrefs says folders should be
        // reported.
        if ( CloudPrefs.getInstance().shouldReportFolders() ) {
            AggregationFolderHelper.getInstance().setDelFolders( 1 ).setSource( 1 ).commit();
        }

    }

    /**
     * Refreshes the drawer list only when the drawer is visible and the state is not 0.
     */
    public void onDrawerVisibilityChanged( View drawerView, boolean visible, int state ) {
        if ( visible && state != 0 ) {
            activity.drawerAdapter.refresh();
        }

    }
}
