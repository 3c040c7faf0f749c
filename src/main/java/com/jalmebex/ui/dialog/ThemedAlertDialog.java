/*
 * AlertDialog subclass that picks its theme from the platform or the app settings and keeps a
 * reference to its custom content view. On pre-Lollipop platforms it also rewrites the framework's
 * alert layout to match the app style. createThemed builds an instance with an optional title and
 * inflated layout. onCreate later calls applyPreLollipopStyle, which finds framework views by
 * resource name and adjusts colors, dividers, backgrounds and button layout. Below API 11 that
 * method also calls setTextColorRecursive to recolor text and attach an edit menu to every
 * EditText in the window.
 */
package com.jalmebex.ui.dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.activity.ThemeUtils;
import com.jalmebex.ui.shape.DrawableFactory;

public class ThemedAlertDialog extends AlertDialog {
    /**
     * The last view given to setView, or null; findViewById searches it first.
     */
    protected View customView;
    protected final Context context;

    /**
     * A titleResId or layoutResId of 0 skips that part. The layout is inflated at once, so its
     * views can be looked up before the dialog is shown.
     */
    public static ThemedAlertDialog createThemed(Context context, int titleResId, int layoutResId) {
        ThemedAlertDialog dlg = new ThemedAlertDialog(context);
        if (titleResId != 0) {
            dlg.setTitle(titleResId);
        }
        if (layoutResId != 0) {
            dlg.inflateCustomView(layoutResId);
        }
        return dlg;
    }

    protected ThemedAlertDialog(Context context) {
        // The theme id must be known before the superclass constructor runs, which is why it comes
        // from the static resolveThemeResId.
        super(context, resolveThemeResId(context));
        super.setIcon(0);
        this.context = context;
    }

    @Override
    public View findViewById(int id) {
        View view = null;
        if (customView != null) {
            view = customView.findViewById(id);
        }
        if (view == null) {
            view = super.findViewById(id);
        }
        return view;
    }

    public void inflateCustomView(int layoutResId) {
        setView(View.inflate(context, layoutResId, null));
    }

    @Override
    public void setView(View view) {
        customView = view;
        super.setView(customView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Styling runs after super.onCreate because it looks up views in the alert layout that the
        // framework builds there.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            applyPreLollipopStyle(context, this);
        }
    }

