/*
 * Wraps a pinned-header list of timeline items with a select-all header row and an optional copy
 * of that row in an external pinned container, and mirrors the selection totals of one record
 * category. Construction inflates the list, sets its pinned header, builds the header row, adds
 * four empty header slots and takes a per-instance id from a static counter. updateViews2
 * refreshes the check views, the count and size text in both header copies, and the title, in that
 * order. Tapping either check view notifies the complete listener, toggles all items through the
 * adapter and then refreshes. The category field chooses which CloudRecordQuery category feeds the
 * totals and the savable title.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.cloud.ResultListAdapter;
import com.jalmebex.ui.backup.cloud.TrimItemClickListener;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.helper.FileSizeFormat;
import com.jalmebex.ui.backup.helper.ProgressFormatter;
import com.jalmebex.ui.backup.helper.ThemeColors2;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.manager.CheckState;
import com.cmcm.cloud.manager.CloudRecordQuery;
import com.cmcm.cloud.manager.PictureDataManager;

/**
 * 控件使用流程 1.外部调用setOnImageClickListener来设置ImageView的点击监听器
 * 2.外部调用setOnTitleUpdateListener，设置对于TitleTextView的更新监听器
 * 3.外部调用setOnClickTotalSelectViewListener来设置由于点击了ChecView导致全选状态的变化时的监听器
 */
public class PhotoTrimTimeLineView extends FrameLayout implements View.OnClickListener {
    /**
     * Shared by all instances; getViewId increments it under a class lock, so the first view gets
     * 1 and each later view gets the next number.
     */
    private static long mViewIdCount = 0;

    private static long getViewId() {

        synchronized (PhotoTrimTimeLineView.class) {
            mViewIdCount++;
        }
        return mViewIdCount;
    }

    public AbsListView.OnScrollListener scrollListener;
    private TrimItemClickListener imageClickListener;
    private TrimCompleteListener trimCompleteListener;
    private DataLoadedListener dataLoadedListener;
    /**
     * Forwarded to the adapter as its selectable flag by setIsEnablePinnedHeader.
     */
    private boolean pinnedHeaderEnabled;
    private TimeLineItemClickListener timeLineItemClickListener;
    private TextView titleTextView;
    private PictureDataManager picturesLoader;
    private ComputableOffsetPinnedHeaderListView listView;
    private String defaultTitle;
    private int unusedCounter = 0;
    private long viewId = 0;
    // 页面主队列的分类
    private int category = -1;
    // 计算大小是否为笔数
    private boolean hasSizeString = false;
    // 在标题显示可以节省的大小
    private boolean showSavable = false;
    // <---------- Header Start --------->
    private View headerView;
    /**
     * This view handles clicks on it in onClick; it shares its id with pinnedCheckView.
     */
    private CheckView bottomCheckView;
    /**
     * Receives the formatted progress text from updateTotalSelectInfo2.
     */
    private TextView totalSelectInfo;
    // 普通Header中的小标题
    private TextView totalSelectSubtitle;
    // Header中的隐藏一行
    private ViewGroup totalSelectInfoTitle;
    /**
     * Hidden or shown together with dividerView by setTotalSelectViewVisibleByStaus.
     */
    private View totalSelectView;
    private View dividerView;
    // <--------- Header End --------->
    // Pinned Header
    private View pinnedHeader;
    /**
     * Only one container is held at a time; setPinnedContainer empties the old one before
     * switching.
     */
    private ViewGroup pinnedContainer;
    private TextView pinnedSelectInfo;
    // 置顶容器中的小标题
    private TextView pinnedSubtitle;
    // 置顶容器中的第一行
    private ViewGroup pinnedTitleLayout;
    /**
     * Pinned copy of bottomCheckView, inflated from the same layout, so onClick handles it through
     * the same id case.
     */
    private CheckView pinnedCheckView;
    private TitleUpdateListener titleUpdateListener;
    private boolean unusedFlagOne = false;
    private boolean unusedFlagTwo = false;
    // 状态，可以用来判断是不是隐藏了第一行
    private int status = 1;
    /**
     * Source of check state, counts and sizes; each method that reads it falls back to NOT_CHECK
     * or 0, or skips the call, while it is null.
     */
    private ResultListAdapter adapter;

    /**
     * Header Start
     */
    private LinearLayout headerFirst;
    private LinearLayout headerSecond;
    private LinearLayout headerThird;
    private LinearLayout headerFourth;


