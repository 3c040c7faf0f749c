/*
 * Bottom overlay popup that shows a horizontal strip of one folder's recent photos, with a folder
 * header, close, menu and "go to" controls. showPhotos copies the photos into the list the adapter
 * was built on in createContentView, builds a FolderGroup selection from the first photo's folder,
 * and shows the popup if it is hidden. Each user action sends a RecentPhotosReport. pendingReport
 * marks the first interaction after the popup appears, which sends one extra report. dismiss
 * clears the shared photo list and selection, so the same instance can be shown again.
 */
package com.jalmebex.ui.backup.recent;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.common.storage.CacheDirs;
import com.jalmebex.share.FolderGroup;
import com.jalmebex.share.ShareLoader;
import com.jalmebex.ui.backup.foldermap.AppIconLoader;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.widget.menu.MenuPopup;
import com.jalmebex.ui.backup.widget.menu.TextMenuItem;
import com.jalmebex.ui.popup.OverlayPopup;
import com.jalmebex.ui.view.GestureListener;
import com.jalmebex.ui.view.HorizontalListView;
import com.jalmebex.ui.view.TouchGestureDetector;
import com.jalmebex.ui.view.anim.AnimationHelper;
import com.cmcm.cloud.common.util.CollectionUtils;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.quickpic.report.RecentPhotosReport;
import com.c.picture.IconUtils;

import java.util.ArrayList;
import java.util.List;

public class SmallPanel extends OverlayPopup implements View.OnClickListener {
    private TextView folderName;
    private HorizontalListView listView;
    private ImageView closeButton;
    private ImageView menuButton;
    private MenuPopup menu;
    private View gotoView;
    private ImageView folderIcon;
    private ImageView moreButton;
    private TextMenuItem menuItem;
    private TouchGestureDetector previewView;
    /**
     * Built on the photos list in createContentView; notifyDataSetChanged is called after that
     * list changes.
     */
    ImageListAdapter adapter;
    /**
     * The list the adapter displays. It is mutated in place, never replaced, so the adapter keeps
     * seeing it.
     */
    List photos;
    /**
     * Handed to listener2 on "go to" or footer taps; dismiss() resets it to null.
     */
    FolderGroup selection;
    SelectionListener listener2;
    // 文件名称获取器
    ShareLoader folderResolver = null;
    /**
     * Folder name derived by getFolderName and attached to reports.
     */
    String currentPath = "";
    /**
     * Set when showPhotos opens the popup and cleared by the first item, go-to or footer tap after
     * that, each of which sends the extra report.
     */
    boolean pendingReport = false;

    /**
     * The folder resolver is created before the menu. Views and the photos list are only created
     * in createContentView.
     */
    public SmallPanel(Context ctx) {
        super(ctx, -1, -2);
        this.folderResolver = new ShareLoader(getContext());
        initSmallMenu(ctx);
    }

    /**
     * One settings item with id 1. SmallPanelMenuListener opens settings whatever the id.
     */
    private void initSmallMenu(Context ctx) {
        this.menu = new MenuPopup(ctx);
        List items = new ArrayList();
        this.menuItem = new TextMenuItem(ctx, ctx.getString(R.string.settings));
        this.menuItem.id = 1;
        this.menuItem.applyTextColor(Color.parseColor("#000000"));
        items.add(this.menuItem);
        this.menu.populate(items);
        this.menu.setBackground(R.drawable.photostrim_tag_photo_menu_white_bg);
        this.menu.setListener(new SmallPanelMenuListener(this));
    }

    /**
     * Only refreshes the adapter; it does not show the popup.
     */
    public void canShow() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 查看图片列表的时候事件的分发
     */
    public void dispatchTouch(MotionEvent msg) {
        // Events go to the swipe detector only while showing and only when their y is at or below
        // the content view's on-screen top.
        if (isShowing()) {
            View view = getContentView();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int y = location[0];
            int y2 = location[1];
            if (msg != null && view != null && this.previewView != null && msg.getY() >= y2) {
                this.previewView.onTouchEvent(msg);
            }
        }
    }

    /**
     * Returns the panel's own list, not a copy, so a later dismiss() empties what the caller
     * holds.
     */
    public List applyBottomMargin() {
        return photos;
    }

    /**
     * Photo count, or 0 when the list has not been created.
     */
    public int detachContent() {
        return this.photos == null ? 0 : this.photos.size();
    }

    /**
     * Current folder name, never null.
     */
    public String notifyShown() {
        return this.currentPath == null ? "" : this.currentPath;
    }

