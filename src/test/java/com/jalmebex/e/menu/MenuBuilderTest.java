/*
 * Builds a MenuBuilder on an activity started from ThemeUtils, adds a Delete item with a click
 * listener and a plain item, and checks that the theme's menu icon colour is copied to the menu.
 * It then shows the menu as a popup anchored to a view in a frame, finds the popup's list, and
 * checks the Delete row's title and its PictureDrawable icon. Clicking that row must hand the
 * menu's own item to the listener and close the popup.
 */
package com.jalmebex.e.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.c.picture.PictureDrawable;
import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.activity.ThemeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuBuilderTest {

    @Test
    public void popupShowsThemedIconsAndClickReachesItem() {
        // ThemeUtils is started as an activity so the menu is built on the theme whose icon colour
        // is checked below.
        Activity activity = Robolectric.buildActivity(ThemeUtils.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        // The anchor is placed in a root that becomes the content view, so the popup has a view in
        // the activity's window to anchor to.
        root.addView(anchor, 200, 50);
        activity.setContentView(root);

        MenuBuilder menu = new MenuBuilder(activity);
        // Turns on icons in the popup, which the icon check on the Delete row relies on.
        menu.setOptionalIconsVisible(true);
        final MenuItem[] clicked = new MenuItem[1];
        menu.add(0, R.id.delete, 0, "Delete").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                clicked[0] = item;
                return true;
            }
        });
        // A second item with id 0 and only a title, so the popup's list must have two rows.
        menu.add(0, 0, 0, "Plain");
        // The theme's menu icon colour reaches the menu.
        assertEquals(activity.getColor(R.color.menu_popup_icon), menu.colorMenuIcon);

        menu.showPopup(anchor);
        // Drains the main looper so the popup is showing before it is looked up.
        ShadowLooper.idleMainLooper();
        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        // The popup's content may wrap the list in other views, so the list is found by a
        // depth-first search.
        ListView list = findList(popup.getContentView());
        assertEquals(2, list.getAdapter().getCount());

        // The delete row carries the built-in raw icon; the plain row has none.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Delete", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertTrue(((ImageView) row.findViewById(R.id.icon)).getDrawable() instanceof PictureDrawable);

        // Clicks the first row, passing the adapter's own id for it. The listener must receive the
        // same item that findItem returns for R.id.delete, and the click must dismiss the popup.
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
        assertSame(menu.findItem(R.id.delete), clicked[0]);
        assertTrue(!popup.isShowing());
    }

    /**
     * Returns the first ListView found in depth-first order, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
