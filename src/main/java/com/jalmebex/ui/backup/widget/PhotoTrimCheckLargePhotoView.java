/*
 * Builds one flat photo list from all groups of a PictureDataManager and pages through it with a
 * PhotoDetailAdapter. onPageChange, which also runs through PageChangeListener, keeps the title,
 * detail line and currentPhoto in step. Every touch passes through a GestureDetector, so a
 * confirmed single tap fades the title and bottom bars out or in, with listeners acting when each
 * fade ends. show must run before paging or delete have a photo; hide and the back button close
 * the viewer, and reset drops the adapter. Delete opens a BaseTrimDialog answered by
 * DeleteConfirmListener, and deleteFromCloud starts a BindCheckTask reporting to
 * CloudDeleteListener.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.FileSizeFormat;
import com.cmcm.cloud.manager.BindCheckTask;
import com.cmcm.cloud.manager.PictureDataManager;
import com.cmcm.cloud.manager.PictureGroup;
import com.cmcm.cloud.picture.entity.CloudMediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The large-photo viewer of the cloud timeline: a pager over every photo of the tapped data
 * source, opened at the tapped photo. A single tap shows or hides the title bar, the detail line
 * and the delete bar; delete asks first, then deletes the current photo from the cloud.
 */
public class PhotoTrimCheckLargePhotoView extends FrameLayout implements View.OnClickListener {
    /**
     * Length in milliseconds of every fade in this view: the bar fades and the detail fade-out
     * alike.
     */
    private static final long ANIM_DURATION = 200;

    View titleBar;
    View bottomActionLayout;
    View bottomDetailLayout;
    /**
     * topBarAutoHide decides what a tap does: true fades the bars out, false shows them. This
     * class reads it but never sets it.
     */
    boolean topBarAutoHide;
    boolean bottomBarAutoHide;
    /**
     * detailVisible picks the fade path in onPageChange. This class only ever clears it, when the
     * bars are hidden.
     */
    boolean detailVisible;
    /**
     * The photo on the current page. It is null before the first show and after reset, and the
     * delete button does nothing while it is null.
     */
    CloudMediaItem currentPhoto;

    private PhotoDetailViewPager viewPager;
    private PhotoDetailAdapter adapter;
    private TextView titleText;
    private TextView detailText;
    /**
     * The container passed to show. It is shown and hidden together with this view and may be
     * null.
     */
    private View viewerLayout;
    private TrimStateListener visibilityListener;
    /**
     * 1 (set before showWithIndex) titles each page "n/total"; 0 and 2 title it with the photo's name.
     */
    private byte showType;
    /**
     * Fed every touch in dispatchTouchEvent before the children get it, so a tap anywhere, even
     * over the pager, can toggle the bars.
     */
    private final GestureDetector tapDetector;

    public PhotoTrimCheckLargePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.photostrim_tag_large_photo_view, this);
        viewPager = findViewById(R.id.large_photo_pager);
        titleBar = findViewById(R.id.large_photo_title_bar);
        titleText = findViewById(R.id.large_photo_title);
        bottomActionLayout = findViewById(R.id.large_photo_bottom_action);
        bottomDetailLayout = findViewById(R.id.large_photo_detail);
        // The detail layout is itself the TextView that shows name and size, so the cast throws if
        // that view stops being a TextView.
        detailText = (TextView) bottomDetailLayout;
        findViewById(R.id.large_photo_back).setOnClickListener(this);
        findViewById(R.id.large_photo_delete).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleBars();
                return true;
            }
        });
    }

    public void setShowType(byte type) {
        showType = type;
    }

    public void setOnVisibilityChangedListener(TrimStateListener listener) {
        visibilityListener = listener;
    }

    /**
     * Pages through all photos of the manager's groups in order, starting at the tapped one.
     * viewerLayout is the layout holding this view; it is shown and hidden with it.
     */
    public void show(PictureDataManager manager, int groupIndex, int childIndex, View clicked, View viewerLayout) {
        // Flattens every group in manager order into one list, so swiping crosses group
        // boundaries. A null group list or null picture list adds nothing.
        ArrayList<CloudMediaItem> photos = new ArrayList<>();
        List groups = manager.getGroups();
        if (groups != null) {
            for (Object group : groups) {
                List pictures = ((PictureGroup) group).getPictures();
                if (pictures != null) {
                    photos.addAll(pictures);
                }
            }
        }
        // indexOf finds the first equal item. With groups of 3 and 2 photos, tapping group 1,
        // child 0 gives position 3. If the photo is not found, show returns before changing
        // anything.
        int position = photos.indexOf(manager.getPicture(groupIndex, childIndex));
        if (position < 0) {
            return;
        }
        this.viewerLayout = viewerLayout;
        // A new adapter is built on every show, so the pager reflects the manager as it is at this
        // call.
        adapter = new PhotoDetailAdapter(getContext(), photos, viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position, false);
        // Calling onPageChange directly fills the title and detail for the start page. It runs
        // before the view is made visible, so it takes the plain resetDetail path unless the
        // viewer was already showing.
        onPageChange(position);
        if (viewerLayout != null) {
            viewerLayout.setVisibility(VISIBLE);
        }
        setVisibility(VISIBLE);
        // The bars fade in only after the view is visible; a gone view would not run the
        // animations.
        showBars();
        if (visibilityListener != null) {
            // (true, false) tells the listener the viewer opened; hide sends (false, false).
            visibilityListener.onStateChange(true, false);
        }
    }

    /**
     * The page state is not needed to find the photo; the index title comes from show type 1.
     */
    public void showWithIndex(PictureDataManager manager, int groupIndex, int childIndex, int pageState,
                              View clicked, View viewerLayout) {
        show(manager, groupIndex, childIndex, clicked, viewerLayout);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Returns false when the viewer was not showing, so the caller handles the back press itself.
     */
    public boolean hide() {
        if (!isShowing()) {
            return false;
        }
        setVisibility(GONE);
        if (viewerLayout != null) {
            viewerLayout.setVisibility(GONE);
        }
        if (visibilityListener != null) {
            visibilityListener.onStateChange(false, false);
        }
        return true;
    }

    /**
     * Drops the pages and the photo list; the next show builds them again.
     */
    public void reset() {
        // Clearing the pager's adapter drops its pages before the list reference is released.
        viewPager.setAdapter(null);
        adapter = null;
        currentPhoto = null;
    }

    void onPageChange(int position) {
        // Ignores calls made before show, after reset, or with a position outside the current
        // list.
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        currentPhoto = (CloudMediaItem) adapter.getItems().get(position);
        // With showType 1 the title is 1-based, so position 2 of 10 photos reads "3/10". Any other
        // type shows the photo's display name.
        titleText.setText(showType == 1 ? (position + 1) + "/" + adapter.getCount() : currentPhoto.getDisplayName());
        if (detailVisible && isShowing()) {
            // The old detail fades out; RefreshAnimListener writes the new one when it ends.
            AlphaAnimation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(ANIM_DURATION);
            fade.setAnimationListener(new RefreshAnimListener(this));
            bottomDetailLayout.startAnimation(fade);
        } else {
            // Without the fade, the new detail text is written at once.
            resetDetail();
        }
        if (visibilityListener != null) {
            // The third argument is always 0 from this view.
            visibilityListener.onPageChange(position, adapter.getCount(), 0);
        }
    }

    void resetDetail() {
        if (currentPhoto != null) {
            // The detail text is the display name, two spaces, then getSize2 formatted by
            // FileSizeFormat.
            detailText.setText(currentPhoto.getDisplayName() + "  " + FileSizeFormat.formatSize(currentPhoto.getSize2()));
        }
    }

    void deleteFromCloud() {
        // The bind check runs first, and CloudDeleteListener receives its outcome together with
        // this view.
        new BindCheckTask(new CloudDeleteListener(this)).execute();
    }

    void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.large_photo_back) {
            hide();
        } else if (v.getId() == R.id.large_photo_delete && currentPhoto != null) {
            BaseTrimDialog dialog = new BaseTrimDialog(getContext());
            dialog.setTitle(getContext().getString(R.string.photostrim_tag_page_cloud_title_delete_photo));
            // The top content is formatted with a count of 1, since only the current photo is
            // deleted.
            dialog.setTopContent(getContext().getString(R.string.photostrim_tag_dialog_delete_cloud_top_content, 1));
            dialog.setBottomContentVisibility(GONE);
            dialog.setRightButtonText(getContext().getString(R.string.photostrim_tag_dialog_btn_delete));
            dialog.setButtonListener(new DeleteConfirmListener(this));
            dialog.show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only watches; the result of super keeps the normal touch handling for the
        // pager and buttons.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void toggleBars() {
        if (topBarAutoHide) {
            // The title and action bars fade to transparent, with listeners acting when the fades
            // end. The detail line goes at once and detailVisible is cleared.
            titleBar.startAnimation(fade(1f, 0f, new HideTrimAnimListener(this)));
            bottomActionLayout.startAnimation(fade(1f, 0f, new HideBottomAnimListener(this)));
            bottomDetailLayout.setVisibility(GONE);
            detailVisible = false;
        } else {
            showBars();
        }
    }

    private void showBars() {
        // A view that is gone never runs its animation, so the bars are made visible first.
        titleBar.setVisibility(VISIBLE);
        bottomActionLayout.setVisibility(VISIBLE);
        bottomDetailLayout.setVisibility(VISIBLE);
        // Each bar gets its own end listener; the detail line's fade-in uses ShowTopAnimListener.
        titleBar.startAnimation(fade(0f, 1f, new ShowTrimAnimListener(this)));
        bottomActionLayout.startAnimation(fade(0f, 1f, new ShowBottomAnimListener(this)));
        bottomDetailLayout.startAnimation(fade(0f, 1f, new ShowTopAnimListener(this)));
    }

    /**
     * Builds a new alpha fade on every call, so no two views share one animation object.
     */
    private static Animation fade(float from, float to, Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(ANIM_DURATION);
        animation.setAnimationListener(listener);
        return animation;
    }
}
