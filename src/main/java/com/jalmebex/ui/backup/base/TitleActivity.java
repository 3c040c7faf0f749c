/*
 * Activity base that supplies a shared title bar, a loading line and a feedback area. onCreate
 * removes the window title and installs the base layout. The overridden setContentView then
 * inflates each subclass layout into base_title_layout, so subclasses must call super.onCreate
 * before setting their content. Title bar events arrive through TitleListenerAdapter and land on
 * empty hooks that subclasses override.
 */
package com.jalmebex.ui.backup.base;

import com.cmcm.cloud.config.CloudConfig;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.widget.TitleView;

public class TitleActivity extends BaseActivity {
	/** title layout */
	protected TitleView titleView;

	private int screenWidth;

    public LinearLayout feedbackLayout;

	private RelativeLayout loadingWrap;
	private TextView loadingText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无边框标题 去除默认TITLE
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Goes through super so the base layout becomes the window content instead of being nested
		// by the override below; requestWindowFeature must come before this.
		super.setContentView(R.layout.photostrim_tag_activity_base_title);

		initViews();
	}

	private void initViews() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels is the 100% width of the loading line.
		screenWidth = dm.widthPixels;

		loadingWrap = (RelativeLayout) findViewById(R.id.loading_line_wrap);
		loadingText = (TextView) findViewById(R.id.loading_line_process);

        feedbackLayout = (LinearLayout)findViewById(R.id.title_feedback_layout);

        titleView = (TitleView) findViewById(R.id.title_layout);
        titleView.setOnTitleClickListener(new TitleListenerAdapter(this));
	}

	@Override
	public void setContentView(int layoutId) {
		// Each subclass layout is inflated with no parent and added to the base layout filling
		// both directions.
		View view = getLayoutInflater().inflate(layoutId, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		getBaseTitleLayout().addView(view, params);
	}

	//summary:获得BASE标题布局LAYOUT
	private LinearLayout getBaseTitleLayout() {
		return (LinearLayout) findViewById(R.id.base_title_layout);
	}

	/**
	 * Empty hooks for subclasses; TitleListenerAdapter calls them when the title view reports
	 * events.
	 */
	public void onBackClicked() {
	}

	public void onMenuClicked() {
	}

	//summary:点击标题事件
	public void onTitleClicked() {
	}

	public void onSearchClicked() {
	}

    public void onFeedbackClicked() {

    }

	public TextView getTitleText() {
		return titleView.getTitleTextView();
	}

	public View getTitleMenuLayout() {
		return titleView.getTitleMenulayout();
	}

	public ImageButton getMenuImageButton() {
		return titleView.getImgBtnMenu();
	}

	public TextView getTitleButton() {
		return titleView.getBtnTitleText();
	}

	//summary:设置标题内容
	public final void setTitleText(int id) {
		titleView.setTitleText(id);
	}

	//summary:重置标题状态
	public final void resetTitle() {
		titleView.hide();
	}

	public final void showProgress(int percent) {
		loadingWrap.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.VISIBLE);
		// Integer math: a 1080 px screen at 40 gives 1080*40/100 = 432 px; a percent above 100
		// makes the line wider than the screen.
		setProgressWidth(screenWidth * percent / 100);
	}

	public final void hideProgress() {
		loadingWrap.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
		// Resets to full width while hidden.
		setProgressWidth(screenWidth);
	}

	private void setProgressWidth(int width) {
		ViewGroup.LayoutParams layoutParams = loadingText.getLayoutParams();
		layoutParams.width = width;
		loadingText.setLayoutParams(layoutParams);
	}


	public void refreshFeedback(){
		if(CloudConfig.getInstance().getFeedback().isEnabled() && CloudConfig.getInstance().getFeedback().isSupported()) { // feedback feature switch
			feedbackLayout.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the area's space in the layout, unlike GONE.
			feedbackLayout.setVisibility(View.INVISIBLE);
		}
	}
}