    public PhotoTrimTimeLineView(Context context) {
        super(context);
        init();
    }

    public PhotoTrimTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoTrimTimeLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        scrollListener = onScrollListener;
    }

    public void setHasSizeString(boolean hasSizeString) {
        this.hasSizeString = hasSizeString;
        if (adapter != null) {
            adapter.setShowCount(hasSizeString);
        }
    }

    /**
     * 获取隐藏第一行的状态
     *
     * @return
     */
    public int getStatus() {
        return status;
    }

    /**
     * Views are built before the id is assigned; the id does not depend on them.
     */
    private void init() {

        initViews();

        viewId = getViewId();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.photostrim_tag_time_line_view, this);
        listView = (ComputableOffsetPinnedHeaderListView) view.findViewById(R.id.list_photo_trim);
        // Inflated with listView as parent but not attached, so list layout params apply while the
        // list only draws it through setPinnedHeaderView.
        pinnedHeader = LayoutInflater.from(getContext()).inflate(R.layout.photostrim_tag_photo_trim_item_group, listView, false);
        // The pinned header background and its select-info text colour come from the app-wide
        // theme colours, not from this view's context.
        pinnedHeader.setBackgroundColor(ThemeColors2.getInstance(QuickApp.getAppContext()).getShadowColor());
        ((TextView) pinnedHeader.findViewById(R.id.photo_trim_select_info)).setTextColor(
                ThemeColors2.getInstance(QuickApp.getAppContext()).getCardColor());
        listView.setPinnedHeaderView(pinnedHeader);
        OverScrollCompat.applyOverScroll(listView);
        initTotalSelectHeader();
        addHeaderViews();
    }

    private void initTotalSelectHeader() {
        // Inflated with no parent; setPinnedContainer inflates the same layout again, so both
        // copies share their view ids.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.photostrim_tag_activity_photo_select_header_view, null);
        headerView.setVisibility(View.VISIBLE);
        totalSelectInfoTitle = (ViewGroup) headerView.findViewById(R.id.total_select_info_title);


        totalSelectView = headerView.findViewById(R.id.rl_total_select_view);
        bottomCheckView = (CheckView) headerView.findViewById(R.id.photo_trim_bottom_check_view);
        bottomCheckView.setOnClickListener(this);
        totalSelectInfo = (TextView) headerView.findViewById(R.id.total_select_info);
        totalSelectSubtitle = (TextView) headerView.findViewById(R.id.total_select_info_subtitle);

        // The 8 dp divider uses AbsListView params, so it is sized like a list row.
        int height = DensityUtils.dpToPx(getContext(), 8);
        dividerView = new View(getContext());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        dividerView.setLayoutParams(layoutParams);
        dividerView.requestLayout();
        dividerView.setBackgroundColor(Color.parseColor("#ededed"));
        dividerView.setVisibility(VISIBLE);
    }

    /**
     * Adds four empty slots to the list as headers in this order, above all adapter rows;
     * headerThird keeps LinearLayout's default horizontal orientation. If the list is null,
     * nothing is added and a debug line is logged.
     */
    private void addHeaderViews() {
        if (listView == null) {
            KLog.debug(LogModule.alone, "ListView is null ...");
            return;
        }
        headerFirst = new LinearLayout(getContext());
        headerFirst.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        headerFirst.setOrientation(LinearLayout.VERTICAL);
        listView.addHeaderView(headerFirst);

        headerSecond = new LinearLayout(getContext());
        headerSecond.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        headerSecond.setOrientation(LinearLayout.VERTICAL);
        listView.addHeaderView(headerSecond);

        headerThird = new LinearLayout(getContext());
        headerThird.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(headerThird);

        headerFourth = new LinearLayout(getContext());
        headerFourth.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        headerFourth.setOrientation(LinearLayout.VERTICAL);
        listView.addHeaderView(headerFourth);
    }

    /**
     * A null container is ignored and the current one is kept. A new container gets a fresh copy
     * of the header layout plus a 2 dp divider below the rl_total_select_view row.
     */
    public void setPinnedContainer(RelativeLayout container) {
        if (container != null) {
            if (this.pinnedContainer != null) {
                this.pinnedContainer.removeAllViews();
            }
            this.pinnedContainer = container;
            View view = LayoutInflater.from(getContext()).inflate(R.layout.photostrim_tag_activity_photo_select_header_view, null);

            pinnedTitleLayout = (ViewGroup) view.findViewById(R.id.total_select_info_title);

            pinnedCheckView = (CheckView) view.findViewById(R.id.photo_trim_bottom_check_view);
            pinnedCheckView.setOnClickListener(this);
            pinnedSelectInfo = (TextView) view.findViewById(R.id.total_select_info);
            pinnedSubtitle = (TextView) view.findViewById(R.id.total_select_info_subtitle);


            pinnedContainer.addView(view);

            // This local divider is a new view for the pinned container; the dividerView field
            // stays the in-list one.
            View dividerView = new View(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(getContext(), 2));
            layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_total_select_view);
            dividerView.setLayoutParams(layoutParams);
            dividerView.requestLayout();
            dividerView.setBackgroundColor(Color.parseColor("#ededed"));
            dividerView.setVisibility(VISIBLE);
            pinnedContainer.addView(dividerView);
        }
    }

    /**
     * defaultTitle keeps the text the view has when it is set, so updateTitle can restore it when
     * showSavable is false; passing null keeps the old defaultTitle.
     */
    public void setTitleTextView(TextView titleTextView) {
        this.titleTextView = titleTextView;
        if (this.titleTextView != null) {
            defaultTitle = this.titleTextView.getText().toString();
        }
    }

    public void setOnImageClickListener(TrimItemClickListener listener) {
        imageClickListener = listener;
    }


    /**
     * Check states come first, then totals, then the title, whose listener fires last, after all
     * text is updated.
     */
    public void updateViews2() {
        KLog.debug(LogModule.alone, "updateViews()");
        updateCheckStates();
        updateTotalSelectInfo2();
        updateTitle();
    }

    /**
     * Both header copies get the same text, and each block runs only when its views exist. The
     * local totalCount holds getCheckedCount and checkCount holds getTotalCount; formatProgress
     * receives the category's total size, then checkCount, then totalCount, then hasSizeString.
     */
    private void updateTotalSelectInfo2() {
        if (totalSelectView != null && totalSelectInfo != null) {
            int totalCount = CloudRecordQuery.getInstance().getCategory(category).getCheckedCount();
            int checkCount = CloudRecordQuery.getInstance().getCategory(category).getTotalCount();
            String formatTotal = ProgressFormatter.formatProgress(CloudRecordQuery.getInstance()
                    .getCategory(category).getTotalSize(), checkCount, totalCount, hasSizeString);
            KLog.debug(LogModule.alone, "updateTotalSelectInfo() - totalCount:" + totalCount + ",checkCount:" + checkCount);
            totalSelectInfo.setText(formatTotal);
        }
        if (pinnedContainer != null && pinnedSelectInfo != null) {
            int totalCount = CloudRecordQuery.getInstance().getCategory(category).getCheckedCount();
            int checkCount = CloudRecordQuery.getInstance().getCategory(category).getTotalCount();
            String formatTotal = ProgressFormatter.formatProgress(CloudRecordQuery.getInstance()
                    .getCategory(category).getTotalSize(), checkCount, totalCount, hasSizeString);
            pinnedSelectInfo.setText(formatTotal);
        }
    }

    /**
     * Reads the category's total size, which updateTitle shows as the savable amount.
     */
    private long getSavedSize() {
        long checkedSize = CloudRecordQuery.getInstance().getCategory(category).getTotalSize();
        KLog.debug(LogModule.alone, "getSavedSize() - checkedSize:" + checkedSize);
        return checkedSize;
    }

    /**
     * When showSavable is set, the title becomes the formatted size label, a space and the savable
     * string; otherwise it goes back to defaultTitle. Nothing, not even the listener call, happens
     * while titleTextView is null.
     */
    private void updateTitle() {
        if (titleTextView != null) {
            if (showSavable) {
                String savable = FileSizeFormat.formatSizeLabel(getSavedSize()) + " " + getContext().getString(R.string.photostrim_tag_savable);
                titleTextView.setText(savable);
            } else {
                titleTextView.setText(defaultTitle);
            }
            if (titleUpdateListener != null) {
                titleUpdateListener.onTitleUpdate();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both check views share photo_trim_bottom_check_view, so either one lands here. The
        // listener is called before the toggle, and updateViews2 runs after it so both copies show
        // the new state.
        switch (view.getId()) {
            case R.id.photo_trim_bottom_check_view:
                if (trimCompleteListener != null) {
                    trimCompleteListener.onTrimComplete();
                }
                if (adapter != null) {
                    adapter.toggleAllChecked();
                }
                updateViews2();
                break;
        }
    }

    /**
     * NOT_CHECK while there is no adapter.
     */
    public CheckStatus getAllCheckStatus() {
        return adapter == null ? CheckStatus.NOT_CHECK : adapter.getWidgetCheckState();
    }

    private void updateCheckStates() {
        if (bottomCheckView != null) {
            CheckStatus checkStatus = getAllCheckStatus();
            bottomCheckView.setCheckState(checkStatus);
        }
        if (pinnedCheckView != null) {
            CheckStatus checkStatus = getAllCheckStatus();
            pinnedCheckView.setCheckState(checkStatus);
        }
    }

    /**
     * The string resource passes through Html.fromHtml, so it may contain markup. The in-list
     * title gets 20/8 dp padding and the pinned title 10/6 dp. The pinned branch also sets the
     * in-list title row's height to 50 dp minus 4 dp; for example, with dpToPx results of 100 and
     * 8 px it becomes 92 px. The cast requires that row to sit in a LinearLayout.
     */
    public void setSubTitle(int subTitleID) {
        if (totalSelectSubtitle != null) {
            totalSelectSubtitle.setText(Html.fromHtml(getContext().getString(subTitleID)));
            totalSelectSubtitle.setVisibility(VISIBLE);
            if (totalSelectInfoTitle != null) {
                totalSelectInfoTitle.setPadding(0, DensityUtils.dpToPx(getContext(), 20), 0, DensityUtils.dpToPx(getContext(), 8));
            }
        }
        if (pinnedSubtitle != null) {
            pinnedSubtitle.setText(Html.fromHtml(getContext().getString(subTitleID)));
            pinnedSubtitle.setVisibility(VISIBLE);
            if (pinnedTitleLayout != null) {
                pinnedTitleLayout.setPadding(0, DensityUtils.dpToPx(getContext(), 10), 0, DensityUtils.dpToPx(getContext(), 6));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) totalSelectInfoTitle.getLayoutParams();
                if (layoutParams != null) {
                    int height = DensityUtils.dpToPx(getContext(), 50) - DensityUtils.dpToPx(getContext(), 4);
                    layoutParams.height = height;
                    totalSelectInfoTitle.requestLayout();
                }
            }
        }
    }

    /**
     * Status 2 hides the in-list select row and its divider, and any other value shows them; the
     * parameter is used, and the status field is not changed.
     */
    private void setTotalSelectViewVisibleByStaus(int status) {
        switch (status) {
            case 2:
                if (totalSelectView != null) {
                    totalSelectView.setVisibility(View.GONE);
                }
                if (dividerView != null) {
                    dividerView.setVisibility(View.GONE);
                }
                break;
            default:
                if (totalSelectView != null) {
                    totalSelectView.setVisibility(View.VISIBLE);
                }
                if (dividerView != null) {
                    dividerView.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    public PictureDataManager getCurrentPicturesLoader() {
        return picturesLoader;
    }

    /**
     * Only forwards to the adapter; callers run updateViews2 to refresh the headers and title.
     */
    public void setTotalCheckStatus(CheckState checkState) {
        if (adapter != null) {
            adapter.setCheckState(checkState);
        }
    }

    public void setOnTimeLineItemClickListener(TimeLineItemClickListener timeLineItemClickListener) {
        this.timeLineItemClickListener = timeLineItemClickListener;
    }

    public void setOnDataLoadedListener(DataLoadedListener listener) {
        dataLoadedListener = listener;
    }

    public int getCheckCount() {
        return adapter == null ? 0 : adapter.getSelectedCount();
    }

    /**
     * The adapter's total size, or 0 without an adapter.
     */
    public long getCheckSize() {
        return adapter == null ? 0 : adapter.getTotalSize();
    }

    public void setOnTitleUpdateListener(TitleUpdateListener titleUpdateListener) {
        this.titleUpdateListener = titleUpdateListener;
    }

    public void setOnClickTotalSelectViewListener(TrimCompleteListener listener) {
        trimCompleteListener = listener;
    }

    /**
     * Stored even without an adapter, but forwarded only when one exists.
     */
    public void setIsEnablePinnedHeader(boolean pinnedHeaderEnabled) {
        this.pinnedHeaderEnabled = pinnedHeaderEnabled;
        if (adapter != null) {
            adapter.setSelectable(this.pinnedHeaderEnabled);
        }
    }
}
