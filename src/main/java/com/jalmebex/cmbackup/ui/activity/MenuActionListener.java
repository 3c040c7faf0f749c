/*
 * Handles the timeline activity's title-bar actions: back navigation, toggling all checks, the
 * overflow menu, both edit modes, the pay page and rescans. Most handlers read or write the
 * activity's fields directly (tabMode, pageState, viewMode, mainAdapter, galleryHelper). They then
 * call back into the activity to update the title or the selection.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.view.View;

import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.ui.phototrim.PhotoTrimMenu;
import com.jalmebex.ui.backup.helper.FadeAnimation;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.jalmebex.ui.backup.widget.TitleActionListener;
import com.jalmebex.ui.backup.widget.menu.MenuItem2;
import com.jalmebex.ui.backup.widget.menu.UserInfoMenuItem;
import com.jalmebex.ui.web.PayWebViewActivity;
import com.cmcm.cloud.config.UiPreferences;

class MenuActionListener implements TitleActionListener {
    
    final PhotoCloudTimeLineActivity activity;
    
    MenuActionListener(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    /**
     * Back first resets the title buttons and sets title mode 8. With tabMode 2 it steps back one
     * level: a page state other than 1 is set to 1. Otherwise select mode drops to folder mode,
     * and the title is restored only if exitFolderMode returns true. Other tab modes restore the
     * title, reset the page state, then run the activity's back handling.
     */
    @Override
    public void onBackRequested() {
        activity.updateTitleButtons();
        activity.setTitleMode(8);
        if (activity.tabMode == 2) {
            activity.setTitleString(activity.lastTitle);
            if (activity.pageState != 1) {
                activity.sendPageState(1);
            } else if (null != activity.titleView) {
                if (activity.viewMode == PhotoCloudTimeLineActivity.STATE_SELECT) {
                    activity.viewMode = PhotoCloudTimeLineActivity.STATE_FOLDER;
                }
                if(activity.exitFolderMode()) {
                    activity.restoreTitle();
                }
            }
        } else {
            activity.restoreTitle();
            if (activity.pageState != 1) {
                activity.sendPageState(1);
            }
            activity.onBackPressed();
        }
    }

    @Override
    public void onCleared() {
        // No implementation
    }

    @Override
    public void onPageRefresh() {
        if (null != activity.mainAdapter) {
            activity.mainAdapter.toggleAllChecked();
        }
        activity.updateSelectInfo();
    }

    @Override
    public void onShowMenu() {
        // The menu is created on first use and reused afterwards.
        if (activity.galleryHelper == null) {
            activity.galleryHelper = new PhotoTrimMenu(activity, activity.handler);
        }
        activity.galleryHelper.showMenu(activity.titleView.getImgBtnMenu(), activity.tabMode,
                activity.pageState);
        // Only a UserInfoMenuItem in the first slot is refreshed, after the menu is shown.
        MenuItem2 item = activity.galleryHelper.getItem(0);
        if (null != item && item instanceof UserInfoMenuItem) {
            ((UserInfoMenuItem) item).refresh();
        }
        // Opening the menu clears the small red tip both in preferences and on the title view.
        UiPreferences.getInstance()
                .setCloudSpaceMoreSmallRedTips(false);
        activity.titleView.getSmallRedTips().setVisibility(View.GONE);
        activity.reportAction((byte) 13);
    }

    @Override
    public void onEditModeEntered() {
        // The trim flow starts, in restore mode, only when checkCanDelete returns false.
        if(!activity.checkCanDelete()) {
            activity.setRestoreMode();
            activity.onTrimClicked();
        }
    }

    @Override
    public void onViewModeSelected() {
        // When checkCanRestore returns false, this sets page state 2 and adapter source type 2,
        // then starts the trim flow.
        if(!activity.checkCanRestore()) {
            activity.pageState = 2;
            if (null != activity.mainAdapter) {
                activity.mainAdapter
                        .setSourceType(2);
            }
            activity.onTrimClicked();
        }
    }

    @Override
    public void onOpenPayPage() {
        PayWebViewActivity.start5(activity);
        activity.reportAction((byte) 30);
    }

    @Override
    public void onScanRequested() {
        // Uses the same guard as the cloud scan listeners, but reports code 12.
        if (!PhotoCloudTimeLineActivity.loading && !FadeAnimation.getInstance().isRunning()) {
            activity.sendUpdateMessage();
            activity.reportAction((byte) 12);
        } else {
            ToastUtil.showToast(activity,
                            activity.getString(R.string.photostrim_tag_page_cloud_scanning_toast));
        }
    }
}
