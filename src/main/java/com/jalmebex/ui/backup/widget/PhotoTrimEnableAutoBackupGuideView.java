/*
 * Shows the account's cloud storage quota and passes taps on its enable button to a registered
 * TrimActionListener. Each constructor stores the context and then runs init. Init inflates the
 * layout into this view, wires the button to onClick, and fills the quota image from the account
 * prefs. A private helper builds a bounce-interpolated vertical translate animation whose distance
 * depends on screen density and attaches a listener bound to this view.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.helper.FileSizeFormat;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.account.AccountPrefs;

public class PhotoTrimEnableAutoBackupGuideView extends RelativeLayout implements View.OnClickListener {
    private CloudSpaceImageView cloudSpaceImageView;
    private Button enableButton;
    private TrimActionListener enableListener;
    /**
     * Kept apart from getContext() so getTranslateAnimation can test it for null and fall back to
     * fixed pixel offsets.
     */
    private Context context;
    RelativeLayout tapTipsLayout;

    public PhotoTrimEnableAutoBackupGuideView(Context context) {
        super(context);
        this.context = context;

        init();
    }

    public PhotoTrimEnableAutoBackupGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PhotoTrimEnableAutoBackupGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        inflateViews();

        updateCloudSpaceContent();

    }

    private void inflateViews() {
        // Passing this as root attaches the layout at once and returns this view, so the lookups
        // on view and the later findViewById on this search the same tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.photostrim_tag_enable_auto_backup_guide_layout, this);
        cloudSpaceImageView = (CloudSpaceImageView) view.findViewById(R.id.cloud_space_image_view);
        enableButton = (Button) view.findViewById(R.id.btn_enable);
        // Clicks on the enable button come back to onClick, which tells it apart from other views
        // by id.
        enableButton.setOnClickListener(this);

        tapTipsLayout = (RelativeLayout) findViewById(R.id.tap_tips_layout);
    }

    /**
     * With no account prefs the quota stays 0, so the image shows a formatted zero size rather
     * than failing; it can be called again later to refresh the text.
     */
    public void updateCloudSpaceContent() {
        CloudManager.getInstance();
        AccountPrefs accountPrefs = CloudManager.getAccountManager();
        long cloudQuota = 0;
        if (accountPrefs != null) {
            cloudQuota = accountPrefs.getSpaceQuota();
        }

        cloudSpaceImageView.setCloudSpaceContent(FileSizeFormat.formatSize(cloudQuota));
    }

    @Override
    public void onClick(View view) {
        // A null view has no id to switch on, so it is ignored.
        if (view == null) {
            return;
        }

        switch (view.getId()) {
        case R.id.btn_enable:
            // With no listener set, a tap on the button does nothing.
            if (enableListener != null) {
                enableListener.onTrimAction();
            }
            break;

        default:
            break;
        }

    }

    public void setOnEnableBtnClickListener(TrimActionListener listener) {
        enableListener = listener;
    }

    /**
     * The two translations share one set and have no start offsets of their own, so they run
     * together and their offsets add up: the move up of dp65_ over 300 ms and the move down of
     * dp65 over 680 ms. For example, if dpToPx gives 130, the card moves up to 130 px and then
     * settles back to 0.
     */
    private AnimationSet getTranslateAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // Pixel fallbacks of 200 and -200 are used only when context is null.
        int dp65 = 200;
        int dp65_ = -200;
        if (context != null) {
            dp65 = DensityUtils.dpToPx(context, 65);
            dp65_ = -dp65;
        }
        TranslateAnimation leftAnim = new TranslateAnimation(0, 0, 0, dp65_);
        leftAnim.setDuration(300);

        TranslateAnimation rightAnim = new TranslateAnimation(0, 0, 0, dp65);
        rightAnim.setDuration(680);
        animationSet.addAnimation(leftAnim);
        animationSet.addAnimation(rightAnim);
        // The whole set waits 300 + 280 = 580 ms before it starts.
        animationSet.setStartOffset(300 + 280);
        animationSet.setRepeatCount(0);
        // The set was created with shareInterpolator true, so this bounce replaces the
        // interpolator of each child animation.
        animationSet.setInterpolator(new BounceInterpolator());
        animationSet.setAnimationListener(new EnableGuideAnimationListener(this));

        return animationSet;
    }

}
