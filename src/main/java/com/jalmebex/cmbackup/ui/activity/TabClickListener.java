/*
 * Switches the tag pager between its two pages on tab clicks, ignoring every click while
 * scanScroll is false. tag_1 selects page 0. tag_2 and the folder layout select page 1 and hide
 * the red dot. switchTab runs only when needRefresh is set, and title buttons update on every
 * accepted click.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.view.View;

import com.jalmebex.PicFolder.R;

class TabClickListener implements View.OnClickListener {
    
    final PhotoCloudTimeLineActivity activity;
    
    TabClickListener(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	
		if (!activity.scanScroll) {
			return;
		}

		if (v.getId() == R.id.tag_1) {
            activity.tagPager.setCurrentItem(0);
            if (activity.needRefresh) {
                activity.switchTab(0);
            }
        } else if (v.getId() == R.id.tag_2 || v.getId() == R.id.tag_folder_layout) {
            activity.tagPager.setCurrentItem(1);
            if (activity.needRefresh) {
                activity.switchTab(1);
            }
            activity.tagRedDot.setVisibility(View.GONE);
        }
        activity.updateTitleButtons();
    }
}
