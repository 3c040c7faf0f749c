/*
 * Controls the floating recent-photos button inside a parent view. It finds the button's layout
 * and image, themes them, shows a red tip until the first tap, and forwards taps to a
 * RecentActionListener with a report. show and hide set visibility directly and keep a hidden
 * flag. scheduleShow and scheduleHide post fade runnables, and a scheduled flag lets only one show
 * be queued until the matching hide. A show is skipped within 1.2 s of lastActionTime. The bottom
 * margin is applied through the layout's parent, which must use FrameLayout params.
 */
package com.jalmebex.ui.backup.recent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.ThemeColors2;
import com.jalmebex.ui.backup.widget.RedTipView;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.quickpic.report.RecentPhotosReport;

public class RecentPhotoButton implements View.OnClickListener{
	
	View parentView;
	private RecentActionListener clickListener = null;
	
	RelativeLayout layout = null;
	private ImageView button = null;
	private RedTipView tipView = null;
	
	private int bottomMargin = 0;
	/**
	 * True from an accepted scheduleShow until the next scheduleHide; both methods check it.
	 */
	private boolean scheduled = false;
	private boolean hidden = false;
	
	/**
	 * scheduleShow waits 1200 ms after this time. An action at t blocks a show at t + 1000 but
	 * allows one at t + 1200.
	 */
	long lastActionTime;

	Runnable showRunnable = new FadeInRunnable(this);
	Runnable hideRunnable = new FadeOutRunnable(this);

	public RecentPhotoButton(View parentView, RecentActionListener clickListener) {
		super();
		this.parentView = parentView;
		this.clickListener = clickListener;

		initViews();
	}
	
	
	public boolean isScheduled() {
		return scheduled;
	}

	public boolean isHidden() {
		return hidden;
	}

	private void initViews() {
		layout = (RelativeLayout) parentView.findViewById(R.id.recent_photo_btn_layout);
		setupButton();
		
		updateMargin();
	}
	
	private void setupButton() {
		button = (ImageView)parentView.findViewById(R.id.recent_btn_img);
		button.setOnClickListener(this);
		
		// The red tip is shown only while the first-click preference is still set; the first tap
		// clears it.
		if(UiPreferences.getInstance().isFirstTimeClickRecentBtn()){
			tipView = (RedTipView)parentView.findViewById(R.id.recent_tip_view);
			tipView.setVisibility(View.VISIBLE);
		}
		// Theme mode 0 selects the black selector, and every other mode selects the white one.
		if(ThemeColors2.getInstance(QuickApp.getAppContext()).getThemeMode() == 0){
			button.setImageResource(R.drawable.recent_photos_btn_black_selector);
		}else{
			button.setImageResource(R.drawable.recent_photos_btn_white_selector);
		}
	}
	
	public void show() {
		// The availability report is sent only while the shared report flag is false, and the flag
		// is set right away.
		if(!RecentPhotosReport.isRecentPhotosAvailable()){
			RecentPhotosReport.setRecentPhotosAvailable(true);
			RecentPhotosReport.report((byte) 1, (byte) 3,
					(byte) 0, 0, (byte) 0, 0, "", (byte)0, 0);

		}
		hidden = false;
		layout.setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		hidden = true;
		layout.setVisibility(View.GONE);
	}
	
	public void scheduleShow() {
		// A show is posted only when the button is not hidden, none is already scheduled, and at
		// least 1200 ms have passed since the last action.
		if (!isHidden() && !isScheduled() && System.currentTimeMillis() - lastActionTime >= 1200) {
            scheduled = true;
            parentView.post(showRunnable);
        }
	}

	public void scheduleHide() {
		if (!isHidden() && isScheduled()) {
            scheduled = false;
            // Any hide already queued is removed first, so only one hide is pending, and it runs
            // 800 ms later.
            parentView.removeCallbacks(hideRunnable);
            parentView.postDelayed(hideRunnable, 800);
        }
	}
	
	public  RelativeLayout getLayout() {
		return layout;
	}

	public void setBottomMargin(int bottomMargin) {
		this.bottomMargin = bottomMargin;
		updateMargin();
	}
	
	/**
	 * The layout must have a parent and FrameLayout.LayoutParams, otherwise the cast or the parent
	 * update fails; the constructor already calls this.
	 */
	private void updateMargin() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout.getLayoutParams();
		lp.bottomMargin = bottomMargin;
		((ViewGroup)(layout.getParent())).updateViewLayout(layout, lp);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recent_btn_img:
			if(clickListener != null){
				clickListener.onRecentClick();
			}
			// The tip is hidden and the preference cleared only on the first tap that finds the
			// tip visible.
			if(tipView != null && tipView.getVisibility() == View.VISIBLE){
				tipView.setVisibility(View.GONE);
				UiPreferences.getInstance().setFirstTimeClickRecentBtn(false);
			}
			RecentPhotosReport.report((byte) 2, (byte) 3,
					(byte) 13, 0, (byte) 0, 0, "", (byte)0, 0);
			
			break;

		default:
			break;
		}
	}
}
