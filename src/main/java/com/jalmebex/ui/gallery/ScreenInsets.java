/*
 * An abstract activity base. Subclasses create and show BaseFragment pages, while this class
 * reports the bottom inset and gives the camera menu item its intent.
 */
package com.jalmebex.ui.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowInsets;

import com.jalmebex.PicFolder.R;

/**
 * Base of the activity that hosts BaseFragment pages. It knows the bottom system inset (the
 * navigation bar) that panels keep clear of.
 */
public abstract class ScreenInsets extends Activity {

    public boolean hasBottomInset() {
        // Any positive inset counts, such as a navigation bar 126 pixels high.
        return getBottomInset() > 0;
    }

    /**
     * The bottom system window inset of the decor view in pixels, 0 before it is attached.
     */
    public int getBottomInset() {
        View decor = getWindow().getDecorView();
        // getRootWindowInsets returns null while the view is not attached to a window, hence the
        // 0.
        WindowInsets insets = decor.getRootWindowInsets();
        return insets == null ? 0 : insets.getSystemWindowInsetBottom();
    }

    /**
     * The intent a menu item starts; only the camera item has one.
     */
    public Intent createIntent(int menuId) {
        if (menuId == R.id.camera) {
            // The still-image camera action; the caller starts it.
            return new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        }
        return null;
    }

    public abstract BaseFragment newFragment(Class cls, Intent intent);

    public abstract void showFragment(BaseFragment fragment, RectF src);
}