    @TargetApi(16)
    public void showPhotos(View anchor, List photos, boolean clear) {
        // Null or empty input leaves the popup and its state unchanged.
        if (!CollectionUtils.isEmpty(photos)) {
            // With clear false the existing list is kept, and only the adapter, width and header
            // are refreshed from it.
            if (clear) {
                this.photos.clear();
                this.photos.addAll(photos);
            }

            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }

            updateWidth();

            if (this.photos.size() > 0) {
                FileEntry photo = (FileEntry) this.photos.get(0);
                // A null first entry stops here, before a selection is built or the popup shown.
                if (photo == null) {
                    return;
                }

                // The first photo's time is saved as the recent-photo time.
                UiPreferences.getInstance().setRecentPhotoTime((long) photo.time);
            }

            // A new selection on every call. Its entries field is the live photos list, so
            // dismiss() empties it too.
            selection = new FolderGroup();
            String path;
            if (CollectionUtils.isEmpty(this.photos)) {
                path = null;
            } else {
                path = ((FileEntry) this.photos.get(0)).folder;
            }

            selection.path = path;
            selection.label = folderResolver.getShareLabel(path);
            selection.entries = this.photos;
            // For example, with separator S, a folder "aSbSc" gives currentPath "b" while the
            // header shows the resolver's label.
            String text = getFolderName(path);
            this.currentPath = text;
            this.folderIcon.setImageResource(R.drawable.recent_full_panel_list_item_iv_head_picture);
            this.folderName.setText(selection.label);
            // The default folder picture is set first; AppIconLoader may then replace the icon and
            // name through a Handler on the calling thread.
            AppIconLoader.getInstance().showIcon(this.folderIcon, this.folderName, path, 2, selection.label, new Handler());
            // Only a hidden popup is shown and reported. Refreshing a visible one leaves
            // pendingReport as it was.
            if (!isShowing()) {
                pendingReport = true;
                showAtBottom(anchor);
                RecentPhotosReport.report((byte) 1, (byte) 1, (byte) 0, 0, (byte) 0, 0, notifyShown(), (byte) 0, detachContent());
            }
        }
    }

    /**
     * 获取文件夹名称
     */
    public static String getFolderName(String path) {
        // Returns "" for a null or empty path, the second segment when the path splits into more
        // than one part, and the whole path otherwise.
        String name;
        if (TextUtils.isEmpty(path)) {
            name = "";
        } else if (path.contains(CacheDirs.separator)) {
            // String.split takes a regex and drops trailing empty strings. With separator S, "Sb"
            // gives ["", "b"] and so "b", while "aS" gives ["a"] and the whole path is returned.
            String[] split = path.split(CacheDirs.separator);
            if (split == null || split.length <= 1) {
                name = path;
            } else {
                name = split[1];
            }
        } else {
            name = path;
        }
        return name;
    }

    @Override
    protected boolean hasMask() {
        return true;
    }

    @Override
    protected void onOutsideTouch() {
        // Reported before the superclass handles the outside touch.
        RecentPhotosReport.report((byte) 2, (byte) 1, (byte) 5, 0, (byte) 0, 0, notifyShown(), (byte) 0, detachContent());
        super.onOutsideTouch();
    }

    @Override
    protected View createContentView() {
        // Creates the photos list and binds the adapter to it. showPhotos and dismiss rely on that
        // list.
        View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.recent_auto_small_panel_layout, null);
        this.listView = (HorizontalListView) view.findViewById(R.id.horizon_listview);
        this.photos = new ArrayList();
        this.adapter = new ImageListAdapter(getContext(), this.photos);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new SmallPanelItemClickListener(this));
        this.closeButton = (ImageView) view.findViewById(R.id.close_iv);
        this.closeButton.setImageDrawable(IconUtils.getTintedDrawable(getContext().getResources(), R.raw.ic_menu_close, Color.parseColor("#767676")));
        this.closeButton.setOnClickListener(this);
        this.menuButton = (ImageView) view.findViewById(R.id.menu_iv);
        this.menuButton.setImageDrawable(IconUtils.getTintedDrawable(getContext().getResources(), R.raw.float_menu_ic, Color.parseColor("#777777")));
        this.menuButton.setVisibility(View.VISIBLE);
        this.menuButton.setOnClickListener(this);
        this.gotoView = view.findViewById(R.id.rl_goto);
        this.gotoView.setOnClickListener(this);
        this.folderIcon = (ImageView) view.findViewById(R.id.iv_folder);
        this.folderName = (TextView) view.findViewById(R.id.tv_folder);
        this.moreButton = (ImageView) view.findViewById(R.id.more_btn_iv);
        // Touches reach this detector only through dispatchTouch, which feeds
        // SwipeGestureListener.
        this.previewView = new TouchGestureDetector(getContext(), createPreviewView(), null);
        view.findViewById(R.id.footer_layout_small).setOnClickListener(this);
        new AnimationHelper().playFrameAnimation(this.moreButton, R.anim.up_arraw_ani);
        return view;
    }

    /**
     * Fits the strip to up to three items: 106, 214 and 322 dp, adding 108 dp per item. Zero or
     * more than three items use MATCH_PARENT (-1).
     */
    private void updateWidth() {
        ViewGroup.LayoutParams mlp = this.listView.getLayoutParams();
        switch (this.adapter.getCount()) {
            case 1:
                mlp.width = DensityUtils.toPx(this.context, 106.0f);
                break;
            case 2:
                mlp.width = DensityUtils.toPx(this.context, 214.0f);
                break;
            case 3:
                mlp.width = DensityUtils.toPx(this.context, 322.0f);
                break;
            default:
                mlp.width = -1;
                break;
        }

        this.listView.setLayoutParams(mlp);
    }

    private GestureListener createPreviewView() {
        return new SwipeGestureListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            showInternal(view.getId());
        }
    }

    private void showInternal(int viewId) {
        switch (viewId) {
            case R.id.close_iv:
                RecentPhotosReport.report((byte) 2, (byte) 1, (byte) 6, 0, (byte) 0, 0, notifyShown(), (byte) 0, detachContent());
                dismiss();
                break;
            case R.id.menu_iv:
                int[] location = new int[2];
                this.menuButton.getLocationInWindow(location);
                // Places the menu 196 dp left of the button's window x plus its width, and one
                // item height above its window y. For example, x 900 with 196 dp as 588 px and
                // width 120 gives 432.
                int yoffset = location[0] - DensityUtils.toPx(this.context, 196.0f);
                int x = yoffset + this.menuButton.getMeasuredWidth();
                this.menu.showAt(this.menuButton, 0, x, location[1] - this.menuItem.getItemView().getMeasuredHeight());
                RecentPhotosReport.report((byte) 2, (byte) 1, (byte) 33, 0, (byte) 0, 0, notifyShown(), (byte) 0, detachContent());
                break;
            case R.id.rl_goto:
                // "Go to" and the footer behave alike except for their click-action and report
                // codes.
                RecentPhotosReport.setLastClickAction((byte) 1);
                if (this.listener2 != null) {
                    // onSelected runs before dismiss(), which sets selection to null.
                    this.listener2.onSelected(this.selection);
                }
                // The folder name is reported only for the first interaction after showing;
                // otherwise "" is sent.
                RecentPhotosReport.report((byte) 2, (byte) 1, (byte) 2, 0, (byte) 0, 0, this.pendingReport ? notifyShown() : "", (byte) 0, detachContent());
                if (this.pendingReport) {
                    this.pendingReport = false;
                    RecentPhotosReport.report((byte) 2, (byte) 1, (byte) 22, 0, (byte) 0, 0, notifyShown(), (byte) 0, detachContent());
                }
                dismiss();
                break;
            case R.id.footer_layout_small:
                RecentPhotosReport.setLastClickAction((byte) 7);
                if (this.listener2 != null) {
                    this.listener2.onSelected(this.selection);
                }
                RecentPhotosReport.report((byte) 2, (byte) 1, (byte) 3, 0, (byte) 0, 0, this.pendingReport ? notifyShown() : "", (byte) 0, detachContent());
                if (this.pendingReport) {
                    this.pendingReport = false;
                    RecentPhotosReport.report((byte) 2, (byte) 1, (byte) 22, 0, (byte) 0, 0, notifyShown(), (byte) 0, detachContent());
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
        RecentPhotosReport.report((byte) 2, (byte) 1, (byte) 7, 0, (byte) 0, 0, notifyShown(), (byte) 0, detachContent());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the shared list empties both the adapter's data and the last selection's
        // entries.
        this.photos.clear();
        this.selection = null;
        this.menu.dismiss();
    }

    public void setListener(SelectionListener listener) {
        this.listener2 = listener;
    }

    /**
     * Returns the header text, which is the resolver's label rather than currentPath.
     */
    public String notifyDismissed() {
        return this.folderName.getText().toString();
    }
}
