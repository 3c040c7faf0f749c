/*
 * Subclasses get the app theme applied before their window is built, and the theme's primary text
 * colour is cached for them. The screen's system insets are recorded for shared use, and the
 * action bar's home button is mapped to back. The static helpers resolve theme colours for any
 * context.
 */
package com.jalmebex.ui.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.WindowInsets;

import com.jalmebex.PicFolder.R;

/**
 * Base of the themed screens (action bar title and back arrow, the theme's text colour), and the
 * theme lookups other views and dialogs use.
 */
public class ThemeUtils extends Activity {
    /** The theme in use, an index for getThemeResId. */
    public static int THEME_ID = 0;
    /** The system window insets of the last themed screen; popups keep clear of the bottom one. */
    public static final Rect windowInsets = new Rect();

    /** The theme's primary text colour, read in onCreate. */
    public int textColor;

    /** The style of a theme index; the app has the one light theme with the menu colours. */
    public static int getThemeResId(int themeId) {
        return R.style.Theme_Gallery_Light;
    }

    /**
     * The colour a theme attribute gives, through a colour or colour-state-list resource when it
     * points at one; 0 when the theme lacks the attribute.
     */
    public static int getAttrColor(Context context, int attr) {
        TypedValue tv = new TypedValue();
        // Passing true for resolveRefs follows references, so tv ends up holding either a colour
        // value or a resource.
        if (!context.getTheme().resolveAttribute(attr, tv, true)) {
            return 0;
        }
        // A literal colour such as #FF4081 arrives in data. Anything else is read as a colour
        // resource, and for a state list its default colour is used.
        if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return tv.data;
        }
        return context.getColorStateList(tv.resourceId).getDefaultColor();
    }

    public static int getAccentColor(Context context) {
        return getAttrColor(context, android.R.attr.colorAccent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate, because that call sets up the window with
        // whatever theme is current.
        setTheme(getThemeResId(THEME_ID));
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, once the theme is in place.
        textColor = getAttrColor(this, android.R.attr.textColorPrimary);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getRootWindowInsets is null until the decor view is attached. Each themed screen
        // overwrites the shared rect.
        WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
        if (insets != null) {
            windowInsets.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
    }

    public void setTitleBarEnabled(boolean enabled) {
        ActionBar bar = getActionBar();
        // For an activity with no action bar, both of these calls do nothing.
        if (bar != null) {
            if (enabled) {
                bar.show();
            } else {
                bar.hide();
            }
        }
    }

    /** Shows the action bar's back arrow, which then acts as the back key. */
    public void setBackEnabled(boolean enabled) {
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the action bar's up arrow.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
