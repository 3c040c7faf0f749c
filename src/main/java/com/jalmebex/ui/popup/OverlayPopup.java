/*
 * Shows a subclass-built content view as an overlay inside the anchor's own view hierarchy instead
 * of in a separate window. Showing optionally adds a translucent mask, attaches the content with
 * gravity and top and bottom margins, notifies the listener and takes focus so BackKeyListener
 * receives key events. The content view's visibility is the showing state, and dismiss removes the
 * mask and the attachment again. A non-ViewGroup anchor is swapped for a FrameLayout wrapper that
 * holds both the anchor and the content, and it is put back on dismiss.
 */
package com.jalmebex.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.gallery.ScreenInsets;

public abstract class OverlayPopup {

    public Context context;
    private int width;
    private int height;

    private View contentView;

    private FrameLayout wrapper;

    private PopupStateListener listener;

    private View anchor;

    private View maskView;

    private int bottomMargin;

    /**
     * createContentView runs inside this constructor, so subclass fields it sets must not have
     * initializers; the view starts GONE, so isShowing stays false until a show.
     */
    public OverlayPopup(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;

        contentView = createContentView();
        contentView.setVisibility(View.GONE);
        contentView.setOnKeyListener(new BackKeyListener(this));
    }

    /**
     * 子类需重写此方法，返回弹出View
     */
    protected abstract View createContentView();

    protected Context getContext() {
        return context;
    }

    protected View getContentView() {
        return contentView;
    }

    protected boolean hasMask() {
        return false;
    }

    protected boolean isCancelableOnTouch() {
        return true;
    }

    protected void onOutsideTouch() {

    }

    protected void onHide() {

    }

    public void showAtBottom(View anchor) {
        this.anchor = anchor;
        if (canShow()) {
            showInternal(Gravity.BOTTOM | Gravity.LEFT);
        }
    }

    public void showAtCenter(View anchor) {
        this.anchor = anchor;
        if (canShow()) {
            showInternal(Gravity.CENTER);
        }
    }

    private boolean canShow() {
        return (getContentView() != null && anchor != null);
    }

    /**
     * The mask is added before the content, so the content is the later child of the anchor and is
     * drawn above the mask.
     */
    private void showInternal(int gravity) {
        if (isShowing()) {
            dismiss();
        }

        if (hasMask()) {
            addMask();
        }
        attachContent(gravity);

        notifyShown();

        // Focus is needed for the content's key listener to receive the back key.
        focusContent();
    }

    public void setBottomMargin(int margin) {
        bottomMargin = margin;
        applyBottomMargin();
    }

    /**
     * For example, a margin of 100 with a 48 px bottom inset becomes 52; with no inset it stays
     * 100.
     */
    public void setBottomMarginWithInsets(ScreenInsets insets, int margin) {
        margin -= (insets.hasBottomInset() ? insets.getBottomInset() : 0);
        setBottomMargin(margin);
    }

    private void applyBottomMargin() {
        // Params are null until the content has been attached once; before that, the stored margin
        // is only picked up by createLayoutParams on the next show.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        if (params != null) {
            params.bottomMargin = bottomMargin;
            contentView.setLayoutParams(params);
        }
    }

    public void focusContent() {
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.requestFocus();
    }

    public boolean isShowing() {
        return contentView.getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        // Once detached the content has no parent, so a second dismiss does nothing and notifies
        // no one.
        if (contentView.getParent() != null) {
            if (hasMask()) {
                removeFromParent(maskView);
            }
            contentView.setVisibility(View.GONE);
            detachContent();
            notifyDismissed();
        }
    }

    public void addMask() {
        maskView = new View(context);
        maskView.setBackgroundColor(Color.parseColor("#9D000000"));
        ((ViewGroup) anchor).addView(maskView);
        ViewGroup.LayoutParams params = maskView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        maskView.setLayoutParams(params);
        maskView.setOnTouchListener(new OutsideTouchListener(this));
    }

    private FrameLayout.LayoutParams createLayoutParams(int gravity) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = gravity;
        // Width and height come from the constructor, the top margin from DensityUtils and the
        // bottom margin from the last setBottomMargin call.
        params.topMargin = DensityUtils.getTopMargin();
        params.bottomMargin = bottomMargin;
        return params;
    }

    private void attachContent(int gravity) {
        if (anchor instanceof ViewGroup) {
            contentView.setVisibility(View.VISIBLE);
            // Removed from any earlier parent first, since addView throws for a view that already
            // has one.
            removeFromParent(contentView);
            ((ViewGroup) anchor).addView(contentView, createLayoutParams(gravity));
        } else {
            // anchor is not a view group, wrap it in a FrameLayout
            ViewGroup parent = (ViewGroup) anchor.getParent();
            if (parent != null) {
                // The wrapper takes the anchor's index and layout params, so it fills the anchor's
                // old slot in the parent.
                ViewGroup.LayoutParams params = anchor.getLayoutParams();
                int index = parent.indexOfChild(anchor);
                parent.removeView(anchor);
                if (wrapper == null) {
                    wrapper = new FrameLayout(getContext());
                    parent.addView(wrapper, index, params);
                } else {
                    // A reused wrapper is emptied so the anchor and then the content are added
                    // again in that order, with the content on top.
                    wrapper.removeAllViews();
                }
                wrapper.addView(anchor, params);

                contentView.setVisibility(View.VISIBLE);
                wrapper.addView(contentView, createLayoutParams(gravity));
            }
        }
    }

    private void detachContent() {
        if (anchor instanceof ViewGroup) {
            ((ViewGroup) anchor).removeView(contentView);
        } else {
            // anchor is not a view group, remove the wrapper and put the anchor back to parent
            ((ViewGroup) contentView.getParent()).removeView(contentView);
            if (wrapper != null) {
                ViewGroup parent = (ViewGroup) wrapper.getParent();
                // The anchor goes back at the wrapper's index, keeping the layout params it
                // carried inside the wrapper, which are its original ones; wrapper is then cleared
                // so the next show builds a new one.
                int index = parent.indexOfChild(wrapper);
                removeFromParent(wrapper);
                removeFromParent(anchor);
                parent.addView(anchor, index);
                wrapper = null;
            }
        }
    }

    private void removeFromParent(View v) {
        if (v != null && v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    public void setListener(PopupStateListener listener) {
        this.listener = listener;
    }

    private void notifyShown() {
        if (listener != null) {
            listener.onShown();
        }
    }

    private void notifyDismissed() {
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
