/*
 * Singleton palette of theme colors, chosen by the "main_theme" preference. applyThemeFromPrefs
 * maps the preference to one of five apply methods, and each one overwrites every color field and
 * the three hex strings. The getters for primary, text, divider, accent and pressed colors reapply
 * the palette on every call, so they follow preference changes. The other getters return whatever
 * the last apply left, which is 0 before any apply. getThemeMode and getInverseThemeMode read the
 * preference directly and drive the drawable and contrast-color choices.
 */
package com.jalmebex.ui.backup.helper;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;

public class ThemeColors2 {
    /**
     * Color ints as Color.parseColor returns them; each is 0 until a palette is applied.
     */
    int primaryColor = 0;
    int textColor = 0;
    int dividerColor = 0;
    /**
     * The context from the first getInstance call. The shown methods use QuickApp's context
     * instead.
     */
    Context context;
    int cardColor = 0;
    int iconColor = 0;
    int overlayColor = 0;
    int subtitleColor = 0;
    int tintColor = 0;
    int shadowColor = 0;
    int actionBarColor = 0;
    int tabColor = 0;
    int headerColor = 0;
    int highlightColor = 0;
    int accentColor = 0;
    int selectedColor = 0;
    int pressedColor = 0;
    /**
     * Six-digit hex without '#', used by the alpha variants. An empty string means no palette has
     * been applied yet.
     */
    String highlightHex = "";
    String accentHex = "";
    String dividerHex = "";
    static ThemeColors2 instance = null;

