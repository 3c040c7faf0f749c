/*
 * Shows recent photos in a full-screen popup. A four-column grid of the newest photos sits in the
 * list header, with a list of folders below it. createContentView builds the views first and the
 * adapters second. removeFromParent shows the panel if it is hidden, replays results already held
 * by ShareResultHolder, then starts a load through ShareLoader. Results come back through
 * PanelDataListener and are posted via the thumbnail loader as runnables; the group runnable calls
 * updateGroup. The panel also owns the overflow menu, loading indicators, the empty state and the
 * rating tip, and sends reports on open, back and hide.
 */
package com.jalmebex.ui.backup.recent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.d.recent.RecentList;
import com.jalmebex.share.LoadCallback;
import com.jalmebex.share.ShareLoader;
import com.jalmebex.share.ShareResultHolder;
import com.jalmebex.ui.backup.helper.ActivityLauncher;
import com.jalmebex.ui.activity.MainPreference;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.widget.menu.MenuPopup;
import com.jalmebex.ui.backup.widget.menu.TextMenuItem;
import com.jalmebex.ui.popup.FiveStarDialog;
import com.jalmebex.ui.popup.OverlayPopup;
import com.c.picture.IconUtils;
import com.cmcm.cloud.common.util.CollectionUtils;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.quickpic.report.RecentPhotosReport;

import java.util.ArrayList;
import java.util.List;

public class RecentFullPanel extends OverlayPopup implements View.OnClickListener {


	private View contentView;
	
	private GridView gridView;
	ListView listView;
	private RecentFolderAdapter listAdapter;
	private ThumbnailLoader loader;
	
	private View headerView;
	
	private ProgressBar progressBar;
	private ProgressDialog progressDialog;
	
	/**
	 * updateList clears and refills this same list, which was given to listAdapter, and then
	 * notifies the adapter.
	 */
	private List items;
	
	private ShareLoader dataSource;
	private ThumbnailLoader2 groupLoader;
	
	MenuPopup menuPopup;
	
	ViewActionListener itemClickListener;
	
	/**
	 * Last group with a non-null first entry. An empty or null result leaves it unchanged, so
	 * canShow keeps its earlier count.
	 */
	private RecentList currentGroup;
	
	private GridAdapter gridAdapter;

	View menuButton;

	private View emptyView;
	private ViewStub emptyStub;
	
	/**
	 * Created with the panel and reused for every load started by detachContent.
	 */
	private LoadCallback dataListener = new PanelDataListener(this);
	
	private LinearLayout footerContainer;

	/**
	 * Set when removeFromParent shows the panel. The first folder result that finds a loader
	 * clears it, so the open is reported once per show.
	 */
	private boolean reportPending = false;

	boolean loaded = false;
    private FiveStarDialog tipWindow = null;
	
	RelativeLayout bottomContainer;


	RelativeLayout tipsButtonLayout;
	
	
	/**
	 * Results are applied only through the posted runnable. Before initAdapters creates the
	 * loader, they are dropped. A logged count of -1 means a null group or null items.
	 */
	void onGroupResult(RecentList group) {
		final int count = group != null && group.getItems() != null ? group.getItems().size() : -1;
		KLog.debug(LogModule.alone, "RecentNormalFullPanel onGroupResult " + count);
		if (loader != null) {
			loader.post(new GroupResultRunnable(this, group));
		}
	}
	
	void onFolderResult(List list) {
		final int count = list != null ? list.size() : -1;
		KLog.debug(LogModule.alone, "RecentNormalFullPanel onChangeFolderResult " + count);
		if (loader != null) {
			loader.post(new FolderResultRunnable(this, list));
			// The open report is sent here, on the folder result, so that the list data is in hand
			// when the panel's opening is reported.
			if (reportPending) {
				reportPending = false;
				RecentPhotosReport.report((byte) 1,
						(byte) 4, (byte) 0,
						canShow(), (byte) 0, 0, "", (byte)0, 0);
			}
		}
	}
	
	public RecentFullPanel(Context context) {
		super(context, -1, -1);
	}
	
