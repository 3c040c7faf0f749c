/*
 * Converts dp and sp to pixels with the resources' display metrics and edits a view's layout
 * params in place. The size and margin setters only change params the view already has.
 */
package com.jalmebex.ui.backup.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unit conversions and layout-size helpers. Callers use several names for the dp conversion.
 */
public class DensityUtils {
    /** Passed for a size or margin that should stay as it is. */
    public static final int KEEP = -3;

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5 px. Negative values are truncated toward zero instead.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** Icon sizes are whole pixels of at least 1. */
    public static int dipToIconSize(Context context, float dp) {
        // Guards tiny sizes that would round to 0: 0.2 dp at density 1 gives 0.7, which casts to 0
        // and is raised to 1.
        return Math.max(1, dpToPx(context, dp));
    }

    public static int spToPx(Context context, float sp) {
        // applyDimension applies the user's font scale, and the cast then truncates, so 14.9 px
        // becomes 14.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The height of the system status bar, 0 if the system has none. */
    public static int getTopMargin() {
        // Reads the system's own resources, so the result does not depend on the app's context or
        // theme.
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Sets width and height; KEEP leaves one unchanged. */
    public static void setLayoutSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        // KEEP is -3 so that MATCH_PARENT (-1) and WRAP_CONTENT (-2) can still be passed as real
        // sizes.
        if (width != KEEP) {
            params.width = width;
        }
        if (height != KEEP) {
            params.height = height;
        }
        // Setting the params back is what makes the view request a new layout; changing the fields
        // alone would not.
        view.setLayoutParams(params);
    }

    /** Sets the margins; KEEP leaves one unchanged. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // A view without margin params, or without any params, is left untouched.
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (left != KEEP) {
            params.leftMargin = left;
        }
        if (top != KEEP) {
            params.topMargin = top;
        }
        if (right != KEEP) {
            params.rightMargin = right;
        }
        if (bottom != KEEP) {
            params.bottomMargin = bottom;
        }
        view.setLayoutParams(params);
    }
}