    private ThemeColors2(Context context){
        this.context = context;
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static ThemeColors2 getInstance(Context context){
        if(instance == null){
            instance = new ThemeColors2(context);
        }
        return instance;
    }

    /**
     * Returns 0 for main_theme 0, 2 or -3, which includes the default 0 when the preference is
     * unset. Any other value, such as 1, 3 or -2, gives 1.
     */
    public int getThemeMode(){
        final int defaultTheme = PreferenceManager.getDefaultSharedPreferences(QuickApp.getAppContext()).getInt("main_theme", 0);
        int  useLightTheme;
        switch(defaultTheme){
            case 0:
            case 2:
            case -3:
                useLightTheme = 0;
                break;
            default:
                useLightTheme = 1;
                break;
        }
        return useLightTheme;
    }

    /**
     * Returns 2 for main_theme 0 through 3 and 1 for anything else; for example, -2 or -3 give 1.
     */
    public int getInverseThemeMode(){
        int reverseTheme = 1;
        final int defaultTheme = PreferenceManager.getDefaultSharedPreferences(QuickApp.getAppContext()).getInt("main_theme", 0);
        switch(defaultTheme){
            case 0:
            case 1:
            case 2:
            case 3:
                reverseTheme = 2;
                break;
        }
        return reverseTheme;
    }

    /**
     * Applied for main_theme 0.
     */
    public void applyDarkPalette(){
        primaryColor = parseHexColor("000000");
        textColor = parseHexColor("eaeaea");
        dividerColor = parseHexColor("f3f3f3");
        cardColor = parseHexColor("f3f3f3");
        iconColor = parseHexColor("5d5e5e");
        // Eight digits put the alpha first: 99ffffff is white with alpha 0x99.
        overlayColor = parseHexColor("99ffffff");
        shadowColor = parseHexColor("90000000");
        tintColor = parseHexColor("000000");
        subtitleColor = parseHexColor("191919");
        actionBarColor = parseHexColor("000000");
        tabColor = parseHexColor("262626");
        headerColor = parseHexColor("262626");
        highlightColor = parseHexColor("bebebe");
        selectedColor = parseHexColor("f3f3f3");
        highlightHex = "bebebe";
        accentHex = "f3f3f3";
        dividerHex = "eaeaea";
        accentColor = parseHexColor("414141");
        pressedColor = parseHexColor("181818");
    }

    /**
     * With i == 0 the primary color is fixed at 202020. Any other i, such as the -1 that
     * applyThemeFromPrefs passes, reads the stored "actionbar_color" preference, which is 0 when
     * unset. Applied for main_theme 2 and -3.
     */
    public void applyDefaultPalette(final int i){
        if (i == 0) {
            primaryColor = parseHexColor("202020");
        } else {
            primaryColor = PreferenceManager.getDefaultSharedPreferences(QuickApp.getAppContext()).getInt("actionbar_color", 0);
        }
        textColor = parseHexColor("e0e0e0");
        dividerColor = parseHexColor("f3f3f3");
        cardColor = parseHexColor("f3f3f3");
        iconColor = parseHexColor("5d5e5e");
        overlayColor = parseHexColor("99ffffff");
        shadowColor = parseHexColor("90202020");
        tintColor = parseHexColor("202020");
        subtitleColor = parseHexColor("191919");
        actionBarColor = parseHexColor("202020");
        tabColor = parseHexColor("262626");
        headerColor = parseHexColor("414141");
        highlightColor = parseHexColor("bebebe");
        selectedColor = parseHexColor("f3f3f3");
        highlightHex = "bebebe";
        accentHex = "f3f3f3";
        dividerHex = "e0e0e0";
        accentColor = parseHexColor("414141");
        pressedColor = parseHexColor("323232");
    }

    /**
     * Uses the same primary color rule as applyDefaultPalette. Applied for main_theme -2.
     */
    public void applyLightPalette(final int i){
        if (i == 0) {
            primaryColor = parseHexColor("202020");
        } else {
            primaryColor = PreferenceManager.getDefaultSharedPreferences(QuickApp.getAppContext()).getInt("actionbar_color", 0);
        }
        textColor = parseHexColor("eaeaea");
        dividerColor = parseHexColor("f3f3f3");
        cardColor = parseHexColor("000000");
        iconColor = parseHexColor("7c7c7c");
        overlayColor = parseHexColor("7c7c7c");
        shadowColor = parseHexColor("aaefefef");
        tintColor = parseHexColor("efefef");
        subtitleColor = parseHexColor("e3e3e3");
        actionBarColor = parseHexColor("efefef");
        tabColor = parseHexColor("e3e3e3");
        headerColor = parseHexColor("d7d7d7");
        highlightColor = parseHexColor("323232");
        selectedColor = parseHexColor("000000");
        highlightHex = "323232";
        accentHex = "000000";
        dividerHex = "eaeaea";
        accentColor = parseHexColor("d7d7d7");
        pressedColor = parseHexColor("dadada");
    }

    /**
     * Applied for main_theme 3.
     */
    public void applyGreyPalette(){
        primaryColor = parseHexColor("c0c0c0");
        textColor = parseHexColor("4f4f4f");
        dividerColor = parseHexColor("000000");
        cardColor = parseHexColor("000000");
        iconColor = parseHexColor("4f4f4f");
        overlayColor = parseHexColor("99ffffff");
        shadowColor = parseHexColor("aac0c0c0");
        tintColor = parseHexColor("c0c0c0");
        subtitleColor = parseHexColor("acacac");
        actionBarColor = parseHexColor("c0c0c0");
        tabColor = parseHexColor("acacac");
        headerColor = parseHexColor("acacac");
        highlightColor = parseHexColor("323232");
        selectedColor = parseHexColor("000000");
        highlightHex = "323232";
        accentHex = "000000";
        dividerHex = "4f4f4f";
        accentColor = parseHexColor("acacac");
        pressedColor = parseHexColor("b4b4b4");
    }

    /**
     * Theme mode 1 picks the white selector and mode 0 picks the black one.
     */
    public int getCameraTipBackground(){
        return getThemeMode() == 1 ? R.drawable.photostrim_tag_camera_bottom_tip_white_selector : R.drawable.photostrim_tag_camera_bottom_tip_black_selector;
    }

    /**
     * Theme mode 1 picks the white close icon and mode 0 picks the black one.
     */
    public int getAutoBackTipsCloseIcon(){
        return getThemeMode() == 1 ? R.drawable.autoback_tips_close_white_selector : R.drawable.autoback_tips_close_black_selector;
    }

    /**
     * Opaque black in theme mode 1 and opaque white otherwise.
     */
    public int getOpaqueContrastColor(){
        return getThemeMode() == 1 ? Color.parseColor("#ff000000") : Color.parseColor("#ffffffff");
    }

    /**
     * Same choice as getOpaqueContrastColor, but with alpha 0x99, about 60 percent opacity.
     */
    public int getTranslucentContrastColor(){
        return getThemeMode() == 1 ? Color.parseColor("#99000000") : Color.parseColor("#99ffffff");
    }

    /**
     * Applied for main_theme 1.
     */
    public void applyWhitePalette(){
        primaryColor = parseHexColor("ffffff");
        textColor = parseHexColor("4f4f4f");
        dividerColor = parseHexColor("000000");
        cardColor = parseHexColor("000000");
        iconColor = parseHexColor("484848");
        overlayColor = parseHexColor("484848");
        shadowColor = parseHexColor("aaffffff");
        tintColor = parseHexColor("ffffff");
        subtitleColor = parseHexColor("efefef");
        actionBarColor = parseHexColor("ffffff");
        tabColor = parseHexColor("efefef");
        headerColor = parseHexColor("e5e5e5");
        highlightColor = parseHexColor("323232");
        selectedColor = parseHexColor("000000");
        highlightHex = "323232";
        accentHex = "000000";
        dividerHex = "4f4f4f";
        accentColor = parseHexColor("e5e5e5");
        pressedColor = parseHexColor("e7e7e7");
    }

    public void applyThemeFromPrefs(){
        int theme = PreferenceManager.getDefaultSharedPreferences(QuickApp.getAppContext()).getInt("main_theme", 0);
        // A value outside -3, -2, 0, 1, 2 and 3 matches no case and leaves every field as it was.
        // -3 and 2 share the default palette.
        switch(theme){
            case -3:
                applyDefaultPalette(-1);
                break;
            case -2:
                applyLightPalette(-1);
                break;
            case 0:
                applyDarkPalette();
                break;
            case 1:
                applyWhitePalette();
                break;
            case 2:
                applyDefaultPalette(-1);
                break;
            case 3:
                applyGreyPalette();
                break;
        }
    }

    /**
     * Color.parseColor reads six digits as opaque RRGGBB and eight digits as AARRGGBB. Any other
     * input throws IllegalArgumentException.
     */
    public int parseHexColor(String hex){
        return Color.parseColor("#"+hex);
    }

    /**
     * Reapplies the palette first, so a preference change shows up here without any extra call.
     */
    public int getPrimaryColor(){
        applyThemeFromPrefs();
        return primaryColor;
    }

    public int getTextColor(){
        applyThemeFromPrefs();
        return textColor;
    }

    public int getDividerColor(){
        applyThemeFromPrefs();
        return dividerColor;
    }

    /**
     * Returns the last applied value without reapplying. Call a reapplying getter or
     * applyThemeFromPrefs first to get a current value.
     */
    public int getCardColor(){
        return cardColor;
    }

    public int getIconColor(){
        return iconColor;
    }

    public int getOverlayColor(){
        return overlayColor;
    }
    public int getSubtitleColor(){
        return subtitleColor;
    }
    public int getTintColor(){
        return tintColor;
    }

    public int getShadowColor(){
        return shadowColor;
    }

    public int getActionBarColor(){
        return actionBarColor;
    }

    public int getTabColor(){
        return tabColor;
    }

    public int getHeaderColor(){
        return headerColor;
    }

    public int getAccentColor(){
        applyThemeFromPrefs();
        return accentColor;
    }

    public int getPressedColor() {
        applyThemeFromPrefs();
        return pressedColor;
    }

    public int getHighlightColor(){
        return highlightColor;
    }

    public int getSelectedColor(){
        return selectedColor;
    }

    /**
     * Prefixes alpha 99 to the six-digit hex from the last palette, so "bebebe" gives 0x99bebebe.
     * If no palette has been applied yet, the palette from the preference is applied first.
     */
    public int getHighlightAlphaColor() {
        // Only an empty hex triggers a reapply. After a theme change, the older hex is used here
        // until some other call reapplies.
        if (highlightHex.isEmpty()) {
            applyThemeFromPrefs();
        }
        return parseHexColor("99" + highlightHex);
    }

    /**
     * The dark palette gives 0x99f3f3f3 here and the white palette gives 0x99000000.
     */
    public int getAccentAlphaColor() {
        if (accentHex.isEmpty()) {
            applyThemeFromPrefs();
        }
        return parseHexColor("99" + accentHex);
    }

    /**
     * The next reapply, from any reapplying getter, overwrites this value.
     */
    public void setHighlightColor(int color){
        highlightColor = color;
    }

    public void setSelectedColor(int color){
        selectedColor = color;
    }
}