	@Override
	protected void onHide() {
		// The hide is reported with the current group count.
		super.onHide();

		RecentPhotosReport.report((byte) 2,
				(byte) 4, (byte) 20,
				canShow(), (byte) 0, 0, "", (byte)0, 0);
	}

	/**
	 * Returns the number of items in currentGroup, or 0 when there is none or it is empty; every
	 * report passes this as its count.
	 */
	public int canShow() {
		return currentGroup != null && !CollectionUtils.isEmpty(currentGroup.getItems())
				? currentGroup.getItems().size() : 0;
	}
	
	public void setItemClickListener(ViewActionListener listener) {
		this.itemClickListener = listener;
	}
	
	@Override
	protected View createContentView() {
		// Order matters: notifyShown finds listView and gridView, and initAdapters then attaches
		// adapters to them.
		contentView = LayoutInflater.from(getContext())
				.inflate(R.layout.recent_full_panel_2, null);
		notifyShown();
		initAdapters();
		return contentView;
	}

	/**
	 * Shows the panel at the bottom of the anchor when it is not already showing, replays cached
	 * results, then always starts a new load.
	 */
	public void removeFromParent(View anchor) {
		if (!isShowing()) {
			// the next folder result triggers a report
			reportPending = true;
			showAtBottom(anchor);
		}

		// Cached results are replayed only when the holder is ready and not loading. The folder
		// list goes first, so a pending open report is sent before the group is handled.
		if (ShareResultHolder.getInstance().isReady() && !ShareResultHolder.getInstance().isLoading()) {
			onFolderResult(ShareResultHolder.getInstance().getList());
			onGroupResult(ShareResultHolder.getInstance().getResult());
			ShareResultHolder.getInstance().setLoading(true);
		}
        // Shows a loading indicator and requests the recent data again, even after a replay.
        detachContent();
	}
	
	/**
	 * Shows the overflow menu at the menu button once the menu exists; no margin is changed here.
	 */
	public void applyBottomMargin() {
		if (menuPopup != null) {
			menuPopup.show(menuButton);
		}
	}
	
	/**
	 * Builds the fixed parts of the panel: tinted back and menu buttons, the menu, the progress
	 * bar, the footer container, the tips button, the list header, the list, the grid and the
	 * empty-state stub.
	 */
	private void notifyShown() {
		int color = Color.parseColor("#4f4f4f");
		View backBtn = contentView.findViewById(R.id.ll_back);
		backBtn.setOnClickListener(this);
		((ImageView) backBtn.findViewById(R.id.back_btn_iv)).setImageDrawable(
				IconUtils.tintIcon(getContext().getResources(), R.raw.ic_button_back, Color.parseColor("#4f4f4f")));
		ImageView menuBtn = (ImageView) contentView.findViewById(R.id.menu_btn_iv);
		menuBtn.setImageDrawable(IconUtils.tintIcon(getContext().getResources(), R.raw.ic_menu_overflow, color));
		menuBtn.setOnClickListener(this);
		menuButton = menuBtn;
		initMenu();

		progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);

		bottomContainer = (RelativeLayout)contentView.findViewById(R.id.slidding_container_bottom);

		// init footerView
		footerContainer = new LinearLayout(getContext());
		footerContainer.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		tipsButtonLayout = (RelativeLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.recent_tips_button_layout, listView, false);
		// The tips button is visible only when the recent settings enable tips.
		tipsButtonLayout.setVisibility(QuickApp.sSettings.getRecentSettings().isTipsEnabled() ? View.VISIBLE : View.GONE);
		tipsButtonLayout.setOnClickListener(new TipsClickListener(this));
		
		headerView = LayoutInflater.from(getContext())
				.inflate(R.layout.recent_full_pannel_list_header, listView, false);

		// init listView
		listView = (ListView) contentView.findViewById(R.id.list);
		listView.setVisibility(View.GONE);
		// The grid lives inside this header, so it scrolls together with the folder list. The
		// header also takes list position 0, which shifts the positions of the folder rows.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerContainer);
		listView.setOnItemClickListener(new FolderItemClickListener(this));
		listView.setOnScrollListener(createScrollListener());

