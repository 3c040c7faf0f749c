/*
 * Keeps the tab header in step with a ViewPager. On selection it slides the cursor by tagOffset
 * between pages 0 and 1, sets the tab mode and reports stats, and hides the album red dot on page
 * 1. While a swipe is in progress it moves the sliding layout vertically by the swipe fraction.
 * The scroll state records whether a swipe is running and whether autoScroll applies, and
 * onPageScrolled reads both of these.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.cmcm.cloud.config.UiPreferences;
import com.nineoldandroids.view.ViewHelper;

class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final PhotoCloudTimeLineActivity activity;

    PageChangeListener(PhotoCloudTimeLineActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onPageSelected(int i) {
        // tagIndex still holds the old page here, so a new slide animation is made only when the
        // page actually changed.
        switch (i) {
            case 0:
                if (activity.tagIndex == 1)
                    activity.animation = new TranslateAnimation(
                            activity.tagOffset, 0.0F, 0.0F, 0.0F);
                activity.tabMode = 0;
                activity.reportTagStats(2, 1, 2);
                break;

            case 1:
                if (activity.tagIndex == 0)
                    activity.animation = new TranslateAnimation(
                            0.0F, activity.tagOffset, 0.0F, 0.0F);
                activity.tabMode = 1;
                // The first-show preference is cleared only when there are at least two tag items;
                // the red dot view below is hidden whatever the count.
                if (activity.tagItems != null && activity.tagItems.size() > 1
                        && UiPreferences.getInstance().isCloudPhotosAlbumDotFirstShow())
                    UiPreferences.getInstance().setCloudPhotosAlbumDotFirstShow(false);
                if (activity.tagRedDot.getVisibility() == View.VISIBLE)
                    activity.tagRedDot.setVisibility(View.GONE);
                activity.reportTagStats(2, 2, 2);
                break;
        }
        // tagIndex is updated only after the switch, so the checks above compare against the
        // previous page.
        activity.tagIndex = i;
        activity.updateTitleButtons();
        // When needRefresh is set, switchTab reloads the data of the newly selected tab.
        if (activity.needRefresh)
            activity.switchTab(activity.tagIndex);
        // animation must already be set, because a reselected page or any page other than 0
        // and 1 replays the previous animation.
        activity.animation.setDuration(150L);
        activity.animation.setFillAfter(true);
        activity.tagCursor.startAnimation(activity.animation);
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
        // The layout moves only while its translation lies in [-tabHeight, 0). At 0 or above, or
        // below -tabHeight, a swipe leaves it where it is.
        float f1 = ViewHelper.getTranslationY(activity.slidingLayout);
        if (f1 >= -activity.tabHeight && f1 < 0.0F)
            if (activity.autoScroll) {
                if (f != 0.0D || activity.tabMode != 1)
                    activity.setSlidingTranslation((f - 1.0F) * activity.tabHeight);
            } else
            if (f != 0.0D || activity.tabMode != 1)
                activity.setSlidingTranslation(-f * activity.tabHeight);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // State 0 is the ViewPager idle state; autoScroll then depends on which tab the pager
        // settled on.
        if (i == 0) {
            activity.scrolling = false;
            if (activity.tabMode == 0)
                activity.autoScroll = true;
            else
                activity.autoScroll = false;
        } else {
            activity.scrolling = true;
        }
    }
}
