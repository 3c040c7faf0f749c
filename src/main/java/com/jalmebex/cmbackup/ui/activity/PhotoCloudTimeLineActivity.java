/*
 * Runs the cloud photo screen: a pager whose first page is a timeline list of cloud pictures and
 * whose second is a folder gallery, a folder grid laid over it, a header that slides with
 * scrolling, and selection modes for restoring or deleting pictures. The page mode lives in
 * pageState and is changed by posting a message with sendPageState; handleMessage then rebuilds
 * the title, adapter modes and header padding for that state. Backup and scan callbacks are
 * wrapped in runnables and run through runOnUiThread before they touch adapters. mainAdapter is
 * the adapter that selection, counts and actions use: it is the timeline adapter normally and the
 * folder adapter while a folder is open.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.manager.BackupCallback;
import com.jalmebex.cmbackup.manager.BackupFacade;
import com.jalmebex.cmbackup.manager.BackupTaskManager;
import com.jalmebex.cmbackup.status.TaskStateChecker;
import com.jalmebex.cmbackup.ui.adapter.PhotoListAdapter;
import com.jalmebex.cmbackup.ui.adapter.PhotoTimeLineViewAdapter;
import com.jalmebex.cmbackup.ui.phototrim.PhotoTrimMenu;
import com.jalmebex.cmbackup.ui.widget.CloudGalleryFolderView;
import com.jalmebex.cmbackup.ui.widget.CloudTimeLineView;
import com.jalmebex.cmbackup.ui.widget.CloudViewPager;
import com.jalmebex.ui.backup.helper.ActivityScrollListener;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.helper.NetworkUtils;
import com.jalmebex.ui.backup.helper.ProgressFormatter;
import com.jalmebex.ui.backup.helper.RestoreStateHelper;
import com.jalmebex.ui.backup.helper.TaskStateListener;
import com.jalmebex.ui.backup.helper.ThemeColors2;
import com.jalmebex.ui.backup.helper.ToastUtil;
import com.jalmebex.ui.backup.loading.TrimLoadingView;
import com.jalmebex.ui.backup.foldermap.AppType;
import com.jalmebex.ui.backup.share.ShareManager;
import com.jalmebex.ui.backup.share.ui.ShareUtil;
import com.jalmebex.ui.backup.widget.BackupStatusCard;
import com.jalmebex.ui.backup.widget.BackupStatusPresenter;
import com.jalmebex.ui.backup.widget.BaseTrimDialog;
import com.jalmebex.ui.backup.widget.ComputableOffsetPinnedHeaderListView;
import com.jalmebex.ui.backup.widget.FloatGridView;
import com.jalmebex.ui.backup.widget.MarketLoadingView;
import com.jalmebex.ui.backup.widget.NewTitleView;
import com.jalmebex.ui.backup.widget.PhotoTrimCheckLargePhotoView;
import com.jalmebex.ui.backup.widget.PhotoTrimEnableAutoBackupGuideView;
import com.jalmebex.ui.backup.widget.RetryView;
import com.jalmebex.ui.cloudinfo.CloudInfoManager;
import com.jalmebex.ui.dialog.ProtectDialog;
import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.common.util.LogSanitizer;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.engine.backup.AutoBackupPrefs;
import com.cmcm.cloud.e.connection.EngineOperator;
import com.cmcm.cloud.engine.task.binder.ScanResultListener;
import com.cmcm.cloud.manager.CheckState;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.manager.CloudRecordQuery;
import com.cmcm.cloud.manager.DefaultPictureManager;
import com.cmcm.cloud.manager.BasePictureLoader;
import com.cmcm.cloud.manager.FolderGroup;
import com.cmcm.cloud.manager.LoadCallback;
import com.cmcm.cloud.manager.PictureDataManager;
import com.cmcm.cloud.manager.PictureGroup;
import com.cmcm.cloud.manager.SecondaryPictureManager;
import com.cmcm.cloud.manager.ServiceBinder;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.push.handler.PushHandler;
import com.cmcm.cloud.task2.TaskSummaryInfo;
import com.cmcm.quickpic.report.CloudActionReport;
import com.cmcm.quickpic.report.CloudActiveReport;
import com.cmcm.quickpic.report.CmcloudReport;

import java.util.ArrayList;
import java.util.List;

public class PhotoCloudTimeLineActivity extends Activity implements View.OnClickListener, BackupCallback, TaskStateListener,
        ScanResultListener {
    /**
     * STATE_FOLDER, STATE_SELECT and STATE_IDLE are values of viewMode. exitFolderMode acts only
     * when viewMode is STATE_FOLDER, and enterFolderMode sets it.
     */
    static int STATE_FOLDER = 1;
    static int STATE_SELECT = 2;
    /**
     * Static, so every instance shares it. showLoading sets it and hideLoading clears it;
     * checkCanDelete, checkCanRestore and reportPageView read it to refuse actions or skip a
     * report while the first load runs.
     */
    public static boolean loading = false;
    private static int STATE_IDLE = 0;
    /**
     * Static flag recomputed by refreshSelectInfo each time the selection line is drawn, and read
     * through isAllSelected.
     */
    private static boolean allSelected = false;
    LinearLayout slidingLayout;
    ActivityMessageHandler handler;
    NewTitleView titleView;
    CloudViewPager tagPager;
    View tagCursor;
    LinearLayout headerContainer;
    LinearLayout tagLayout;
    public PhotoTrimCheckLargePhotoView largePhotoView;
    private LinearLayout tagCursorLayout;
    ViewStub galleryStub;
    /**
     * Header height in pixels, 173dp once setupScrollListeners runs. The sliding layout's
     * translation is kept between 0, header fully shown, and minus this value, header hidden.
     */
    int tabHeight;
    /**
     * Current pager tab: TAB_ALL, TAB_FOLDER or TAB_CLOUD. In TAB_CLOUD the count checks filter by
     * the secondary manager's source list and updateTitleCount leaves the title alone.
     */
    int tabMode;
    int tagIndex;
    int tagOffset;
    int previousTabMode;
    Animation animation;
    private RelativeLayout tagFolderLayout;
    private TextView tag1Text;
    private TextView tag2Text;
    private View rootView;
    private CloudTimeLineView listView;
    private BackupStatusCard backupBar;
    private ViewStub largeViewerStub;
    private BackupStatusPresenter pinnedController;
    private CloudTimeLineView folderGrid;
    View loadingLayout;
    private MarketLoadingView loadingView;
    private Button trimButton;
    private Button cancelButton;
    private View bottomButtonLayout;
    private BaseTrimDialog deleteDialog;
    private View emptyLayout;
    private RetryView retryView;
    private View largeViewerLayout;
    private PhotoTrimEnableAutoBackupGuideView guideView;
    private boolean pendingRestore = false;
    /**
     * Header translation saved by enterFolderMode and put back by exitFolderMode, so closing a
     * folder returns the header to where it was before it opened.
     */
    private float savedTranslation;
    /**
     * 1 after a positive scrollOffset, 2 after a negative one, -1 before any scroll;
     * onListScrolled falls back to it when the offset is zero.
     */
    private int scrollDirection;
    boolean autoScroll;
    boolean scrolling;
    /**
     * Negated firstVisibleItem from the latest onScroll call; its sign chooses whether the header
     * is pushed up or pulled back down.
     */
    private int scrollOffset;
    private TrimLoadingView statusHelper;
    private LoginReceiver loginReceiver;
    /**
     * Holds the timeline adapter while mainAdapter points at the folder adapter. createFolderView
     * stores it and exitFolderMode copies it back into mainAdapter.
     */
    PhotoTimeLineViewAdapter galleryAdapter;
    View tagRedDot;
    CloudGalleryFolderView tagView;
    PhotoListAdapter folderAdapter;
    /**
     * Whichever adapter selection, delete, restore and counts act on; enterFolderMode swaps it to
     * folderAdapter.
     */
    PhotoTimeLineViewAdapter mainAdapter;
    /**
     * Wall-clock millis of the last maybeRefresh pass. Starting at 0 makes the first unforced call
     * refresh at once.
     */
    private long lastRefreshTime;
    private final int LIMIT = 10000;
    int viewMode = 0;
    PhotoTrimMenu galleryHelper;
    private CloudShareHelper loginStateHelper = null;
    /**
     * True until consumeFirstLoad is called the first time.
     */
    private boolean firstLoad = true;
    private LoadCallback loadCallback = new CloudSyncListener(this);
    LoadCallback restoreCallback = new ListSyncListener(this);
    private List pagerPages;
    private ViewPagerAdapter tagPagerAdapter;
    private List tagList;
    List tagItems = null;
    /**
     * Page mode: 1 normal browsing, 2 restore selection with everything checked, 3 a selection in
     * which the trim button deletes, 4 selection with nothing checked. handleMessage turns a
     * posted 5 into 4 after toggling every check.
     */
    int pageState = 1;
    private SpannableString titleText = null;
    private int fromSource = 0;
    /**
     * Derived from fromSource by readIntentExtras and passed to every CloudActionReport call.
     */
    private byte fromType = 3;
    boolean hasLoaded = false;
    private final int TAB_ALL = 0;
    private final int TAB_FOLDER = 1;
    private final int TAB_CLOUD = 2;
    boolean needRefresh;
    /**
     * Passed to tagPager.setScanScroll by handleMessage; it ends true only in page state 1.
     */
    boolean scanScroll;
    /**
     * Set when initTagPager found no folder list, so onResume runs initTagPager again.
     */
    private boolean pendingInit;
    String lastTitle;

    /**
     * Start state: scroll direction unknown (-1), the timeline tab in both tabMode and
     * previousTabMode, and lastRefreshTime 0 so the first maybeRefresh runs immediately.
     */
    public PhotoCloudTimeLineActivity() {
        this.lastRefreshTime = 0L;
        this.tabHeight = 0;
        this.scrollDirection = -1;
        this.autoScroll = true;
        this.scrolling = false;
        this.tabMode = TAB_ALL;
        this.previousTabMode = TAB_ALL;
        this.pagerPages = new ArrayList();
        this.tagItems = null;
        this.needRefresh = true;
        this.scanScroll = true;
        this.pendingInit = false;
        this.lastTitle = "";
    }

    /**
     * With Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, an existing instance is brought forward and
     * receives its extras in onNewIntent instead of being created again.
     */
    public static Intent createIntent(Context context, int requestCode) {
        Intent intent = new Intent(context, PhotoCloudTimeLineActivity.class);
        intent.putExtra("extra_from", requestCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * The from value is stored as extra_from, which readIntentExtras turns into fromSource and
     * fromType.
     */
    public static void start(Activity activity, int from) {
        activity.startActivity(createIntent(activity, from));
    }

    /**
     * Shows the protect_cloud_space dialog with a StartActivityRunnable built from reqCode. A null
     * activity does nothing, and any exception thrown while showing the dialog is swallowed, so
     * the caller never sees it.
     */
    public static void showProtectSpaceDialog(Activity act, int reqCode) {
        if (act != null) {
            try {
                ProtectDialog.show(act, "protect_cloud_space", new StartActivityRunnable(act, reqCode),
                        null);
            } catch (Exception err) {
                /* Ignore */
            }
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        KLog.info(LogModule.backup, "PhotoCloudTimeLineActivity onCreate");
        // Window features must be requested before setContentView, so this call has to come first.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.cmbackup_interaction);
        // initPage builds the whole view tree, including listView, mainAdapter and the pager,
        // before anything below uses them. handler is created right after, before refreshState
        // posts through it.
        this.initPage();
        this.handler = new ActivityMessageHandler(this);
        this.statusHelper = new TrimLoadingView(this);
        this.loginStateHelper = new CloudShareHelper(this);
        this.loginStateHelper.showRedirectDialog();
        this.loginReceiver = new LoginReceiver(this);
        // The login receiver is registered here and unregistered in onDestroy.
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.jalmebex.ui.backup.login.loginaction");
        this.registerReceiver(this.loginReceiver, intent);
        this.loginStateHelper.showShareDialog();
        // The loading overlay appears only when the cloud picture load has not been marked
        // finished. onDestroy clears that mark, so a new instance shows the overlay again until
        // something sets it.
        if (!UiPreferences.getInstance().isCloudPicLoadEnd()) {
            this.showLoading();
        }
        // The activity registers itself for auto-backup and backup data changes and as the task
        // manager callback; onDestroy clears the task manager callback.
        BackupFacade.getInstance(QuickApp.getInstance())
                .setAutoBackupDataChangeListener(this);
        BackupFacade.getInstance(QuickApp.getInstance())
                .setBackupDataChangeListener(this);
        BackupTaskManager.getInstance().setCallback(this);
        // Core and monitor services are bound only if not bound yet, before postInit queues
        // RefreshRunnable on the UI thread.
        this.ensureCloudInit();
        this.ensureCloudSetup();
        this.postInit();
        // refreshState re-sends the current pageState, 1 at this point, so handleMessage sets up
        // the normal title, header padding and pager flag.
        this.refreshState();
        this.registerPushListener();
        this.checkUpdateDialog();
    }

    /**
     * Leaving a selection state or closing a folder on back returns without calling super. Because
     * super is skipped, the key is not tracked and onBackPressed does not also run for it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.pageState == 3 || this.pageState == 2
                    || this.pageState == 4) {
                this.sendPageState(1);
                this.restoreTitleText();
                this.updateTitleButtons();
                return result;
            }

            if (this.exitFolderMode()) {
                if (this.titleView != null) {
                    this.titleView.setTitleText(this.titleText);
                }

                this.updateTitleButtons();
                return result;
            }

            // A back press from STATE_SELECT steps down to STATE_FOLDER and still lets super
            // handle the key.
            if (this.viewMode == STATE_SELECT) {
                this.viewMode = STATE_FOLDER;
            }
        }

        result = super.onKeyDown(keyCode, event);
        return result;
    }

    private void registerPushListener() {
        // Hands LoginSyncRunnable to PushHandler instead of running it here.
        PushHandler.post(new LoginSyncRunnable(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the task manager, reloads the visible part of the timeline and
        // starts the auto-backup task.
        BackupTaskManager.getInstance().start();
        if (this.mainAdapter != null) {
            this.mainAdapter.loadVisibleRange();
        }

        if (this.loginStateHelper != null) {
            this.loginStateHelper.scheduleDelayedShow();
        }

        // Retries the pager setup that initTagPager put off because no folder list was available.
        if (this.pendingInit) {
            this.initTagPager();
        }

        BackupFacade.getInstance(QuickApp.getInstance()).startAutoBackupTask();
        this.reportPageView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.loginStateHelper != null) {
            this.loginStateHelper.refreshPushService();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the load-finished mark so the next onCreate shows the loading overlay again.
        UiPreferences.getInstance().setCloudPicLoadEnd(false);
        BackupTaskManager.getInstance().clearCallback(this);

        // unregisterReceiver throws when the receiver is not registered, so a failure is logged
        // rather than escaping onDestroy.
        try {
            if (this.loginReceiver != null) {
                this.unregisterReceiver(this.loginReceiver);
            }
        } catch (Exception error) {
            KLog.error(LogModule.network,
                    String.format("mLoginBroadcastReceiver onDestroy %s", KLog.describeThrowable(error)));
        }

        if (this.mainAdapter != null) {
            this.mainAdapter.releaseVisible();
        }

        if (this.listView != null) {
            this.listView.refresh();
        }

        if (this.pinnedController != null) {
            this.pinnedController.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest launch before its extras are read.
        this.setIntent(intent);
        this.readIntentExtras(intent);
        this.onIntentRefresh(intent);
    }

    /**
     * Shows the status helper in state 1 with the message. Before onCreate creates the helper,
     * this and hideStatus do nothing.
     */
    public void showStatus(String msg) {
        if (this.statusHelper != null) {
            this.statusHelper.setState(1, msg);
        }
    }

    public void hideStatus() {
        if (this.statusHelper != null) {
            this.statusHelper.hide();
        }
    }

    public boolean isStatusShowing() {
        return this.statusHelper != null ? this.statusHelper.isShowing() : false;
    }

    public void initPage() {
        this.readIntentExtras(this.getIntent());
        this.setupRootView();
    }

    public void setupRootView() {
        this.galleryStub = this.findViewById(R.id.viewstub_gallery);
        // The gallery layout is inflated from its stub; every later findViewById on rootView
        // depends on this.
        this.rootView = this.galleryStub.inflate();
        this.galleryStub.setVisibility(0);
        this.findViewById(R.id.ll_sliding).setBackgroundColor(
                ThemeColors2.getInstance(this).getActionBarColor());
        // setupLargeViewer must run before initTitleBar, initTagPager and setupScrollListeners,
        // because it creates listView and mainAdapter, which they use. initTagPager must run
        // before setupScrollListeners, which uses tagView.
        this.setupLargeViewer();
        this.initTitleBar();
        this.initButtons();
        this.initEmptyView();
        this.initRetryView();
        this.initSlidingViews();
        this.initLoadingView();
        this.initTagPager();
        this.setupScrollListeners();
    }

    private void setupLargeViewer() {
        this.largeViewerStub = this.findViewById(R.id.cmbackup_gallery_larger_viewer_stub);
        this.largeViewerLayout = this.largeViewerStub.inflate();
        View viewer = this.largeViewerLayout.findViewById(R.id.large_photo_viewer_layout);
        this.largePhotoView = this.largeViewerLayout.findViewById(R.id.check_large_photo_view);
        this.setupVisibilityListener();
        // The timeline list is built in code rather than found in the layout; initTagPager adds it
        // as the first pager page.
        this.listView = new CloudTimeLineView(this);
        this.mainAdapter = new PhotoTimeLineViewAdapter(this, this.listView);
        this.listView.setAdapter(this.mainAdapter);
        this.listView.setBackgroundColor(ThemeColors2.getInstance(this).getActionBarColor());
        // Selection is enabled and three listeners built with this activity are attached; the
        // photo listener also gets the viewer layout.
        this.mainAdapter.setSelectMode(true);
        this.mainAdapter.setClickListener(new TagActionListener(this));
        this.mainAdapter.setListener(new PhotoClickListener(this, viewer));
        this.mainAdapter.setItemListener(new CloudScanItemListener(this));
    }

    private void setupScrollListeners() {
        // 173dp converted to pixels. The same value pads the top of both the list and the folder
        // view, so their first rows start below the header.
        this.tabHeight = DensityUtils.dipToPx(this, 173.0F);
        this.setListPaddingTop(this.tabHeight);
        // Each scrolling view gets its own ActivityScrollListener pointed at this activity.
        ActivityScrollListener listenerList = new ActivityScrollListener();
        listenerList.setActivity(this);
        this.listView
                .setOnScrollListener(listenerList);
        ActivityScrollListener scrollListener = new ActivityScrollListener();
        scrollListener.setActivity(this);
        this.tagView
                .setOnScrollListener(scrollListener);
    }

    private void setListPaddingTop(int padding) {
        this.listView.setListViewPaddingTop(padding);
        this.tagView.setPaddingTop(padding);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount) {
        // Worked case: translation -20 and firstVisibleItem -50 give scrollOffset 50 and target 50
        // - (-20) = 70. With 70 below tabHeight the header moves to -70; at or above tabHeight it
        // stops at -tabHeight.
        this.scrollOffset = -firstVisibleItem;
        float topTranslation = com.nineoldandroids.view.ViewHelper.getTranslationY(this.slidingLayout);
        float targetTranslation = (float) this.scrollOffset - topTranslation;
        // Stops a running slide first so the finger-driven translation is not overwritten.
        this.cancelSlidingAnimation();
        if (this.scrollOffset > 0) {
            this.scrollDirection = 1;
            if (targetTranslation < (float) this.tabHeight) {
                this.setSlidingTranslation(-targetTranslation);
            } else {
                this.setSlidingTranslation((float) (-this.tabHeight));
            }
        } else if (this.scrollOffset < 0) {
            // Worked case: translation -100 and firstVisibleItem 30 give scrollOffset -30 and
            // target -30 - (-100) = 70, so the header moves to -70. From translation -10 the
            // target is -20, which is clamped to 0.
            this.scrollDirection = 2;
            if (targetTranslation < 0.0F) {
                this.setSlidingTranslation(0.0F);
            } else {
                this.setSlidingTranslation(-targetTranslation);
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is the idle state, so this runs only once scrolling has stopped.
        if (scrollState == 0 && view != null) {
            // Loads more when the last visible row is within 100 of the end, on the timeline tab
            // only. With 500 rows, stopping at row 400 loads more; stopping at 399 does not.
            if (view.getLastVisiblePosition() >= view.getCount() - 100
                    && this.tabMode == 0) {
                this.loadMoreIfNeeded();
            }

            // While scrolling is set, the header settle step is skipped.
            if (!this.scrolling) {
                this.onListScrolled(view);
            }
        }
    }

    /**
     * Finds the real scroll offset, getScrollY by default or the computed offset the pinned-header
     * list and float grid provide, then finishes hiding or showing the header. The last scroll
     * direction picks the rule when scrollOffset is zero.
     */
    private void onListScrolled(AbsListView view) {
        int offset = view.getScrollY();
        if (view instanceof ComputableOffsetPinnedHeaderListView) {
            offset = ((ComputableOffsetPinnedHeaderListView) view).computeVerticalScrollOffset();
        }

        if (view instanceof FloatGridView) {
            offset = ((FloatGridView) view).computeVerticalScrollOffset();
        }

        if (this.scrollOffset > 0) {
            this.scrollDirection = 1;
            this.animateSlidingByDelta(offset, this.tabHeight);
        } else if (this.scrollOffset < 0) {
            this.scrollDirection = 2;
            this.animateSlidingOnFling(offset, this.tabHeight);
        } else if (this.scrollDirection == 1) {
            this.animateSlidingByDelta(offset, this.tabHeight);
        } else if (this.scrollDirection == 2) {
            this.animateSlidingOnFling(offset, this.tabHeight);
        }

    }

    void setSlidingTranslation(float translationY) {
        com.nineoldandroids.view.ViewHelper.setTranslationY(this.slidingLayout, translationY);
    }

    /**
     * Any offset past the top hides the header; an offset of zero or less shows it.
     */
    private void animateSlidingByDelta(int offset, int maxTopOffset) {
        if (offset > 0) {
            this.hideHeader(true);
        } else {
            this.showHeader(true);
        }
    }

    /**
     * Hides only when the header is already more than 60 percent hidden and the content has
     * scrolled past a full header height. With maxTopOffset 500, translation -320 (below -300) and
     * offset 600 hide it; translation -250 shows it again.
     */
    private void animateSlidingOnFling(int offset, int maxTopOffset) {
        if (com.nineoldandroids.view.ViewHelper.getTranslationY(this.slidingLayout) < (double) maxTopOffset * -0.6D
                && offset > maxTopOffset) {
            this.hideHeader(true);
        } else {
            this.showHeader(true);
        }
    }

    public void showHeader(boolean animate) {
        this.setHeaderOffset(animate, 0.0F);
    }

    public void hideHeader(boolean animate) {
        this.setHeaderOffset(animate, (float) (-this.tabHeight));
    }

    /**
     * targetY is 0 to show the header and -tabHeight to hide it. Any running slide is cancelled
     * first, then the header either animates there or jumps.
     */
    public void setHeaderOffset(boolean animate, float targetY) {
        this.cancelSlidingAnimation();
        if (animate) {
            this.animateSlidingTo(targetY);
        } else {
            this.setSlidingTranslation(targetY);
        }

    }

    /**
     * Animates from the current translation to targetY over 180 ms at a linear rate;
     * ProgressAnimationListener receives each update.
     */
    private void animateSlidingTo(float targetY) {
        com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(
                com.nineoldandroids.view.ViewHelper.getTranslationY(this.slidingLayout), targetY);
        animator.setDuration(180L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ProgressAnimationListener(this));
        animator.start();
    }

    private void cancelSlidingAnimation() {
        com.nineoldandroids.view.ViewPropertyAnimator.animate(this.slidingLayout).cancel();
    }

    private void initSlidingViews() {
        this.slidingLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_sliding);
        this.headerContainer = this.rootView.findViewById(R.id.ll_header_view_container);
        // The backup status card is created, handed to its presenter and made the only child of
        // headerContainer.
        this.backupBar = new BackupStatusCard(this);
        this.pinnedController = new BackupStatusPresenter(
                this, this);
        this.pinnedController.attachStatusCard(this.backupBar);
        this.attachListView(this.backupBar);
    }

    private void initEmptyView() {
        this.emptyLayout = this.rootView.findViewById(R.id.empty_layout);
        // Hidden until showEmptyState. In theme mode 0 the icon and text colour are swapped for
        // the dark variants.
        this.emptyLayout.setVisibility(View.GONE);
        this.emptyLayout.setBackgroundColor(
                ThemeColors2.getInstance(this).getActionBarColor());
        ImageView icon = this.emptyLayout.findViewById(R.id.iv_cloud_empty_icon);
        TextView text = this.emptyLayout.findViewById(R.id.tv_content1);
        if (ThemeColors2.getInstance(this).getThemeMode() == 0) {
            icon.setImageResource(R.drawable.photostrim_tag_select_local_empty_icon_black);
            text.setTextColor(
                    ThemeColors2.getInstance(this).getDividerColor());
        }
    }

    private void initRetryView() {
        this.retryView = this.rootView.findViewById(R.id.retry_view);
        this.retryView.setOnRetryButtonClickListener(new LoadRequestListener(this));
    }

    /**
     * Turns auto-backup on, starts the task and confirms with a toast. With no cloud items of type
     * 5 the empty state is shown; otherwise the status card returns to its default state.
     */
    public void enableAutoBackup() {
        BackupFacade.getInstance(QuickApp.getInstance())
                .setAutoBackupEnabled(QuickApp.getInstance(), true);
        BackupFacade.getInstance(QuickApp.getInstance()).startAutoBackupTask();
        ToastUtil.show(this,
                this.getString(R.string.photostrim_tag_cloud_select_page_status_card_click_enable_toast));
        if (CloudRecordQuery.getInstance()
                .countItemsOfType(5) == 0) {
            this.showEmptyState();
        } else if (this.backupBar != null) {
            this.backupBar.showDefaultState();
        }

    }

    private void initLoadingView() {
        this.loadingLayout = this.rootView.findViewById(R.id.loading_layout);
        this.loadingLayout.setBackgroundColor(
                ThemeColors2.getInstance(QuickApp.getContext()).getShadowColor());
        this.loadingView = this.rootView.findViewById(R.id.loading_view);
    }

    private void initButtons() {
        this.trimButton = this.rootView.findViewById(R.id.photo_trim_button_trim);
        this.trimButton.setOnClickListener(this);
        this.cancelButton = this.rootView.findViewById(R.id.photo_trim_button_cancel);
        this.cancelButton.setOnClickListener(this);
        this.bottomButtonLayout = this.rootView.findViewById(R.id.select_page_bottom_btn_layout);
        this.bottomButtonLayout.setBackgroundColor(
                ThemeColors2.getInstance(QuickApp.getContext()).getActionBarColor());
    }

    /**
     * The viewer's show type follows pageState: 1 gives type 2, 2 gives type 1 and opens by index
     * with the page state, and any other state gives type 0. Nothing happens before largePhotoView
     * exists.
     */
    final void showLargePhoto(PictureDataManager manager, int selectionMode, int position, View bar, View sheet) {
        if (this.largePhotoView != null) {
            switch (this.pageState) {
                case 1:
                    this.largePhotoView
                            .setShowType((byte) 2);
                    this.largePhotoView.show(manager, selectionMode, position, bar, sheet);
                    break;
                case 2:
                    this.largePhotoView.setShowType((byte) 1);
                    this.largePhotoView.showWithIndex(manager, selectionMode, position, this.pageState,
                            bar, sheet);
                    break;
                default:
                    this.largePhotoView
                            .setShowType((byte) 0);
                    this.largePhotoView.show(manager, selectionMode, position, bar, sheet);
            }
        }

    }

    public void initTitleBar() {
        this.titleView =
                this.findViewById(R.id.title_layout);
        this.titleView.getTitleMenulayout().setVisibility(View.VISIBLE);
        this.titleView.getImgBtnMenu().setVisibility(View.VISIBLE);
        this.titleView.getImgBtnChoose().setVisibility(View.VISIBLE);
        this.titleView.getImgBtnPay().setVisibility(View.GONE);
        // Starts with the selection controls hidden; showMainTitle then applies normal mode before
        // the fixed gallery title is set.
        this.setTitleMode(View.GONE);
        this.titleView.getImgBtnRestore().setVisibility(View.VISIBLE);
        this.titleView.setOnTitleClickListener(new MenuActionListener(this));
        this.showMainTitle();
        this.titleView.setTitleText(R.string.photostrim_tag_my_cloud_tab_cloud_gallery_title);
    }

    /**
     * Posts what 4, which handleMessage treats as the nothing-checked selection state with the
     * list padded 50dp.
     */
    final void sendUpdateMessage() {
        Message msg = this.handler.obtainMessage();
        msg.what = 4;
        this.handler.sendMessage(msg);
    }

    /**
     * Returns true after showing a blocking toast, false when no check fired. While loading,
     * paused or scanning it shows the scanning toast; otherwise, when no type-5 items exist,
     * within the folder's source list on TAB_CLOUD, it shows the no-data toast.
     */
    final boolean checkCanDelete() {
        List photoPaths = null;
        if (this.tabMode == TAB_CLOUD) {
            photoPaths = SecondaryPictureManager.getSecondaryInstance().getSourceList();
        }

        boolean result = false;
        if (!loading && !CloudRecordQuery.getInstance().isPaused() && !CloudRecordQuery.getInstance().isScanning()) {
            if (CloudRecordQuery.getInstance().countItems(5,
                    photoPaths) <= 0) {
                ToastUtil.show(this, this.getString(
                        R.string.photostrim_tag_page_cloud_not_data_delete_toast));
                result = true;
            }
        } else {
            ToastUtil.show(this, this.getString(
                    R.string.photostrim_tag_page_cloud_scanning_toast));
            result = true;
        }

        return result;
    }

    /**
     * Returns true after showing a blocking toast and false when restore may go ahead. It blocks
     * while loading or restoring, when no type-5 items exist, or when none are selected, using the
     * folder's source list on TAB_CLOUD.
     */
    final boolean checkCanRestore() {
        List filter = null;
        if (this.tabMode == TAB_CLOUD) {
            filter = SecondaryPictureManager.getSecondaryInstance().getSourceList();
        }

        boolean canInterrupt = false;
        if (!loading && !RestoreStateHelper.getInstance().isRestoring()) {
            int cloudCount = CloudRecordQuery.getInstance().countItems(5,
                    filter);
            if (cloudCount <= 0) {
                ToastUtil.show(this, this.getString(
                        R.string.photostrim_tag_page_cloud_no_restorable_pic_tip));
                return true;
            }

            int selectedCount = DefaultPictureManager.getInstance().countSelected(filter);
            if (selectedCount <= 0) {
                ToastUtil.show(this, this.getString(
                        R.string.photostrim_tag_page_cloud_all_restored_pic_tip));
                return true;
            }

            TaskSummaryInfo info = BackupFacade
                    .getInstance(QuickApp.getInstance())
                    .getRestoreTaskSummaryInfo();
            // A null restore summary also returns true, with no toast; an active restore task
            // shows the conflict toast.
            if (info == null) {
                canInterrupt = true;
            } else if (TaskStateChecker.isActive(info)) {
                ToastUtil.show(this, this.getString(
                        R.string.photostrim_tag_restore_conflict_toast_when_restoring_content));
                canInterrupt = true;
            }
        } else {
            ToastUtil.show(this, this.getString(
                    R.string.photostrim_tag_page_cloud_scanning_toast));
            canInterrupt = true;
        }

        return canInterrupt;
    }

    /**
     * View.GONE gives the normal title: choose button and a 24dp back icon. Any other value shows
     * the selection info, restore and delete buttons and a 36dp done icon, and hides the title
     * text, choose and pay buttons.
     */
    final void setTitleMode(int displayMode) {
        if (this.titleView != null) {
            this.titleView.getTitleSelectInfo().setVisibility(displayMode);
            this.titleView.getTitleSelectInfoLayout().setVisibility(displayMode);
            this.titleView.getImgBtnRestore().setVisibility(displayMode);
            this.titleView.getImgBtnDelete().setVisibility(displayMode);
            if (displayMode == View.GONE) {
                this.titleView.getImgBtnPay().setVisibility(View.GONE);
                this.titleView.getImgBtnChoose().setVisibility(View.VISIBLE);
                this.titleView
                        .setBackIcon(R.raw.ic_button_back, DensityUtils.dipToIconSize(this, 24.0f));
            } else {
                this.titleView.getBtnTitleText().setVisibility(View.GONE);
                this.titleView.getImgBtnPay().setVisibility(View.GONE);
                this.titleView.getImgBtnChoose().setVisibility(View.GONE);
                this.titleView
                        .setBackIcon(R.raw.ic_menu_done, DensityUtils.dipToIconSize(this, 36.0f));
            }

        }
    }

    final void restoreTitle() {
        if (this.titleView != null) {
            this.titleView.setTitleText(this.titleText);
        }

    }

    public boolean isLargeViewerShowing() {
        return this.largePhotoView != null && this.largePhotoView.getVisibility() == 0;
    }

    @Override
    public void onAllEnd(int mode) {
        // These callbacks only wrap their data in runnables and run them on the UI thread, where
        // adapters may be changed; onAllError does nothing.
        this.runOnUiThread(new InitialSyncRunnable(this, mode));
    }

    @Override
    public void onAllError(int mode) {
    }

    @Override
    public void onItemsAdded(int mode, List items) {
        this.runOnUiThread(new ListUpdateRunnable(this, mode, items));
    }

    @Override
    public void onItemsRemoved(int mode, List items) {
        this.runOnUiThread(new ItemActionRunnable(this, mode, items));
    }

    /**
     * Applies a batch of changed items to the source of the visible timeline. In the cloud tab
     * this is the gallery adapter's source, and nothing happens while that adapter does not exist.
     * TYPE_FIRST and TYPE_THIRD add an item flagged 2 or 3 (in the cloud, as the day grid loads
     * them); TYPE_THIRD removes one flagged 1. TYPE_SECOND always removes. Any other combination
     * leaves the item alone. Null or empty lists are ignored.
     */
    public void applyItemAction(int mode, List items) {
        if (items != null && items.size() != 0 && this.mainAdapter != null) {
            this.hideLoading();
            this.hideEmptyState();
            BasePictureLoader manager;
            if (this.tabMode == TAB_CLOUD) {
                if (this.galleryAdapter == null) {
                    return;
                }

                manager =
                        (BasePictureLoader) this.galleryAdapter.getSource();
            } else {
                manager =
                        (BasePictureLoader) this.mainAdapter.getSource();
            }

            if (manager != null) {
                int itemsCount = items.size();

                for (int i = 0; i < itemsCount; ++i) {
                    CloudMediaItem cloudItem = (CloudMediaItem) items.get(i);
                    if (cloudItem != null) {
                        int status = cloudItem.getFlags();
                        // Trace: TYPE_THIRD with flags 2 adds the item; TYPE_THIRD with flags 1
                        // falls to the else branch and removes it; TYPE_FIRST with flags 1 matches
                        // neither branch and is left alone.
                        if (mode != BackupTaskManager.TYPE_FIRST && mode != BackupTaskManager.TYPE_THIRD
                                || status != 3 && status != 2) {
                            if (mode == BackupTaskManager.TYPE_SECOND
                                    || mode == BackupTaskManager.TYPE_THIRD && status == 1) {
                                manager.removePicture(cloudItem);
                            }
                        } else {
                            manager.addPicture(cloudItem);
                        }
                    }
                }

                // After the batch, an unforced refresh (at most one per 10 seconds) runs, then the
                // selection line and title are redrawn.
                this.maybeRefresh(false);
                this.updateSelectInfo();
                this.updateTitleCount();
            }
        }
    }

    /**
     * Reached from onScrollStateChanged when the timeline tab nears its end; the timeline manager
     * loads its next page and reports to restoreCallback.
     */
    final void loadMoreIfNeeded() {
        if (this.mainAdapter != null) {
            DefaultPictureManager manager = (DefaultPictureManager) this.mainAdapter
                    .getSource();
            if (manager != null) {
                manager.loadNextPage(this.restoreCallback);
            }
        }
    }

    final void refreshFolderData() {
        if (this.folderAdapter != null) {
            SecondaryPictureManager manager = (SecondaryPictureManager) this.folderAdapter
                    .getSource();
            if (manager != null) {
                // Narrows the secondary manager to the open folder's paths before reading its
                // groups; no groups means nothing is loaded.
                manager.setSourceList(this.tagList);
                List mData = manager.getGroups();
                if (mData == null || mData.size() == 0) {
                    return;
                }

                // Pages from the last group. With 40 pictures and end time 0, the last picture's
                // create time, say 5000, becomes lastId, giving loadPictures3(5000, 0, 40, 100,
                // loadCallback). With a non-zero end time lastId stays 0.
                PictureGroup group = (PictureGroup) mData.get(mData.size() - 1);
                if (group != null) {
                    long endDate = group.getEndTime();
                    List pictures = group.getPictures();
                    int count;
                    if (pictures != null) {
                        count = pictures.size();
                    } else {
                        count = 0;
                    }

                    int lastId = 0;
                    if (endDate == 0L && pictures != null) {
                        lastId = (int) ((CloudMediaItem) pictures.get(pictures.size() - 1)).getCreateTime();
                    }

                    manager.loadPictures3(lastId, endDate, count, 100, this.loadCallback);
                }
            }
        }

    }

    @Override
    public void onResultReady(int actionType, int status, List items) {
        // Null or empty results are dropped before any work is posted to the UI thread.
        if (items != null && items.size() != 0) {
            this.runOnUiThread(new AddItemsRunnable(this, status, items));
        }
    }

    /**
     * msg.what carries the page state, as sent by sendPageState. scanScroll is cleared first and
     * set back only for state 1, then pushed to tagPager at the end.
     */
    void handleMessage(Message msg) {
        this.pageState = msg.what;
        this.scanScroll = false;
        switch (this.pageState) {
            case 1:
                this.showMainTitle();
                this.setListPaddingTop(this.tabHeight);
                this.scanScroll = true;
                break;
            case 2:
                this.enterAllCheckMode();
                break;
            case 3:
                this.resetAfterDelete();
                break;
            case 4:
                this.enterNotCheckMode();
                // 50dp matches the folder grid's top margin, replacing the full header padding
                // while selecting.
                this.setListPaddingTop(DensityUtils.dipToPx(this, 50.0F));
                break;
            case 5:
                if (this.mainAdapter != null) {
                    this.mainAdapter.toggleAllChecked();
                }

                // State 5 is transient: after every check is toggled it is stored as 4.
                this.pageState = 4;
                this.updateSelectInfo();
        }

        this.tagPager.setScanScroll(this.scanScroll);
    }

    /**
     * A missing extra_from keeps the earlier fromSource; fromType is recomputed each time, 1 for
     * 23, 2 for 24 and 3 for anything else.
     */
    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("extra_from")) {
                this.fromSource = intent.getIntExtra("extra_from", 0);
            }

            if (this.getFromSource() == 23) {
                this.fromType = 1;
            } else if (this.getFromSource() == 24) {
                this.fromType = 2;
            } else {
                this.fromType = 3;
            }
        }
    }

    /**
     * A view can have only one parent, so the block is detached first, then becomes the single
     * child of headerContainer. A null block or container does nothing.
     */
    private void attachListView(View block) {
        if (block != null && this.headerContainer != null) {
            if (block.getParent() != null) {
                ((ViewGroup) block.getParent()).removeView(block);
            }

            this.headerContainer.removeAllViews();
            this.headerContainer.addView(block);
        }
    }

    private void postInit() {
        this.runOnUiThread(new RefreshRunnable(this));
    }

    /**
     * Re-reads the folder list and hands it to the folder view if one exists.
     */
    public void reloadTags() {
        this.tagItems = EngineOperator.getQuickPicList();
        if (this.tagView != null) {
            this.tagView.updateFolders(this.tagItems);
        }
    }

    /**
     * Reloads the timeline from the start. On TAB_CLOUD with a gallery adapter, that adapter's
     * manager also has its source filter cleared and loads its first 100 pictures and its start.
     */
    public void refreshTagData() {
        if (this.mainAdapter != null) {
            DefaultPictureManager manager = (DefaultPictureManager) this.mainAdapter.getSource();
            if (manager != null) {
                if (this.galleryAdapter != null && this.tabMode == TAB_CLOUD) {
                    this.needRefresh = true;
                    DefaultPictureManager galleryManager = (DefaultPictureManager) this.galleryAdapter.getSource();
                    galleryManager.setSourceList((List) null);
                    galleryManager.loadPictures3(0, Long.MAX_VALUE, 0, 100, this.restoreCallback);
                    galleryManager.loadFromStart(this.restoreCallback);
                }

                manager.loadFromStart(new TaskCallback(this));
            }
        }
    }

    /**
     * Returns true exactly once, on the first call, and false after that.
     */
    final boolean consumeFirstLoad() {
        boolean result = this.firstLoad;
        if (this.firstLoad) {
            this.firstLoad = false;
        }

        return result;
    }

    /**
     * With no items and auto-backup off, only the loading overlay is hidden, and only once the
     * load is marked finished. With no items and auto-backup on, TAB_CLOUD closes the folder and
     * returns before refreshState; other tabs show the empty state. Any positive total shows the
     * header and hides the loading and empty views.
     */
    final void onDataCountChanged(int total) {
        if (this.mainAdapter != null) {
            boolean needBackup = AutoBackupPrefs.getInstance().isAutoBackupSwitch();
            if (total <= 0) {
                if (!needBackup) {
                    if (UiPreferences.getInstance().isCloudPicLoadEnd()) {
                        this.hideLoading();
                    }
                } else {
                    if (this.tabMode == TAB_CLOUD) {
                        this.exitFolderMode();
                        return;
                    }

                    this.headerContainer.setVisibility(View.VISIBLE);
                    this.hideLoading();
                    this.showEmptyState();
                }
            } else {
                this.headerContainer.setVisibility(View.VISIBLE);
                this.hideLoading();
                this.hideEmptyState();
            }

            this.refreshState();
        }
    }

    final void updateSelectInfo() {
        this.refreshSelectInfo();
    }

    public static boolean isAllSelected() {
        return allSelected;
    }

    /**
     * Reads counts from mainAdapter's source, so inside a folder they describe the folder. With no
     * source both counts are 0 and allSelected becomes true. titleView must already exist.
     */
    private void refreshSelectInfo() {
        PictureDataManager source = null;
        if (this.mainAdapter != null) {
            source = this.mainAdapter.getSource();
        }

        long totalSize = 0L;
        int totalGroup = 0;
        int selectedCount = 0;
        if (source != null) {
            totalGroup = source.getSelectedGroupCount();
            selectedCount = source.getTotalCount();
            totalSize = source.getTotalSize();
        }

        if (selectedCount == totalGroup) {
            allSelected = true;
        } else {
            allSelected = false;
        }

        String info = ProgressFormatter.formatProgress(totalSize, selectedCount,
                totalGroup, false);
        this.titleView.getTitleSelectInfo().setText(info);
    }

    private void setBottomVisibility(int displayMode) {
        if (this.bottomButtonLayout != null) {
            this.bottomButtonLayout.setVisibility(displayMode);
        }

    }

    /**
     * Normal mode: title menu visible, selection controls and bottom buttons hidden, adapter back
     * to source type 5 and display mode 2, and the status card and tag bar shown again.
     */
    private void showMainTitle() {
        this.titleView.getTitleMenulayout().setVisibility(View.VISIBLE);
        this.titleView.getImgBtnMenu().setVisibility(View.VISIBLE);
        this.setTitleMode(View.GONE);
        this.setBottomVisibility(View.GONE);
        if (this.listView != null) {
            this.mainAdapter.setSourceType(5);
            this.mainAdapter.setDisplayMode(2);
        }

        this.updateSelectInfo();
        this.updateTitleCount();
        if (this.backupBar != null) {
            this.backupBar.setVisibility(View.VISIBLE);
        }

        if (this.tagLayout != null) {
            this.tagLayout.setVisibility(View.VISIBLE);
        }

        if (this.tagCursor != null) {
            this.tagCursor.setVisibility(View.VISIBLE);
        }

        if (UiPreferences.getInstance().isCloudSpaceMoreSmallRedTips()) {
            this.titleView.getSmallRedTips().setVisibility(View.VISIBLE);
        }

    }

    private void enterNotCheckMode() {
        this.setListMode(4, 1, CheckState.NOT_CHECK);
    }

    private void enterAllCheckMode() {
        this.setListMode(2, 3, CheckState.ALL_CHECK);
    }

    private void resetAfterDelete() {
        this.setListMode(4, 1, CheckState.NOT_CHECK);
        if (this.deleteDialog != null) {
            this.deleteDialog.dismiss();
        }
    }

    /**
     * Shared by the selection states: clears the title and its drawables, shows the selection
     * controls, sets the adapter's source type, display mode and check state, and hides the status
     * card and tag bar.
     */
    private void setListMode(int sourceType, int displayMode, CheckState checkState) {
        this.titleView.setTitleText("");
        this.titleView.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        this.titleView.getTitleMenulayout().setVisibility(View.VISIBLE);
        this.setTitleMode(0);
        if (this.mainAdapter != null) {
            this.mainAdapter.setSourceType(sourceType);
            this.mainAdapter.setDisplayMode(displayMode);
            this.mainAdapter.setCheckState(checkState);
        }

        this.updateSelectInfo();
        if (this.backupBar != null) {
            this.backupBar.setVisibility(View.GONE);
        }

        if (this.tagLayout != null) {
            this.tagLayout.setVisibility(View.GONE);
        }

        if (this.tagCursor != null) {
            this.tagCursor.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds titleText from the gallery title string and returns it; titleText is what
     * restoreTitle and back-from-folder put back.
     */
    SpannableString buildTitle(long startSize, long endSize, boolean needAnim) {
        String mainTitleStr = this.getString(R.string.photostrim_tag_my_cloud_tab_cloud_gallery_title);
        this.titleText = new SpannableString(mainTitleStr);
        return this.titleText;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_trim_button_cancel:
                this.restoreTitleText();
                // Cancel sets pageState to 1 directly; when pendingRestore is set, refreshState
                // then posts that 1, otherwise it is posted here.
                this.pageState = 1;
                if (this.pendingRestore) {
                    this.pendingRestore = false;
                    this.refreshState();
                    break;
                }

                this.sendPageState(this.pageState);
                break;
            case R.id.photo_trim_button_trim:
                this.onTrimClicked();
                break;
            default:
                break;
        }

        // Every clicked view's tag is checked, so a dialog button tagged
        // view_tag_dialog_success_redirect opens the invite flow as well.
        Object object = view.getTag();
        if (object instanceof String) {
            if (TextUtils.equals((String) object, "view_tag_dialog_success_redirect")) {
                ShareManager.openInvite((Context) this, "extra_from_more_space_dialog");
            }
        }

    }

    /**
     * In state 2 the trim button restores the selection. In state 3 it opens the delete dialog,
     * but only when not paused or scanning and at least one item is selected.
     */
    final void onTrimClicked() {
        switch (this.pageState) {
            case 2:
                if (this.pageState == 1) {
                    this.restoreTitleText();
                }

                this.restoreSelected();
                break;
            case 3:
                if (!CloudRecordQuery.getInstance().isPaused() && !CloudRecordQuery
                        .getInstance().isScanning()) {
                    int selectedCount = 0;
                    if (this.mainAdapter != null) {
                        selectedCount = this.mainAdapter.getSelectedCount();
                    }

                    if (selectedCount == 0) {
                        ToastUtil.show(this,
                                this.getString(R.string.photostrim_tag_select_photos_tips));
                    } else {
                        this.showDeleteDialog();
                    }
                } else {
                    ToastUtil.show(this, this.getString(
                            R.string.photostrim_tag_page_cloud_scanning_toast));
                }
        }

    }

    /**
     * Only TAB_CLOUD puts lastTitle back; other tabs keep their title.
     */
    final void restoreTitleText() {
        if (this.tabMode == TAB_CLOUD) {
            this.setTitleString(this.lastTitle);
        }

    }

    public int getFromSource() {
        return this.fromSource;
    }

    private void showLoading() {
        this.loading = true;
        this.loadingView.setLoadingText(this.getString(
                R.string.photostrim_tag_page_loading_txt_loading_photos));
        this.loadingLayout.setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        this.loading = false;
        this.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Puts the status card back into the header, shows the empty view and header, and hides the
     * title text button.
     */
    public void showEmptyState() {
        if (this.emptyLayout != null) {
            this.attachListView(this.backupBar);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.headerContainer.setVisibility(View.VISIBLE);
            this.hideTitleText();
        }

    }

    /**
     * fromSource 20 also makes the status presenter schedule a refresh. The current pageState is
     * re-posted so handleMessage reapplies it.
     */
    private void refreshState() {
        if (this.getFromSource() == 20) {
            this.pinnedController.scheduleRefresh();
        }

        this.sendPageState(this.pageState);
        this.updateSelectInfo();
    }

    private void hideTitleText() {
        if (this.titleView != null && this.titleView.getBtnTitleText() != null) {
            this.titleView.getBtnTitleText().setVisibility(View.GONE);
        }

    }

    private void showTitleText() {
        if (this.titleView != null && this.titleView.getBtnTitleText() != null) {
        }

    }

    /**
     * Shows the gallery again, hides the guide and reports that it was shown.
     */
    final void hideGuideView() {
        if (this.guideView != null) {
            this.galleryStub.setVisibility(0);
            this.guideView.setVisibility(View.GONE);
            if (this.pageState == 1) {
                this.showTitleText();
            }

            this.reportGuideShown();
        }

    }

    final void reportGuideShown() {
        CloudActionReport.report((byte) 1, this.getReportType(), (byte) 0,
                this.fromType);
    }

    /**
     * 6 on TAB_CLOUD, otherwise 5.
     */
    private byte getReportType() {
        return TAB_CLOUD == this.tabMode ? (byte) 6
                : (byte) 5;
    }

    public void reportAction(byte type) {
        CloudActionReport
                .report((byte) 2, this.getReportType(), type, this.fromType);
    }

    final void hideEmptyState() {
        if (this.emptyLayout != null) {
            this.emptyLayout.setVisibility(View.GONE);
            if (this.pageState == 1) {
                this.showTitleText();
            }
        }

    }

    /**
     * Needs a network and a non-zero selected size. If startUpload refuses, the page switches to
     * restore mode with a toast; otherwise the restore task starts and the page returns to state
     * 1.
     */
    private void restoreSelected() {
        if (!NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
            ToastUtil.show(this,
                    this.getString(R.string.photostrim_tag_trim_photo_net_time_out));
        } else {
            long totalSize = 0L;
            if (this.mainAdapter != null) {
                totalSize = this.mainAdapter.getTotalSize();
            }

            if (totalSize == 0L) {
                ToastUtil.show(
                        this.getApplicationContext(),
                        this.getString(R.string.photostrim_tag_select_photos_tips));
            } else {
                if (this.mainAdapter != null) {
                    boolean accept = this.mainAdapter.startUpload();
                    if (!accept) {
                        this.setRestoreMode();
                        ToastUtil.show(this, this.getString(
                                R.string.photostrim_tag_page_cloud_all_restored_pic_tip));
                    } else {
                        BackupFacade.getInstance(QuickApp.getInstance()).startRestoreTask();
                        this.sendPageState(1);
                        ToastUtil
                                .show(this,
                                        this.getString(R.string.photostrim_tag_toast_restoring));
                    }
                }

            }
        }
    }

    /**
     * pageState is set directly rather than posted, so handleMessage does not run for this change;
     * only the adapter's source type changes.
     */
    final void setRestoreMode() {
        this.pageState = 3;
        if (this.mainAdapter != null) {
            this.mainAdapter.setSourceType(4);
        }

    }

    /**
     * Skipped while the activity is finishing. The body text is the delete template filled with
     * the selected count and rendered as HTML; DeleteClickListener handles both buttons.
     */
    private void showDeleteDialog() {
        if (!this.isFinishing()) {
            int selectedCount = 0;
            if (this.mainAdapter != null) {
                selectedCount = this.mainAdapter.getSelectedCount();
            }

            this.deleteDialog = new BaseTrimDialog(this);
            String title = this.getString(R.string.photostrim_tag_page_cloud_title_delete_photo);
            String content = String.format(this.getString(R.string.photostrim_tag_dialog_delete_cloud_top_content), selectedCount);
            this.deleteDialog.setTexts(title, Html.fromHtml(content), null);
            this.deleteDialog.setLeftButtonText(this.getString(R.string.photostrim_tag_security_dialog_button_text_no));
            this.deleteDialog.setRightButtonText(this.getString(R.string.photostrim_tag_dialog_btn_delete));
            this.deleteDialog.setButtonListener(new DeleteClickListener(this));
            this.deleteDialog.show();
        }

    }

    /**
     * Needs a network. With an adapter, it calls startUpload, shows the deleting status, starts
     * the delete task and returns to state 1.
     */
    final void deleteSelected() {
        if (!NetworkUtils.isNetworkAvailable(
                this.getApplicationContext())) {
            ToastUtil.show(this,
                    this.getString(R.string.photostrim_tag_page_cloud_delete_not_network_tip));
        } else {
            if (this.mainAdapter != null) {
                this.mainAdapter.startUpload();
                this.showStatus(this.getString(
                        R.string.photostrim_tag_page_cloud_deleting_toast));
                BackupFacade.getInstance(QuickApp.getInstance())
                        .startDeleteTask();
                this.sendPageState(1);
            }

        }
    }

    /**
     * Binds the core service only when it is not bound yet; ensureCloudSetup does the same for the
     * monitor service.
     */
    public void ensureCloudInit() {
        if (!EngineOperator.isCoreBound()) {
            ServiceBinder.bindCoreService(null);
        }

    }

    public void ensureCloudSetup() {
        if (!EngineOperator.isMonitorBound()) {
            ServiceBinder.bindMonitorService(null);
        }

    }

    @Override
    public void onBackPressed() {
        // If the large viewer is open and hide returns true, that consumes the back press.
        // Otherwise the status is hidden, the page state handles back, and the welcome dialog flag
        // is set when sharing is enabled.
        if (this.largePhotoView == null || !this.largePhotoView.hide()) {
            this.hideStatus();
            this.handleBackPress();
            if (ShareUtil.isEnabled()) {
                UiPreferences.getInstance().setNeedShowStartWelcomeUseDialog(true);
            }

        }
    }

    /**
     * State 1 finishes through super.onBackPressed. States 2 and 3 go back to state 1, or clear
     * pendingRestore and refresh. Other states do nothing here.
     */
    private boolean handleBackPress() {
        boolean result = true;
        switch (this.pageState) {
            case 1:
                super.onBackPressed();
                return result;
            case 2:
            case 3:
                if (this.pendingRestore) {
                    this.pendingRestore = false;
                    this.refreshState();
                    break;
                }

                this.sendPageState(1);
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * The change is delivered later through the handler, not applied inline, so code that reads
     * pageState right after this still sees the old value.
     */
    final void sendPageState(int state) {
        Message msg = this.handler.obtainMessage();
        msg.what = state;
        this.handler.sendMessage(msg);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the large viewer is visible it receives every touch, and the views below get none.
        return this.isLargeViewerShowing() ?
                this.largePhotoView.dispatchTouchEvent(ev) : super.dispatchTouchEvent(ev);
    }

    /**
     * Only in state 1. Used space is quota minus space left, but the title is set only off
     * TAB_CLOUD.
     */
    final void updateTitleCount() {
        if (this.pageState == 1) {
            CloudManager.getInstance();
            AccountPrefs info = CloudManager.getAccountManager();
            SpannableString str = this.buildTitle(
                    info.getSpaceQuota() - info.getSpaceLeftSize(), CloudInfoManager.getCurrentSpace(),
                    false);
            if (this.tabMode != TAB_CLOUD) {
                this.titleView.setTitleText(str);
            }
        }

    }

    private void setupVisibilityListener() {
        if (this.largePhotoView != null) {
            this.largePhotoView.setOnVisibilityChangedListener(
                    new SelectionChangeListener(this));
        }

    }

    /**
     * Updates the guide's space text if the guide is showing, starts the space animation if
     * needed, and saves the current space as the main page value.
     */
    public void onPageShown() {
        this.dismissGuide();
        this.loadStorageInfo();
        CloudInfoManager.saveCurrentSpaceAsMainPage();
    }

    private void dismissGuide() {
        if (this.guideView != null && this.guideView.getVisibility() != View.GONE) {
            this.guideView.updateCloudSpaceContent();
        }

    }

    /**
     * Runs only while hasLoaded is false and the space animation is wanted. A negative last
     * gallery space starts at 0; a null account gives used space 0. Example: last -1 and current
     * 800 animate from 0 to 800.
     */
    private void loadStorageInfo() {
        if (!this.hasLoaded && CloudInfoManager.isNeedToShowCloudGallerySpaceAnimation()) {
            CloudManager.getInstance();
            AccountPrefs accountInfo = CloudManager.getAccountManager();
            long usedSpace = accountInfo == null ? 0L : accountInfo.getSpaceQuota() - accountInfo.getSpaceLeftSize();
            long oldGallerySpace = CloudInfoManager.getLastGallerySpace();
            long currentSpace = CloudInfoManager.getCurrentSpace();
            long startSpace = oldGallerySpace >= 0L ? oldGallerySpace : 0L;
            StorageInfoTask task = new StorageInfoTask(startSpace, currentSpace,
                    new ProgressUpdateListener(this, usedSpace));
            task.start();
        }

    }

    void setTitleSpannable(Spannable text) {
        if (this.titleView != null) {
            this.titleView.setTitleText(text);
        }

    }

    void setTitleString(String text) {
        if (this.titleView != null) {
            this.titleView.setTitleText(text);
        }

    }

    private void onIntentRefresh(Intent intent) {
        if (this.loginStateHelper != null) {
            this.loginStateHelper.showQuickPicDialog();
        }

    }

    final void reportPageView() {
        // Skipped while loading, unless statusHelper is null. A visible guide reports page 3,
        // otherwise page 1.
        if (this.statusHelper == null || !this.loading) {
            if (this.guideView != null && this.guideView.getVisibility() == View.VISIBLE) {
                CmcloudReport.report(CmcloudReport.PAGE_3, CmcloudReport.ACTION_0,
                        CmcloudReport.STATUS_0);
            } else {
                CmcloudReport.report(CmcloudReport.PAGE_1, CmcloudReport.ACTION_0,
                        CmcloudReport.STATUS_0);
            }
        }

    }

    private void refreshTagList() {
        // Tabs 0 and 1 reload the folder list; tab 2 and any other value keep the cached one.
        switch (this.tabMode) {
            case 0:
            case 1:
                this.tagItems = EngineOperator.getQuickPicList();
            case 2:
            default:
        }
    }

    /**
     * Sets tabMode, then refreshes what that tab shows. Tabs 1 and 2 push tagItems to the folder
     * view first; values outside 0 to 2 only set tabMode.
     */
    final void switchTab(int pageIndex) {
        this.tabMode = pageIndex;
        switch (this.tabMode) {
            case 0:
                if (this.mainAdapter != null) {
                    this.mainAdapter.refreshAfterDelay();
                }
                break;
            case 1:
                if (this.tagView != null) {
                    this.needRefresh = false;
                    this.tagView.updateFolders(this.tagItems);
                }

                if (this.mainAdapter != null) {
                    this.mainAdapter.refreshAfterDelay();
                }
                break;
            case 2:
                if (this.tagView != null) {
                    this.needRefresh = false;
                    this.tagView.updateFolders(this.tagItems);
                }

                if (this.folderAdapter != null) {
                    this.folderAdapter.refreshAfterDelay();
                }
                break;
        }
    }

    /* Initialize folder list pager */
    protected void initTagPager() {
        this.tagItems = EngineOperator.getQuickPicList();
        this.tagView = new CloudGalleryFolderView(this, this.tagItems);
        this.tagView.setBackgroundColor(
                ThemeColors2.getInstance(this).getActionBarColor());
        // Without a folder list the rest waits: pendingInit makes onResume call this again.
        if (this.tagView != null && this.tagItems != null) {
            this.pendingInit = false;
            this.tagView.setOnItemClickListener(new ItemClickListener(this));
            this.tagPager = this.rootView.findViewById(R.id.tag_pager);
            this.tagLayout = this.rootView.findViewById(R.id.tag_layout);
            this.tagRedDot = this.rootView.findViewById(R.id.tag_red_dot);
            this.tagCursor = this.rootView.findViewById(R.id.tag_cursor);
            this.tagCursorLayout = this.rootView.findViewById(R.id.ll_tag_cursor);
            this.tag1Text = this.rootView.findViewById(R.id.tag_1);
            this.tag2Text = this.rootView.findViewById(R.id.tag_2);
            this.tagFolderLayout =
                    this.rootView.findViewById(R.id.tag_folder_layout);
            // The red dot appears only with more than one folder and while the first-show
            // preference is set.
            if (this.tagItems != null && this.tagItems.size() > 1
                    && UiPreferences.getInstance().isCloudPhotosAlbumDotFirstShow()) {
                this.tagRedDot.setVisibility(View.VISIBLE);
            }

            this.tag1Text.setTextColor(ThemeColors2.getInstance(this).getSelectedColor());
            this.tag2Text.setTextColor(ThemeColors2.getInstance(this).getSelectedColor());
            this.tagCursor.setBackgroundColor(ThemeColors2.getInstance(this).getSelectedColor());
            this.tagCursorLayout.setBackgroundColor(ThemeColors2.getInstance(this).getActionBarColor());
            this.tagLayout.setBackgroundColor(ThemeColors2.getInstance(this).getActionBarColor());
            // The width runnable is posted rather than run, so it runs on a later turn of the UI
            // thread after this setup returns.
            this.tagLayout.postDelayed(new LayoutWidthRunnable(this), 0L);
            // Page order matters: index 0 is the timeline list and index 1 the folder gallery.
            this.pagerPages.add(this.listView);
            this.pagerPages.add(this.tagView.getGalleryLayout());
            this.tagPagerAdapter = new ViewPagerAdapter(this, this.pagerPages);
            this.tagPager.setAdapter(this.tagPagerAdapter);
            this.tagPager.setOnPageChangeListener(new PageChangeListener(this));
            TabClickListener listener = new TabClickListener(this);
            this.tag1Text.setOnClickListener(listener);
            this.tag2Text.setOnClickListener(listener);
            this.tagFolderLayout.setOnClickListener(listener);
            if (this.backupBar != null) {
                this.backupBar.setOnBackupEndListener(new RefreshListener(this));
            }

            this.reportTagStats(2, 1, 2);
        } else {
            this.pendingInit = true;
        }

    }

    /**
     * Only in state 1: TAB_FOLDER hides the choose button and title text, other tabs show the
     * choose button.
     */
    final void updateTitleButtons() {
        if (this.titleView != null && this.pageState == 1) {
            if (this.tabMode != TAB_FOLDER) {
                this.titleView.getImgBtnChoose().setVisibility(View.VISIBLE);
            } else {
                this.titleView.getBtnTitleText().setVisibility(View.GONE);
                this.titleView.getImgBtnChoose().setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns false, changing nothing, unless a folder grid and adapter exist and viewMode is
     * STATE_FOLDER. Otherwise it hides the grid, restores tabMode, makes the timeline adapter
     * current again, refreshes, and restores the header translation.
     */
    final boolean exitFolderMode() {
        boolean result;
        if (this.folderGrid != null && this.folderAdapter != null && this.viewMode == STATE_FOLDER) {
            this.folderGrid.setVisibility(View.GONE);
            this.tabMode = this.previousTabMode;
            // Must follow enterFolderMode's swap, since galleryAdapter holds the timeline adapter
            // saved there.
            this.mainAdapter = this.galleryAdapter;
            PictureDataManager mainManager = this.folderAdapter.getSource();
            if (mainManager != null) {
                mainManager.refresh();
            }

            this.folderAdapter.refreshAfterDelay();
            this.viewMode = STATE_IDLE;
            this.refreshTagList();
            this.switchTab(this.tabMode);
            com.nineoldandroids.view.ViewHelper.setTranslationY(this.slidingLayout, this.savedTranslation);
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Opens the folder at position: builds the grid on first use or a fresh adapter on later uses,
     * makes the folder adapter current, shows the header fully and loads the folder's first 100
     * pictures.
     */
    final void enterFolderMode(int position) {
        this.tagList = this.tagView.getFolderPaths(position);
        // createFolderView stores galleryAdapter from mainAdapter, so it must run before
        // mainAdapter is reassigned below.
        if (this.folderGrid == null) {
            this.createFolderView();
        } else {
            this.folderAdapter = new PhotoListAdapter(this, this.folderGrid);
            this.folderGrid.setAdapter(this.folderAdapter);
            SecondaryPictureManager manager = SecondaryPictureManager.getSecondaryInstance();
            this.folderAdapter.setDataSource(manager);
            this.folderAdapter.setSelectMode(true);
            this.bindFolderListeners();
            this.bindFolderCallback();
        }

        this.viewMode = STATE_FOLDER;
        this.mainAdapter = this.folderAdapter;
        this.folderAdapter.setItems(this.tagList);
        this.folderGrid.setVisibility(View.VISIBLE);
        // The current translation is saved so exitFolderMode can restore it, then the header is
        // shown fully.
        this.savedTranslation = com.nineoldandroids.view.ViewHelper.getTranslationY(this.slidingLayout);
        com.nineoldandroids.view.ViewHelper.setTranslationY(this.slidingLayout, 0.0F);
        SecondaryPictureManager manager = (SecondaryPictureManager) this.folderAdapter.getSource();
        manager.setSourceList(this.tagList);
        // First page: lastId 0, end Long.MAX_VALUE, offset 0, 100 items.
        manager.loadPictures3(0, Long.MAX_VALUE, 0, 100, this.loadCallback);
    }

    private void createFolderView() {
        this.createFolderListView();
        this.setupFolderAdapter();
        ((RelativeLayout) this.findViewById(R.id.gallery_main_layout))
                .addView(this.folderGrid);
        // mainAdapter still holds the timeline adapter here, and this copy is what exitFolderMode
        // restores.
        this.galleryAdapter = this.mainAdapter;
    }

    private void setupFolderAdapter() {
        this.folderAdapter = new PhotoListAdapter(this, this.folderGrid);
        this.folderGrid.setAdapter(this.folderAdapter);
        this.folderGrid.setBackgroundColor(ThemeColors2.getInstance(this).getActionBarColor());
        SecondaryPictureManager manager = SecondaryPictureManager.getSecondaryInstance();
        this.folderAdapter.setDataSource(manager);
        this.folderAdapter.setSelectMode(true);
        this.bindFolderListeners();
        this.bindFolderCallback();
    }

    private void bindFolderListeners() {
        View viewerLayout = this.largeViewerLayout
                .findViewById(R.id.large_photo_viewer_layout);
        this.folderAdapter
                .setClickListener(new GridActionListener(this));
        this.folderAdapter
                .setListener(new PhotoItemClickListener(this, viewerLayout));
    }

    private void createFolderListView() {
        this.folderGrid = new CloudTimeLineView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 50dp top margin leaves room above the grid, matching the 50dp padding of selection state
        // 4.
        params.topMargin = DensityUtils.dipToPx(this, 50.0F);
        this.folderGrid.setLayoutParams(params);
        this.folderGrid.setVisibility(View.VISIBLE);
        this.folderGrid
                .setOnScrollListener(new ScrollLoadListener(this));
    }

    private void bindFolderCallback() {
        this.folderAdapter.setItemListener(new CloudScanClickListener(this));
    }

    /**
     * Reports only after a successful cloud load. Two folders count as the new multi-folder case
     * unless the first is Camera and the second Picture; three or more always do. Example: Camera
     * then Screenshot gives true, Camera then Picture gives false.
     */
    void reportTagStats(int reportType, int tagType, int subType) {
        if (UiPreferences.getInstance().isCloudPicLoadCompleteSuccess()) {
            boolean hasTagDot = this.tagItems != null && this.tagItems.size() > 1;
            boolean hasSeparatedTag = this.tagItems != null && this.tagItems.size() > 2;
            boolean bConverageTag = false;
            if (!hasSeparatedTag && this.tagItems != null && this.tagItems.size() == 2) {
                if (((FolderGroup) this.tagItems.get(0)).getCategory() != AppType.Camera
                        || ((FolderGroup) this.tagItems.get(1)).getCategory() != AppType.Picture) {
                    bConverageTag = true;
                }
            } else {
                bConverageTag = hasSeparatedTag;
            }

            CloudActiveReport.create().setActionType(reportType).setCloudType(tagType).setClickAlbum(subType)
                    .setMultiFolders(hasTagDot).setMultiFoldersNew(bConverageTag).report();
        }

    }

    void maybeRefresh(boolean bForce) {
        // Runs when forced or when 10 seconds have passed. Example: last refresh at 50,000 ms, now
        // 58,000 ms is skipped, 60,000 ms runs.
        if (bForce || System.currentTimeMillis() - this.lastRefreshTime >= 10000L) {
            this.needRefresh = true;
            this.refreshTagList();
            this.switchTab(this.tabMode);
            this.lastRefreshTime = System.currentTimeMillis();
        }

    }

    /**
     * Runs RenewTask only when the account name is non-empty both before and after sanitizing.
     */
    private void checkUpdateDialog() {
        String accountDescribe = AccountPrefs.getInstance(QuickApp.getInstance()).getAccountName();
        if (!TextUtils.isEmpty(accountDescribe)) {
            accountDescribe = LogSanitizer.sanitize(accountDescribe);
            if (!TextUtils.isEmpty(accountDescribe)) {
                new RenewTask(this, accountDescribe).execute(new Void[0]);
            }
        }

    }
}
