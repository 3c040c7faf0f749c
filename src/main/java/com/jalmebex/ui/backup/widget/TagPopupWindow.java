/*
 * Wraps a PopupWindow tied to an Activity: wrap-content size, touchable, not outside-touchable,
 * with a PopupTouchListener that dismisses on ACTION_OUTSIDE. setContent stores the content and
 * applyContent installs it together with a background drawable. dismiss, isShowing and
 * showAtLocation each do nothing, or report false, when the activity is null or finishing.
 */
package com.jalmebex.ui.backup.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class TagPopupWindow  {


    PopupWindow popupWindow;
    private View contentView; // popup content.
    private Activity activity;
    /**
     * This class has no setter for it; while null, applyContent installs an empty BitmapDrawable.
     */
    private Drawable background = null;

    public TagPopupWindow(Activity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        createPopupWindow();
    }

    private void createPopupWindow() {
        popupWindow = new PopupWindow(activity);
        popupWindow.setTouchInterceptor(createTouchInterceptor());
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
    }

    private View.OnTouchListener createTouchInterceptor() {

        return new PopupTouchListener(this);
    }

    /**
     * Set popup content.
     */
    public void setContent(View content) {
        this.contentView = content;
    }

    /**
     * Apply content to popup view.
     */
    public void applyContent() {
        // Does nothing until setContent has supplied a view, so setContent must be called first.
        if (contentView != null) {
            if (background == null) {
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
            } else {
                popupWindow.setBackgroundDrawable(background);
            }
            popupWindow.setContentView(contentView);
        }
    }

    /**
     * Hide popup.
     *
     * @return true if dismissed, false if the activity is missing or finishing.
     *
     */
    public boolean dismiss() {

        if (activity != null && !activity.isFinishing()) {
            // Returns true after the dismiss call whether or not the popup was showing.
            popupWindow.dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Whether is showing?
     *
     */
    public boolean isShowing() {
        if (activity != null && !activity.isFinishing() && popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }



    /**
     * Call popupWindow.showAtLocation.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {

        if (activity != null && !activity.isFinishing()) {
            // Any exception from showAtLocation is caught, and the call returns normally.
            try {
                popupWindow.showAtLocation(parent, gravity, x, y);
            } catch (Exception e) {
            }
        }
    }


}
