/*
 * Checks MenuPopup's row-tap path. Two TextMenuItems with ids 1 and 2 are populated into a popup
 * shown over a FrameLayout content view. A click on the second list row must reach the
 * ItemClickListener with that item's id and then dismiss the popup window.
 */
package com.jalmebex.ui.backup.widget.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jalmebex.PicFolder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuPopupTest {

    @Test
    public void tapOnARowSendsTheItemIdAndClosesTheMenu() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        // Idling the looper lets the content view attach before the popup is anchored to it.
        ShadowLooper.idleMainLooper();

        TextMenuItem settings = new TextMenuItem(activity, "Settings");
        settings.id = 1;
        TextMenuItem feedback = new TextMenuItem(activity, "Feedback");
        feedback.id = 2;
        List<MenuItem2> items = new ArrayList<MenuItem2>();
        items.add(settings);
        items.add(feedback);
        // Starts at -1, so an unchanged value shows the listener never ran; the array lets the
        // anonymous class write to it.
        final int[] received = {-1};
        MenuPopup popup = new MenuPopup(activity);
        popup.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View clickedView, int id) {
                received[0] = id;
            }
        });
        popup.populate(items);
        popup.show(anchor);
        assertTrue(popup.popupWindow.isShowing());

        ListView list = (ListView) popup.contentView.findViewById(R.id.photo_trim_menu_list);
        // Position 1 and row id 1 are passed, yet 2 is expected, because the listener receives the
        // item's own id field rather than the list position.
        list.performItemClick(feedback.getItemView(), 1, 1);

        assertEquals(2, received[0]);
        assertFalse(popup.popupWindow.isShowing());
    }
}
