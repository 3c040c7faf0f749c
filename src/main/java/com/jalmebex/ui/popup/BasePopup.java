/*
 * Wraps a PopupCompat window around a content view that each subclass builds, and shows it
 * anchored at the bottom-left of a container. The constructor creates the content view first,
 * attaches key and dismiss listeners to it, then builds the window, so createContentView runs
 * before any subclass field initializer or constructor body. Subclasses tune the window through
 * shouldDim and getBackgroundColor. showAtBottom records the anchor and gravity that
 * updatePosition later reuses.
 */
package com.jalmebex.ui.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalmebex.ui.activity.ThemeUtils;
import com.jalmebex.ui.popup.widget.PopupCompat;

public abstract class BasePopup {
    public Context context;
    private PopupCompat popupWindow;
    private int gravity;
    private View anchor;
    private View contentView;

    DismissListener dismissListener;

    /**
     * createContentView is called from here, so any subclass field it assigns must have no
     * initializer, or that initializer runs afterwards and overwrites the value.
     */
    public BasePopup(Context context, int width, int height, boolean isFocus) {
        this.context = context;
        contentView = createContentView();
        contentView.setOnKeyListener(new PopupKeyListener(this));
        initPopup(width, height, isFocus);
    }

    /**
     * 子类需重写此方法，返回弹出View
     */
    protected abstract View createContentView();

    protected void initPopup(int width, int height, boolean isFocus) {
        popupWindow = new PopupCompat(getContext(), width, height, isFocus);

        // the default color means no background is set
        int bgColor = getBackgroundColor();
        // For example, a subclass returning #feffffff differs from Color.WHITE in alpha, so it
        // gets a ColorDrawable background.
        if (bgColor != Color.WHITE)
            popupWindow.setBackgroundDrawable(new ColorDrawable(bgColor));

        popupWindow.setContentView(contentView);
        popupWindow.setup();
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    protected void updateSize(int width, int height) {
        if (popupWindow != null) popupWindow.setSize(width, height);
    }

    protected boolean shouldDim() {
        return false;
    }

    protected int getBackgroundColor() {
        return Color.WHITE;
    }

    protected Context getContext() {
        return context;
    }

    protected View getContentView() {
        return contentView;
    }

    protected View getAnchor() {
        return anchor;
    }

    public void onDismiss() {

    }

    /**
     * Needs an earlier showAtBottom, because it reuses the stored anchor and gravity; it closes
     * the window and reopens it at vertical offset y.
     */
    public void updatePosition(int x, int y) {
        if (popupWindow != null) {
            dismiss();
            popupWindow.showAtLocation(anchor, gravity, 0, y);
        }

    }

    public void showAtBottom(View container) {
        anchor = container;
        if (canShow()) {
            gravity = Gravity.BOTTOM | Gravity.LEFT;
            showPopup(anchor, gravity);
        }
    }

    private boolean canShow() {
        return (getContentView() != null && popupWindow != null && anchor != null);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void showPopup(View container, int gravity) {
        // An open window is closed before it is shown again.
        if (isShowing()) {
            dismiss();
        }
        // Dims the host window to 0.4 alpha before showing; setWindowAlpha returns without change
        // unless the context is an Activity.
        if (shouldDim()) {
            setWindowAlpha(0.4f);
        }
        if (dismissListener != null) dismissListener.onBeforeShow();

        // The horizontal offset is 0 and the vertical offset is the bottom value of
        // ThemeUtils.windowInsets.
        popupWindow.showAtLocation(container, gravity, 0 , ThemeUtils.windowInsets.bottom);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    protected void setWindowAlpha(float alpha) {
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        Window window = activity.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = alpha;
            window.setAttributes(lp);
        }
    }
}
