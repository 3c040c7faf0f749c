/*
 * Handles clicks on navigation drawer entries. Entries with a key switch drives through
 * SelectDriveTask, and entries without a key go to the drawer adapter. A non-null entry is always
 * reported to stats when it has a stat name and passed to onDrawerItemClicked, whichever way it
 * was handled.
 */
package com.jalmebex.PicFolder;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.jalmebex.data.FolderEntry;
import com.jalmebex.ui.dialog.ProtectDialog;
import com.jalmebex.ui.view.DrawerItemHelper;
import com.jalmebex.util.stats.StatsEvent;
import com.jalmebex.util.stats.StatsHelper;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryActivity activity;
    DrawerItemClickListener( GalleryActivity activity ) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // closeDrawer(3) runs on every click, before the entry is looked up.
        this.activity.drawerLayout.closeDrawer( 3 );
        FolderEntry entry = this.activity.drawerAdapter.getEntry(position);
        // A null entry does nothing beyond the drawer close above.
        if(entry != null) {
            if(entry.key != null) {
                boolean isLocal = DrawerItemHelper.isLocalDrive(entry.key);
                Runnable task = new SelectDriveTask(this, position, entry);
                if(isLocal) {
                    // For local drives, commit() writes "last_drive" synchronously before the
                    // switch runs at once.
                    PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putString("last_drive", entry.key).commit();
                    task.run();
                } else {
                    // Other drives run the switch only through ProtectDialog under
                    // "protect_cloud", with no action given for the other outcome. The stats and
                    // onDrawerItemClicked below still run before that dialog resolves.
                    ProtectDialog.show(this.activity, "protect_cloud", task, (Runnable)null);
                }
            } else {
                this.activity.drawerAdapter.onItemClick(parent, view, position, id);
            }

            String statName = DrawerItemHelper.getStatName(entry);
            if(statName != null) {
                StatsHelper.report(this.activity, StatsEvent.ClickDrawer, statName);
            }

            this.activity.onDrawerItemClicked(position);
        }

    }
}
