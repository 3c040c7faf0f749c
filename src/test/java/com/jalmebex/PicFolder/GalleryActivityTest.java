package com.jalmebex.PicFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jalmebex.ui.gallery.BaseFragment;
import com.jalmebex.ui.gallery.UiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Test
    public void opensOnFoldersPageWithDrawerAndBackGoesDownTheStack() {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertTrue(activity.getCurrentFragment() instanceof UiConstants);
        assertSame(activity.foldersFragment, activity.getCurrentFragment());
        assertNotNull(activity.drawerLayout);
        assertNotNull(activity.findViewById(R.id.drawer_list));

        BaseFragment page = activity.showFragment(UiConstants.class, new Intent(), null);
        assertEquals(2, activity.getPageCount());
        assertEquals(View.GONE, activity.foldersFragment.getView().getVisibility());
        activity.onBackPressed();
        assertEquals(1, activity.getPageCount());
        assertEquals(View.VISIBLE, activity.foldersFragment.getView().getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(page == activity.getCurrentFragment());
    }
}