		gridView = (GridView)headerView.findViewById(R.id.grid);
		gridView.setVisibility(View.GONE);
		// Four columns match GridAdapter, which divides the available width by 4.
		gridView.setNumColumns(4);
		// 2 dp of spacing matches the three 2 dp gaps that GridAdapter subtracts when it sizes a
		// cell.
		int spacing = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				2, getContext().getResources().getDisplayMetrics());
		gridView.setHorizontalSpacing(spacing);
		gridView.setVerticalSpacing(spacing);

		emptyStub = (ViewStub) contentView.findViewById(R.id.empty_layout);
	}

	private AbsListView.OnScrollListener createScrollListener() {
		return new ScrollListener(this);
	}

	/**
	 * One RecentPhotoLoader is shared: groupLoader wraps it, and listAdapter receives both. The
	 * grid adapter also acts as the grid's click listener.
	 */
	private void initAdapters() {
		loader = new RecentPhotoLoader(this);
		
		dataSource = new ShareLoader(getContext());
		
		groupLoader = new ThumbnailLoader2(getContext(), loader);
		
		gridAdapter = new GridAdapter(getContext());
		gridAdapter.setPhotoLoadCallback(groupLoader);
		gridAdapter.setItemClickListener(new GridItemCallback(this));
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(gridAdapter);
		
 		items = new ArrayList();
		listAdapter = new RecentFolderAdapter(getContext(), items);
		listAdapter.setLoader(loader);
		listAdapter.setListener(groupLoader);
		listView.setAdapter(listAdapter);
		
		refreshLayoutLater();
	}
	
	/**
	 * Each call starts a new ShareLoader request using the same dataListener.
	 */
	public void detachContent() {
		showLoading();
		dataSource.loadRecentAndNotify(dataListener);
	}
	
	void updateList(List list) {
		// A null or empty result hides the list but keeps the previous folders in items.
		if (CollectionUtils.isEmpty(list)) {
			listView.setVisibility(View.GONE);
		} else {
			items.clear();
			items.addAll(list);
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
				refreshLayoutLater();
			}
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * INVISIBLE keeps the grid's space in the header while the result is checked. A null group
	 * leaves it invisible.
	 */
	void updateGroup(RecentList group) {
		gridView.setVisibility(View.INVISIBLE);
		if (group == null) {
			return;
		}

		// The empty-state stub is inflated only once, the first time it is needed, and its
		// take-photo button is routed to onClick.
		if (group.getItems() == null || group.getItems().size() == 0) {

			if (emptyView == null) {
				emptyView = emptyStub.inflate();
				emptyView.findViewById(R.id.recent_photos_take_photo_btn)
						.setOnClickListener(this);
			}
			emptyView.setVisibility(View.VISIBLE);

		} else {

			// Entry 0 is taken as the newest and its time is stored in UiPreferences. A null first
			// entry leaves the grid invisible and the empty view unchanged.
			FileEntry latest = (FileEntry) group.getItems().get(0);
			if (latest != null) {
				UiPreferences.getInstance().setRecentPhotoTime(latest.time);

				currentGroup = group;
				
				if (gridAdapter != null) {
					gridAdapter.setGroup(currentGroup);
				}
				gridAdapter.notifyDataSetChanged();
				gridView.setVisibility(View.VISIBLE);
				if (emptyView != null) {
					emptyView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Adds a single Settings item with id 1, which is the id MenuListener handles.
	 */
	private void initMenu() {
		if (menuPopup == null) {
			menuPopup = new MenuPopup(getContext());
		}

		List items = new ArrayList();
		TextMenuItem item = new TextMenuItem(getContext(), getContext().getString(R.string.photostrim_tag_menu_settings));
		item.setTextColor(Color.parseColor("#000000"));
		item.id = 1;
		items.add(item);
		menuPopup.setItems(items);

		menuPopup.setBackground(R.drawable.photostrim_tag_photo_menu_white_bg);
		menuPopup.setListener(new MenuListener(this));
	}
	
	private void onMenuButtonClick() {
		if (menuPopup != null) {
			menuPopup.show(menuButton);
		}
	}
	
	/**
	 * The screen extra is the browse string and the from extra is 100; the launch goes through
	 * startActivitySafely.
	 */
	final void openSettings() {
		Intent intent = new Intent(getContext(), MainPreference.class);
		intent.putExtra("screen", getContext().getString(R.string.browse));
		intent.putExtra("from", 100);
		ActivityLauncher.startActivitySafely(getContext(), intent);
	}
	
	
	@Override
	public void onClick(View view) {
		// Back reports with the current count and then dismisses. The take-photo button in the
		// empty view hands off to the listener's onDismiss.
		switch (view.getId()) {
		case R.id.menu_btn_iv:
			onMenuButtonClick();
			break;
		case R.id.ll_back:
			RecentPhotosReport.report((byte) 2,
					(byte) 4, (byte) 19,
					canShow(), (byte) 0, 0, "", (byte)0, 0);
			dismiss();
			break;
			case R.id.recent_photos_take_photo_btn:
				if (itemClickListener != null) {
					itemClickListener.onDismiss(view);
				}
				break;
		}
	}
	
	private void showLoading() {
		// Nothing is shown while the hosting activity is finishing, so no dialog is opened on a
		// closing window.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		// When data is already on screen, only the inline bar appears. Otherwise a modal,
		// non-cancelable dialog is created once and reused.
		if (hasData()) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(getContext());
				progressDialog.setMessage(getContext().getString(R.string.loading));
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(false);
			}
			progressDialog.show();
		}
	}
	
	/**
	 * hide is used instead of dismiss, so showLoading can show the same dialog again.
	 */
	final void hideLoading() {
		progressBar.setVisibility(View.GONE);
		if (progressDialog != null) {
			progressDialog.hide();
		}
	}
	
	/**
	 * True when the grid adapter or the folder list holds at least one entry.
	 */
	private boolean hasData() {

		return !CollectionUtils.isEmpty(gridAdapter != null? gridAdapter.getItems():null)||
		!CollectionUtils.isEmpty(items);
	}
	
	
	/**
	 * The dialog is created once and centered on the activity's decor view when the context is an
	 * Activity, or on the panel content otherwise.
	 */
	final void showTips() {

		if (contentView == null || context == null) {
			return;
		}
		
	    if (tipWindow == null) {
			tipWindow = new FiveStarDialog(context, 1);
		}
		
		if (context instanceof Activity) {
            tipWindow.showAtCenter(((Activity) context).getWindow().getDecorView());
        } else {
        	tipWindow.showAtCenter(contentView);
        }
	}
	
	
	/**
	 * LayoutRefreshRunnable runs through the list 100 ms later, which gives the list a chance to
	 * lay out its new content first.
	 */
	private void refreshLayoutLater() {
		listView.postDelayed(new LayoutRefreshRunnable(this), 100);
	}
	
	final boolean isListFilled() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int screenHeight = wm.getDefaultDisplay().getHeight();		
		int headerHeight = DensityUtils.dpToPx(getContext(), 50);
		int bottomHeight = DensityUtils.dpToPx(getContext(), 60);
		int listHeight = listView.getHeight();
		
		// Space left below the list, counting 50 dp for the top bar and 60 dp for the bottom. On a
		// 1920 px screen at density 3, the list counts as filled at 1920 - 150 - 180 = 1590 px
		// tall or more.
		int listBottom = screenHeight - headerHeight - listHeight - bottomHeight;
		
		return listBottom <= 0;
	}

	/**
	 * Replaces the footer content, and null only clears it. Nothing happens before notifyShown has
	 * created the list and the footer container.
	 */
	public void setFooterView(View view) {
		if (listView == null || footerContainer == null) {
			return;
		}
		footerContainer.removeAllViews();
		
		if (view != null) {
			// A view can have only one parent, so it is detached from any previous parent before
			// it is added here.
			if(view.getParent() != null){
				((ViewGroup)view.getParent()).removeView(view);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			footerContainer.addView(view,params);
		}
	}

}
