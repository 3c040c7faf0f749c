/*
 * Every getter re-reads the theme mode, so a mode change applies to the next dialog with no cache
 * to clear. The colours are opaque ARGB values, parsed on each call.
 */
package com.jalmebex.ui.backup.helper;

import android.graphics.Color;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;

/**
 * Colours and backgrounds of the dialogs and menus, after the theme mode of ThemeColors2:
 * mode 1 is the light theme (white panels, dark text), any other mode the dark one.
 */
public class ThemeColors {
    private static boolean isLight() {
        // Uses the application context, so any screen can call this without passing a context.
        return ThemeColors2.getInstance(QuickApp.getAppContext()).getThemeMode() == 1;
    }

    public static int getDialogBackground() {
        return isLight() ? R.drawable.trim_dialog_bg_light : R.drawable.trim_dialog_bg_dark;
    }

    public static int getButtonBackground() {
        return isLight() ? R.drawable.trim_dialog_btn_light : R.drawable.trim_dialog_btn_dark;
    }

    public static int getTitleTextColor() {
        return isLight() ? Color.parseColor("#ff212121") : Color.parseColor("#ffeaeaea");
    }

    /**
     * getTitleColor and getTextColor return the same colour as getTitleTextColor in both themes.
     */
    public static int getTitleColor() {
        return getTitleTextColor();
    }

    public static int getContentColor() {
        return isLight() ? Color.parseColor("#ff535353") : Color.parseColor("#ffbebebe");
    }

    public static int getHintTextColor() {
        return isLight() ? Color.parseColor("#ff9e9e9e") : Color.parseColor("#ff7c7c7c");
    }

    public static int getButtonTextColor() {
        return isLight() ? Color.parseColor("#ff1e88e5") : Color.parseColor("#ff64b5f6");
    }

    public static int getTextColor() {
        return getTitleTextColor();
    }
}