    /**
     * Applies style to pre-lollipop dialogs.
     */
    public static void applyPreLollipopStyle(Context context, Dialog dlg) {
        // Framework views are found by name through getIdentifier, which yields 0 for unknown
        // names. Any exception inside the try is printed and stops the styling at that step,
        // leaving the dialog partly styled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Resources res = context.getResources();
            int textColor = ThemeUtils.getAttrColor(context, android.R.attr.textColorPrimary);
            int padding = res.getDimensionPixelSize(R.dimen.button_padding);
            int minHeight = res.getDimensionPixelSize(R.dimen.button_height);
            try {
                final Window win = dlg.getWindow();
                // change the title color
                int id = res.getIdentifier("alertTitle", "id", "android");
                View view = (id != 0) ? win.findViewById(id) : null;
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(textColor);
                }
                // hide title divider
                id = res.getIdentifier("titleDivider", "id", "android");
                view = (id != 0) ? win.findViewById(id) : null;
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                }
                // hide list dividers
                if (dlg instanceof AlertDialog) {
                    ListView listView = ((AlertDialog) dlg).getListView();
                    if (listView != null) {
                        listView.setDivider(null);
                    }
                }
                // adjust button padding
                id = res.getIdentifier("buttonPanel", "id", "android");
                ViewGroup buttonPanel = (ViewGroup) win.findViewById(id);
                LinearLayout buttons = (LinearLayout) buttonPanel.getChildAt(0);
                if (Build.VERSION.SDK_INT >= 11) {
                    // Example: a button_padding of 8px gives 12px of padding left and right and
                    // 8px top and bottom.
                    buttons.setPadding(padding * 3 / 2, padding, padding * 3 / 2, padding);
                    buttons.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                    if (buttonPanel instanceof LinearLayout) {
                        ((LinearLayout) buttonPanel).setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                    }
                } else {
                    // use a themed background and clear the backgrounds of the panels
                    int backColor = ThemeUtils.getAttrColor(context, R.attr.colorDialog);
                    // The corner radius is three quarters of the padding, for example 6px for 8px
                    // of padding.
                    dlg.getWindow().setBackgroundDrawable(DrawableFactory.createRoundRect(backColor, padding * 3 / 4));
                    buttonPanel.setMinimumHeight(minHeight);
                    // The parent of the button panel loses its padding, and all of its children
                    // lose their own backgrounds, so the single rounded window background shows
                    // through.
                    ViewGroup counter = (ViewGroup) buttonPanel.getParent();
                    counter.setPadding(0, 0, 0, 0);
                    for (int i = counter.getChildCount() - 1; i >= 0; i--) {
                        counter.getChildAt(i).setBackgroundDrawable(null);
                    }
                    // hide the icon
                    view = win.findViewById(android.R.id.icon);
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                    setTextColorRecursive((ViewGroup) win.getDecorView(), textColor);
                }
                // adjust button layout
                int buttonWidth = res.getDimensionPixelSize(R.dimen.button_width) + padding * 2;
                // Buttons get their natural size with weight 0 instead of stretching evenly. They
                // are never narrower than button_width plus twice the padding, for example 80px +
                // 2 × 8px = 96px.
                for (int i = buttons.getChildCount() - 1; i >= 0; i--) {
                    view = buttons.getChildAt(i);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.weight = 0.0f;
                    if (view instanceof Button) {
                        view.setMinimumWidth(buttonWidth);
                        view.setMinimumHeight(minHeight);
                        if (Build.VERSION.SDK_INT < 11) {
                            view.setBackgroundResource(R.drawable.item_background);
                        }
                    }
                }
                // move the neutral button to left
                view = buttons.findViewById(android.R.id.button3);
                // The neutral button (button3) moves to index 0. A 1×1 filler view with weight 1
                // at index 1 takes all the free width, which pushes the remaining buttons to the
                // right edge.
                if (view != null) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                    buttons.removeView(view);
                    buttons.addView(view, 0, lp);
                    // add a weight view to fill up empty spaces
                    lp = new LinearLayout.LayoutParams(1, 1, 1.0f);
                    buttons.addView(new View(context), 1, lp);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Recursively sets the text color of the text views under the given group
     * and adds an edit menu to the edit texts.
     */
    public static void setTextColorRecursive(ViewGroup root, int color) {
        // EditText is tested before TextView because it is a TextView subclass, so edit texts keep
        // their color and only get the long-click menu. Nested groups are walked depth first.
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            View view = root.getChildAt(i);
            if (view instanceof ViewGroup) {
                setTextColorRecursive((ViewGroup) view, color);
            } else if (view instanceof EditText) {
                setCopyMenuOnLongClick((EditText) view);
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
        }
    }

    /**
     * Shows an edit menu when the EditText view is long-clicked.
     */
    public static void setCopyMenuOnLongClick(EditText et) {
        et.setOnLongClickListener(new EditTextLongClickListener());
    }

    /**
     * Resolves the theme resource ID for the AlertDialog.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static int resolveThemeResId(Context context) {
        int resId;
        // From API 11 on, the theme comes from the context's alertDialogTheme attribute; if that
        // attribute does not resolve, resourceId stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
            resId = value.resourceId;
        } else {
            int theme = PreferenceManager.getDefaultSharedPreferences(context).getInt("main_theme", 0);
            // Older platforms read the main_theme preference, which defaults to 0. The values 1, 3
            // and -2 pick the light dialog style, and every other value, including the default,
            // picks the dark one.
            boolean themeLight = theme == 1
                    || theme == 3
                    || theme == -2;
            resId = themeLight ? R.style.Theme_Dialog_Light : R.style.Theme_Dialog_Dark;
        }
        return resId;
    }

}
