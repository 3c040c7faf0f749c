/*
 * Full-screen panel of recent photos grouped into rows of three, hosted inside a BaseFragment's
 * view. setup() inflates the layout into the fragment's root, wires the buttons and builds a
 * one-item overflow menu. show() makes the panel visible, fills the adapter from RecentManager's
 * groups through refresh(), and asks RecentManager to load again with a PanelDataListener2. After
 * a refresh, a delayed RelayoutRunnable runs on the list. shouldShowTips, built on countRows,
 * computeVisibleRange and exceedsHeight, tells whether the rows overflow the screen. After the
 * panel animation, PanelAnimationListener resets the list and calls loadVisibleThumbnails to
 * preload the images near the visible range.
 */
package com.jalmebex.ui.backup.recent;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.d.recent.RecentManager;
import com.jalmebex.ui.backup.helper.ActivityLauncher;
import com.jalmebex.ui.activity.MainPreference;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.share.ShareManager;
import com.jalmebex.ui.backup.widget.ComputableOffsetPinnedHeaderListView;
import com.jalmebex.ui.backup.widget.menu.ItemClickListener;
import com.jalmebex.ui.backup.widget.menu.MenuPopup;
import com.jalmebex.ui.backup.widget.menu.TextMenuItem;
import com.jalmebex.ui.gallery.BaseFragment;
import com.jalmebex.ui.gallery.ScreenInsets;
import com.jalmebex.ui.gallery.UiConstants;
import com.c.picture.IconUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecentPanel implements View.OnClickListener {
    private LinearLayout pictureContainer;
    /**
     * Used both as the Context for inflating and launching and as the source of bottom-inset and
     * camera intents. It is package-visible so the listener classes can reach it.
     */
    ScreenInsets activity = null;
    private BaseFragment host = null;
    // 注册回退事件的监听器
    private BackListener backListener = null;
    // 根布局
    private FrameLayout fullPanelRoot = null;
    // 面板
    private FrameLayout fullPanel = null;
    private LinearLayout containerLayout = null;
    private TextView titleView = null;
    private ImageView backButton = null;
    private RelativeLayout bodyLayout = null;
    private View noPhotosLayout = null;
    private ImageView takePhotoButton = null;
    RelativeLayout bottomContainer = null;
    /**
     * Tips row. refresh() makes it VISIBLE only when RecentManager has groups; otherwise it stays
     * INVISIBLE.
     */
    View tipsView = null;
    // 菜单
    ImageView menuButton = null;
    MenuPopup menu;
    /**
     * Built once by createMenuItems and reused on every later initMenu call.
     */
    private List items;
    // 照片列表和缩略图
    ComputableOffsetPinnedHeaderListView listView = null;
    /**
     * Created in initViews. refresh() replaces its groups in place rather than creating a new
     * adapter.
     */
    RecentPhotoTipsAdapter adapter = null;
    private boolean visible = true;
    private int bottomMargin = 0;
    /**
     * Created lazily by getAnimationListener, so every caller shares one PanelAnimationListener.
     */
    private Animation.AnimationListener animationListener = null;

    public RecentPanel(ScreenInsets activity, BaseFragment host, BackListener backListener) {
        this.activity = activity;
        this.host = host;
        this.backListener = backListener;
    }

    /**
     * Must run before show(), hide(), refresh() or getRootLayout() give useful results, because
     * fullPanel and every child view are only assigned here.
     */
    public void setup() {
        initViews();
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /**
     * Does nothing before setup(). Only the top padding changes; the other three sides are kept.
     */
    public void setPaddingTop(int paddingTop) {
        if (fullPanel != null) {
            fullPanel.setPadding(fullPanel.getPaddingLeft(), paddingTop,
                    fullPanel.getPaddingRight(), fullPanel.getPaddingBottom());
        }
    }

    public void setSelection(GridAdapter gridAdapter) {
        if (this.adapter != null) {
            this.adapter.setListener(gridAdapter);
        }
    }

    /**
     * Subtracts the system bottom inset from the stored margin. For example, bottomMargin 150 with
     * a 48 px inset gives 102, and with no inset the full 150 is used. The cast assumes fullPanel
     * sits in a FrameLayout.
     */
    public void updateBottomMargin() {
        if (fullPanel != null && activity != null) {
            int marginH = activity.hasBottomInset() ? activity.getBottomInset() : 0;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fullPanel.getLayoutParams();
            params.bottomMargin = bottomMargin - marginH;
            fullPanel.setLayoutParams(params);
        }
    }

    /**
     * initRootView must come first, since every findViewById below goes through fullPanel.
     */
    private void initViews() {
        // 初始化布局
        initRootView();
        initEmpty();
        LayoutInflater inflater = LayoutInflater.from(activity);
        this.containerLayout = (LinearLayout) fullPanel.findViewById(R.id.full_panel_container_layout);
        this.titleView = (TextView) fullPanel.findViewById(R.id.title_tv_full);
        this.backButton = (ImageView) fullPanel.findViewById(R.id.back_btn_iv);
        this.bodyLayout = (RelativeLayout) fullPanel.findViewById(R.id.body_layout_full);
        this.noPhotosLayout = fullPanel.findViewById(R.id.no_new_photos_layout);
        this.takePhotoButton = (ImageView) fullPanel.findViewById(R.id.recent_photos_take_photo_btn);
        this.bottomContainer = (RelativeLayout) fullPanel.findViewById(R.id.slidding_container_bottom);
        // The photo rows; the tips go into the list's footer when the rows overflow the screen.
        this.listView = (ComputableOffsetPinnedHeaderListView) fullPanel.findViewById(R.id.list);
        // The container is added as the list footer, so content passed to setPanelContent scrolls
        // after the last row.
        this.pictureContainer = new LinearLayout(activity);
        this.listView.addFooterView(this.pictureContainer);
        this.adapter = new RecentPhotoTipsAdapter(activity, new ThumbnailLoader());
        this.tipsView = inflater.inflate(R.layout.recent_tips_button_layout, null);
        // 15 dp of bottom padding under the tips row, converted to pixels for the current density.
        int padding = DensityUtils.toPx(activity, 15.0f);
        this.tipsView.setPadding(0, 0, 0, padding);
        View rateButton = this.tipsView.findViewById(R.id.rate);
        // The rate button is shown only while the app config's isEnabled() returns true at setup
        // time; it is not re-checked later.
        rateButton.setVisibility(QuickApp.appConfig.getConfig().isEnabled() ? View.VISIBLE : View.GONE);
        // Hidden until refresh() finds groups to show.
        this.tipsView.setVisibility(View.INVISIBLE);
        ImageView imageView = (ImageView) this.tipsView.findViewById(R.id.imageView5);
        Resources resources = activity.getResources();
        imageView.setImageDrawable(IconUtils.getTintedDrawable(resources, R.raw.recent_pic_bottom_arrow,
                Color.parseColor("#ffffff"), DensityUtils.toPx(this.activity, 38.0f)));
        this.menuButton = (ImageView) fullPanel.findViewById(R.id.menu_btn_iv);
        this.backButton.setImageDrawable(IconUtils.getTintedDrawable(resources, R.raw.ic_button_back, Color.parseColor("#4f4f4f")));
        this.menuButton.setOnClickListener(this);
        this.menuButton.setImageDrawable(IconUtils.getTintedDrawable(resources, R.raw.ic_menu_overflow, Color.parseColor("#4f4f4f")));
        // The menu is built before bindClickListeners, and the menu button's own click listener
        // was already set two lines up.
        initMenu();
        bindClickListeners();
    }

    private void bindClickListeners() {
        View backButtonView = fullPanel.findViewById(R.id.ll_back);
        if (backButtonView != null) {
            backButtonView.setOnClickListener(this);
        }
        if (this.takePhotoButton != null) {
            this.takePhotoButton.setOnClickListener(this);
        }
        if (this.tipsView != null) {
            View rateBtn = this.tipsView.findViewById(R.id.rate);
            if (rateBtn != null) {
                rateBtn.setOnClickListener(this);
            }
        }
    }

    /**
     * The guard makes repeat calls harmless. LayoutInflater.inflate(res, root) attaches the layout
     * to root and returns root itself, so fullPanel refers to the same FrameLayout as
     * fullPanelRoot.
     */
    private void initRootView() {
        if (fullPanel == null) {
            this.fullPanelRoot = (FrameLayout) host.getView().findViewById(R.id.recent_photo_full_panel_root);
            this.fullPanel = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.recent_photos_full_panel_layout, this.fullPanelRoot);
        }
    }

    private void initEmpty() {
    }


    /**
     * Keeps an existing MenuPopup and re-applies items, background and listener to it.
     */
    private void initMenu() {
        if (this.menu == null) {
            this.menu = new MenuPopup(activity);
        }
        this.menu.setItems(createMenuItems());
        this.menu.setBackground(R.drawable.photostrim_tag_photo_menu_white_bg);
        this.menu.setListener(createMenuListener());
    }

    /**
     * Holds a single "settings" item with id 1. Because of the cache, a second call returns the
     * same list instead of adding a duplicate.
     */
    private List createMenuItems() {
        if (this.items == null) {
            this.items = new ArrayList();
            TextMenuItem ts = new TextMenuItem(activity, activity.getString(R.string.photostrim_tag_menu_settings));
            ts.setTextColor(Color.parseColor("#000000"));
            ts.id = 1;
            this.items.add(ts);
        }
        return this.items;
    }

    private ItemClickListener createMenuListener() {
        return new PanelMenuListener(this);
    }

    /**
     * Skipped entirely when recent photos are disabled or before setup() has created the adapter.
     */
    public void refresh() {
        if (!UiConstants.recentDisabled && this.adapter != null) {
            ArrayList groups = RecentManager.getInstance().getGroups();
            // The groups are cleared before the check, so an empty or null result leaves the
            // adapter empty and shows the no-photos layout.
            this.adapter.getGroups().clear();
            if (groups == null || groups.size() == 0) {
                this.noPhotosLayout.setVisibility(View.VISIBLE);
                this.tipsView.setVisibility(View.INVISIBLE);
            } else {
                this.adapter.getGroups().addAll(groups);
                this.noPhotosLayout.setVisibility(View.GONE);
                this.tipsView.setVisibility(View.VISIBLE);
            }

            // The adapter is notified before the relayout is scheduled, so the delayed runnable
            // sees the new rows.
            this.adapter.notifyDataSetChanged();
            scheduleRelayout();
        }
    }

    /**
     * Shows whatever RecentManager already holds right away, then starts a fresh load whose
     * callback is PanelDataListener2.
     */
    public void show() {
        fullPanel.setVisibility(View.VISIBLE);
        refresh();
        RecentManager.getInstance().load(new PanelDataListener2(this));
    }

    public void hide() {
        fullPanel.setVisibility(View.GONE);
    }

    /**
     * Returns the same instance on every call after the first.
     */
    public Animation.AnimationListener getAnimationListener() {
        if (animationListener != null) {
            return animationListener;
        }
        animationListener = new PanelAnimationListener(this);
        return animationListener;
    }

    public FrameLayout getRootLayout() {
        return fullPanel;
    }

    public void showMenu() {
        if (this.menu != null) {
            this.menu.show(this.menuButton);
        }
    }

    /**
     * 获得照片的数量
     */
    private int getPhotoCount() {
        return RecentManager.getInstance().getPhotoCount();
    }

    /**
     * 延迟100毫秒后重新布局
     */
    private void scheduleRelayout() {
        // Posting through the list view runs RelayoutRunnable on the UI thread 100 ms later.
        if (this.tipsView != null) {
            this.listView.postDelayed(new RelayoutRunnable(this), 100);
        }
    }

    /**
     * Replaces the footer container's content with the given view. It does nothing before setup().
     */
    public void setPanelContent(View convertView) {
        if (this.listView != null && this.pictureContainer != null) {
            // A view can have only one parent; adding it while it is still attached elsewhere
            // throws IllegalStateException.
            if (convertView.getParent() != null) {
                ((ViewGroup) convertView.getParent()).removeView(convertView);
            }
            this.pictureContainer.removeAllViews();
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            RelativeLayout.LayoutParams it = new RelativeLayout.LayoutParams(-1, -2);
            it.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.pictureContainer.addView(convertView, it);
        }
    }

    /**
     * 判断照片列表的内容是否超出屏幕
     */
    final boolean shouldShowTips() {
        // No photos, or no list or adapter yet, means there is nothing to overflow.
        if (getPhotoCount() == 0 || this.listView == null || this.adapter == null) {
            return false;
        }
        int totalLines = this.countRows();
        int lastVisiblePosition = this.listView.getLastVisiblePosition();
        int[] visibleRange = this.computeVisibleRange(lastVisiblePosition);
        int visibleGroups = visibleRange[0];
        int visibleRows = visibleRange[1];
        // More rows in total than the rows reached by the last visible position means some rows
        // are off screen.
        if (totalLines > visibleRows) {
            return true;
        }
        // When every row falls within the visible range, the estimated pixel height decides
        // instead.
        if (totalLines == visibleRows) {
            return this.exceedsHeight(visibleGroups, visibleRows);
        }
        return false;
    }

    /**
     * Estimates the height of rowCount rows plus groupCount 29 dp headers plus a 90 dp allowance
     * and compares it with the screen. For example, with item width 300, 6 dp as 18 px, 4 rows, 2
     * groups at 87 px each and 90 dp as 270 px: 4*318 + 174 + 270 = 1716, which does not exceed a
     * 1920 px screen.
     */
    private boolean exceedsHeight(int groupCount, int rowCount) {
        int height = DensityUtils.getScreenHeight(this.activity);
        // The item view is freshly inflated and not laid out, so measureItemWidth falls back to
        // the screen width.
        int width = this.measureItemWidth(LinearLayout.inflate(this.activity, R.layout.recent_photo_tips_item, null));
        int inflate = DensityUtils.toPx(this.activity, 29.0f) * groupCount;
        width += DensityUtils.toPx(this.activity, 6.0f);
        if ((width * rowCount) + inflate + DensityUtils.toPx(this.activity, 90.0f) - height > 0) {
            return true;
        }
        return false;
    }

    /**
     * Each group takes its size divided by three, rounded up. For example, groups of 7 and 3
     * photos give 3 + 1 = 4 rows.
     */
    private int countRows() {
        int totalLines = 0;
        if (this.adapter != null) {
            ArrayList groups = this.adapter.getGroups();
            if (groups != null) {
                Iterator it = groups.iterator();
                while (it.hasNext()) {
                    List list = (List) it.next();
                    int size = list.size();
                    totalLines = size % 3 != 0 ? (size / 3) + totalLines + 1 : totalLines + (size / 3);
                }
            }
        }
        return totalLines;
    }

    /**
     * Walks the groups in order, adding each group's rows and counting one extra position per
     * group, and stops once rows plus groups reach the last visible position. For example, with
     * lastVisible 5 and groups of 7, 3 and 4 photos: 3+1 = 4 < 5, then 4+2 = 6 >= 5, giving {2,
     * 4}. A lastVisible of -1 stops after the first group; if the bound is never reached, the
     * totals are returned.
     */
    private int[] computeVisibleRange(int lastVisiblePosition) {
        int visibleGroups = 0;
        int visibleRows = 0;
        Iterator it = this.adapter.getGroups().iterator();
        while (it.hasNext()) {
            int size = ((List) it.next()).size();
            if (size % 3 != 0) {
                visibleRows += (size / 3) + 1;
            } else {
                visibleRows += size / 3;
            }
            visibleGroups++;
            if (visibleRows + visibleGroups >= lastVisiblePosition) {
                break;
            }
        }
        int[] result = new int[]{visibleGroups, visibleRows};
        return result;
    }

    /**
     * Subtracts 59.5 dp of side space from the width and splits the rest across three columns. A
     * width of 0 or less, as in an unlaid-out view, means the screen width is used.
     */
    private int measureItemWidth(View view) {
        Context app = QuickApp.getContext();
        int measuredWidth = view.getWidth();
        if (measuredWidth <= 0) {
            measuredWidth = DensityUtils.getScreenWidth(app);
        }
        measuredWidth = measuredWidth - DensityUtils.toPx(app, 59.5f);
        return measuredWidth / 3;
    }

    /**
     * Opens MainPreference with the browse string as the "screen" extra and 100 as "from".
     * startActivitySafely wraps the launch.
     */
    final void openBrowser() {
        Intent launchIntent = new Intent(this.activity, MainPreference.class);
        launchIntent.putExtra("screen", this.activity.getString(R.string.browse));
        launchIntent.putExtra("from", 100);
        ActivityLauncher.startActivitySafely(this.activity, launchIntent);
    }

    @Override
    public void onClick(View view) {
        // One handler serves the menu, rate, back and take-photo buttons, which bindClickListeners
        // and initViews register.
        switch (view.getId()) {
            case R.id.menu_btn_iv:
                showMenu();
                break;
            case R.id.rate:
                ShareManager.openStore(activity, "com.jalmebex.PicFolder");
                break;
            case R.id.ll_back:
                if (backListener != null) {
                    backListener.onBack();
                }
                break;
            case R.id.recent_photos_take_photo_btn:
                // The camera intent comes from the activity's createIntent for R.id.camera.
                Intent cameraIntent = activity.createIntent(R.id.camera);
                ActivityLauncher.startActivitySafely(activity, cameraIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Preloads photo entries from the start of RecentManager's photo list up to an index derived
     * from the visible range, then passes that index to the cache's preload(int).
     */
    final void loadVisibleThumbnails() {
        if (this.listView != null) {
            int firstVisible = this.listView.getFirstVisiblePosition();
            int lastVisible = this.listView.getLastVisiblePosition();
            int groupCount = this.adapter.getGroupCount();
            int totalCount = RecentManager.getInstance().getPhotoCount();
            List photos = RecentManager.getInstance().getPhotos();
            if (photos != null && photos.size() > 0) {
                // Three photos per visible position, capped at the last index. For example, first
                // 0, last 4 and 2 groups give (4-0+2)*3 = 18; with 10 photos the result is min(18,
                // 9) = 9, and indices 0 to 9 are preloaded.
                int visibleCount = Math.min((lastVisible - firstVisible + groupCount) * 3, totalCount - 1);
                for (int i = 0; i <= visibleCount; i++) {
                    Object ge = photos.get(i);
                    if (ge != null) {
                        FileEntry photo = (FileEntry) ge;
                        QuickApp.imageCache.preload(photo);
                    }
                }
                if (visibleCount > 0) {
                    QuickApp.imageCache.preload(visibleCount - 0);
                }
            }
        }
    }
}
