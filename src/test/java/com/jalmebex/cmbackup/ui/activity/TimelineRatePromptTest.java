/*
 * Opens the timeline the way the gallery's cloud tile does, without any backup setup, and opens
 * its popup menu. It finds the row whose view shows the rate string and clicks it. The prompt is
 * then located in the decor view by its question text, and its rate button is pressed. The test
 * checks that the prompt is gone and that the next started activity's data is the store page for
 * the app's package.
 */
package com.jalmebex.cmbackup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.PicFolder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The cloud timeline's menu entry "rate us" opens the five-star prompt (style 3); its rate button
 * leads to the store page.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineRatePromptTest {

    /**
     * Searches depth first, checking each view before its children. Returns the first TextView
     * whose text equals text exactly, or null.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void rateEntryOfTheTimelineMenuShowsThePromptWhoseRateButtonOpensTheStore() {
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        PhotoCloudTimeLineActivity.showProtectSpaceDialog(gallery, 0);
        Intent started = shadowOf(gallery).getNextStartedActivity();
        PhotoCloudTimeLineActivity timeline =
                Robolectric.buildActivity(PhotoCloudTimeLineActivity.class, started).setup().get();
        // Drains the main looper so that work posted during setup has run before the menu is
        // opened.
        ShadowLooper.idleMainLooper();

        // The menu button hands its clicks on through its ripple, which ends in the title's onClick.
        timeline.titleView.onClick(timeline.titleView.getImgBtnMenu());
        // The menu is shown in a popup window, so it is reached through the application's latest
        // popup rather than through the activity's views.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.photo_trim_menu_list);
        String rate = timeline.getString(R.string.rate_us_five_star);
        // Each row is built through the adapter's getView and searched for the rate text, so the
        // test does not depend on the entry's position. If no row matches, position stays -1 and
        // is passed to the click unchanged.
        int position = -1;
        for (int i = 0; i < menu.getAdapter().getCount() && position < 0; i++) {
            if (findText(menu.getAdapter().getView(i, null, menu), rate) != null) {
                position = i;
            }
        }
        // Passes a null view, so the click reaches the list's item click listener with only the
        // position and id.
        menu.performItemClick(null, position, position);

        View decor = timeline.getWindow().getDecorView();
        String question = timeline.getString(R.string.how_about_cloud_space);
        // The prompt is found by its question text anywhere in the decor view. The rate button is
        // then looked up among that text's siblings.
        View title = findText(decor, question);
        assertNotNull(title);
        ((View) title.getParent()).findViewById(R.id.tv_rate_btn).performClick();
        // If the question can no longer be found, the prompt was dismissed by the rate press.
        assertNull(findText(decor, question));
        // The store intent is started from the timeline, so it is read from the timeline's shadow
        // rather than the gallery's.
        Intent store = shadowOf(timeline).getNextStartedActivity();
        assertEquals("market://details?id=com.jalmebex.PicFolder", store.getDataString());
    }
}
