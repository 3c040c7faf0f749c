/*
 * Overlays a loading panel on an activity's content, with four display states: spinner, spinner
 * plus progress bar, success icon and error icon. The constructor inflates the panel, adds it over
 * the activity at full size and hides it. Each setState call picks which icons show, sets the
 * title and makes the panel visible. hide makes it invisible and stops the spinner. The visible
 * flag and the dismissible option combine in canDismiss, and the panel routes touches to
 * LoadingTouchListener.
 */
package com.jalmebex.ui.backup.loading;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.widget.CMProgressBar;
import com.jalmebex.ui.backup.widget.FrameRotateAnimationView;

public class TrimLoadingView {

    public static final int STATE_LOADING = 1;
    public static final int STATE_PROGRESS = 2;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_ERROR = 4;

    /**
     * Mirrors the container's visibility; set only by show and hide.
     */
    boolean visible;
    int state;

    boolean autoShow;
    boolean dismissible;

    Activity activity = null;
    private Context context;

    View container = null;
    FrameRotateAnimationView rotateIcon = null;
    ImageView okIcon = null;
    CMProgressBar progressBar = null;
    TextView titleText = null;

    public TrimLoadingView(Activity activity) {
        // Defaults both autoShow and dismissible to true.
        this(activity, true, true);
    }

    public TrimLoadingView(Activity activity, boolean autoShow, boolean dismissible) {
        visible = false;
        state = STATE_LOADING;
        this.activity = activity;
        context = this.activity;
        this.autoShow = autoShow;
        this.dismissible = dismissible;

        container = LayoutInflater.from(this.activity).inflate(R.layout.photostrim_tag_activity_phototrim_loading, null);
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT);
        // The panel is added with both dimensions at FILL_PARENT and no top margin, so it covers
        // the whole content area.
        lp.topMargin = 0;

        rotateIcon = (FrameRotateAnimationView) container
                .findViewById(R.id.img_icon1);
        okIcon = (ImageView) container.findViewById(R.id.img_icon2);
        titleText = (TextView) container.findViewById(R.id.tv_under_title);
        progressBar = (CMProgressBar) container
                .findViewById(R.id.Loading_progress_bar);
        progressBar.setProgressLayoutBg(R.drawable.photostrim_tag_loading_progress_bg);
        progressBar
                .setSecondaryProgressBg(R.drawable.photostrim_tag_loading_progress_fg);

        // start hidden until a state is set
        hide();

        // The view must be inflated and hidden before it is added, so it never appears before a
        // state is set.
        this.activity.addContentView(container, lp);
        container.setOnTouchListener(new LoadingTouchListener(this));
    }

    private void show() {
        visible = true;
        container.setVisibility(View.VISIBLE);
        // Only the spinner states start rotation; success and error show a static icon.
        if (STATE_LOADING == state || STATE_PROGRESS == state) {
            rotateIcon.startRotation();
        }
    }

    public boolean isShowing() {
        return visible;
    }

    /**
     * The state is stored before show reads it. A value outside the four constants changes no
     * icons but still sets the title and shows the panel.
     */
    public void setState(int state, String title) {
        this.state = state;
        switch (state) {
            case STATE_LOADING:
                rotateIcon.setVisibility(View.VISIBLE);
                okIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
            case STATE_PROGRESS:
                rotateIcon.setVisibility(View.VISIBLE);
                okIcon.setVisibility(View.GONE);
                // 0%
                progressBar.setProgress(0.0F);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case STATE_SUCCESS:
                rotateIcon.setVisibility(View.GONE);
                okIcon.setVisibility(View.VISIBLE);
                okIcon.setImageResource(R.drawable.photostrim_tag_loading_icon_ok);
                progressBar.setVisibility(View.GONE);
                break;
            case STATE_ERROR:
                rotateIcon.setVisibility(View.GONE);
                okIcon.setVisibility(View.VISIBLE);
                okIcon.setImageResource(R.drawable.photostrim_tag_loading_icon_error);
                progressBar.setVisibility(View.GONE);
                break;
        }
        titleText.setText(title);
        show();
    }

    public void setStateRes(int state, int titleRes) {
        // Resolves the title from the activity's resources, then follows setState.
        String title = context.getString(titleRes);
        setState(state, title);
    }

    public void hide() {
        visible = false;
        // INVISIBLE rather than GONE, so the panel keeps its place in the layout while hidden.
        container.setVisibility(View.INVISIBLE);
        rotateIcon.stopRotation();
    }

    public boolean canDismiss() {
        // True only while shown and when the panel was built as dismissible.
        return visible && dismissible;
    }
}
