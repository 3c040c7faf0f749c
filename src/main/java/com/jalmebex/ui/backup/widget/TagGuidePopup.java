/*
 * Shows a guide bubble in a TagPopupWindow placed next to an anchor view. The constructor inflates
 * a bubble layout and installs it as the popup content. setContent replaces the inner container's
 * child. showAt measures the content, picks a top or bottom bubble background, and positions the
 * popup to the left of the anchor. Call useBottomBubble or useTopBubble before showAt, because
 * only showAt reads that choice.
 */
package com.jalmebex.ui.backup.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalmebex.PicFolder.R;

/**
 * 提供引导气泡。
 *
 */
public class TagGuidePopup implements PopupWindow.OnDismissListener {

    private View contentView;
    private ViewGroup popupContainer;

    private Activity activity;
    private TagPopupWindow popupWindow;
    /**
     * When true, showAt places the bubble above the anchor; otherwise it goes below. The default
     * is false.
     */
    private boolean bottomBubble = false;



    public TagGuidePopup(Activity context) {
        initPopupWindow(context);
        initContentView();
    }

    private void initPopupWindow(Activity context) {
        this.activity = context;
        popupWindow = new TagPopupWindow(context);
    }

    private void initContentView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.photostrim_tag_new_guide_popup_window_layout, null);

        popupContainer = (ViewGroup) contentView.findViewById(R.id.popup_window_content);

        popupWindow.setContent(contentView);
        popupWindow.applyContent();
    }

    public void useBottomBubble() {
        bottomBubble = true;
    }

    public void useTopBubble() {
        bottomBubble = false;
    }

    public void setContent(View view) {
        // A null view leaves the current content in place.
        if (view != null) {
            if (popupContainer != null) {
                popupContainer.removeAllViews();
                popupContainer.addView(view);
            }
        }
    }

    public void showAt(View anchorView, int xOffset) {
        // A null anchor makes this a no-op.
        if (anchorView == null) return;

        int[] anchorLoc = new int[2]; // location on screen.
        anchorView.getLocationOnScreen(anchorLoc);

        contentView.measure(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int contentPaddingWidth = contentView.getMeasuredWidth();
        int contentPaddingHeight = contentView.getMeasuredHeight();

        // The popup's right edge lines up with the anchor's left edge plus xOffset. For example,
        // anchor x=300, content width 200 and xOffset 20 give x=120.
        int x = anchorLoc[0] - contentPaddingWidth + xOffset;
        int y;
        if (bottomBubble) {

            popupContainer.setBackgroundResource(R.drawable.photostrim_tag_orange_bottom_bubble_bg);
            // The bottom-bubble variant sits above the anchor: anchor y=500 and content height 80
            // give y=420.
            y = anchorLoc[1]
                    - contentView.getMeasuredHeight();
        } else {
            popupContainer.setBackgroundResource(R.drawable.photostrim_tag_orange_top_bubble_bg);
            // The top-bubble variant starts just below the anchor, using the anchor's measured
            // height.
            y = anchorLoc[1] + anchorView.getMeasuredHeight();
        }
        if (popupWindow.isShowing()) {
            // A bubble that is already showing is dismissed first, so the next call places it at
            // the new position.
            popupWindow.dismiss();
        }
        popupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, x, y);

    }

    /**
     * Returns false when the popup is not showing or when the activity is gone or finishing.
     */
    public boolean dismissIfShowing() {
        if (popupWindow != null && popupWindow.isShowing()) {
            return popupWindow.dismiss();
        } else {
            return false;
        }
    }

    @Override
    public void onDismiss() {
    }

}
