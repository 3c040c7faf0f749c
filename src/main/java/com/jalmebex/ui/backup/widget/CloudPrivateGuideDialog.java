/*
 * Full-screen guide popup: createContentView inflates the guide layout, sizes its top mask to the
 * gallery action bar, and wires a touch listener plus a got-it button that dismisses the popup.
 * The two public methods show the popup at the bottom of a target view, one of them after swapping
 * the guide text for the password prompt.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.popup.OverlayPopup;

public class CloudPrivateGuideDialog extends OverlayPopup {

    private View guideView;

    public CloudPrivateGuideDialog(Context context) {
        // fills the parent in both directions
        super(context, -1, -1);
    }

    @Override
    protected View createContentView() {
        guideView = LayoutInflater.from(getContext()).inflate(R.layout.cmcm_cloud_private_guide, null);
        applyBottomMargin();
        canShow();
        return guideView;
    }

    private void canShow() {
        guideView.setOnTouchListener(new GuideTouchListener(this));
        guideView.findViewById(R.id.btn_got_it).setOnClickListener(new GotItClickListener(this));
    }

    private void applyBottomMargin() {
        View topMask = guideView.findViewById(R.id.view_actionbar_mask);
        // Only a GalleryActivity host supplies an action bar height; with any other context the
        // mask keeps the height from its layout.
        if (context instanceof GalleryActivity) {
            topMask.getLayoutParams().height = ((GalleryActivity) context).getActionBarHeight();
        }
    }

    public void removeFromParent(View target) {
        showAtBottom(target);
    }

    public void onNegativeClick(View target) {
        // guideView is only set in createContentView, so this needs the content view created
        // first.
        TextView tipText = (TextView) guideView.findViewById(R.id.tv_guide_content);
        tipText.setText(R.string.set_cm_cloud_password);
        showAtBottom(target);
    }

}
