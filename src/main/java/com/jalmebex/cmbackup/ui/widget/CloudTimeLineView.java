/*
 * Frame layout that hosts the photo time line list. It inflates its layout into itself, gives the
 * list a themed pinned group header and four empty header rows, and installs a
 * TimeLineScrollListener. That listener reads the adapter, listView and scrollListener fields
 * here, so setAdapter and setOnScrollListener take effect through it instead of replacing the
 * list's own scroll listener.
 */
package com.jalmebex.cmbackup.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cmbackup.ui.adapter.PhotoTimeLineViewAdapter;
import com.jalmebex.ui.backup.helper.ThemeColors2;
import com.jalmebex.ui.backup.widget.ComputableOffsetPinnedHeaderListView;
import com.jalmebex.ui.backup.widget.OverScrollCompat;

public class CloudTimeLineView extends FrameLayout implements View.OnClickListener {
    ComputableOffsetPinnedHeaderListView listView;
    PhotoTimeLineViewAdapter adapter;

    /**
     * External listener that TimeLineScrollListener calls after its own work; when it is null,
     * nothing is forwarded.
     */
    public AbsListView.OnScrollListener scrollListener;
    private View pinnedHeader;

    /**
     * The four spacers are empty containers added as list header views. They count toward
     * getHeaderViewsCount, which decides when the pinned header appears.
     */
    private LinearLayout headerSpacer1;
    private LinearLayout headerSpacer2;

    private LinearLayout headerSpacer3;
    private LinearLayout headerSpacer4;

    public CloudTimeLineView(Context context) {
        super(context);
        setup();
    }

    /**
     * initHeaders must run first, because bindScrollListener needs the listView taken from the
     * inflated layout.
     */
    private void setup() {
        initHeaders();
        bindScrollListener();
    }

    public void refresh() {
        if (listView != null) {
            listView.removeLayoutListener();
        }

    }

    private void initHeaders() {
        LayoutInflater.from(getContext()).inflate(R.layout.photostrim_tag_time_line_view, this);
        listView = (ComputableOffsetPinnedHeaderListView) findViewById(R.id.list_photo_trim);

        // The list is passed as parent without attaching, so the layout parameters come from the
        // list while the view goes to setPinnedHeaderView instead of being added as a child.
        pinnedHeader = LayoutInflater.from(getContext()).inflate(R.layout.photostrim_tag_photo_trim_item_group, listView, false);
        pinnedHeader.setBackgroundColor(ThemeColors2.getInstance(QuickApp.getInstance()).getShadowColor());
        ((TextView) pinnedHeader.findViewById(R.id.photo_trim_select_info)).setTextColor(ThemeColors2.getInstance(QuickApp.getInstance()).getCardColor());
        listView.setPinnedHeaderView(pinnedHeader);
        OverScrollCompat.applyOverScroll(listView);


        headerSpacer1 = new LinearLayout(getContext());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        headerSpacer1.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        headerSpacer1.setOrientation(LinearLayout.VERTICAL);
        listView.addHeaderView(this.headerSpacer1);

        headerSpacer2 = new LinearLayout(getContext());
        headerSpacer2.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        headerSpacer2.setOrientation(LinearLayout.VERTICAL);
        listView.addHeaderView(this.headerSpacer2);

        headerSpacer3 = new LinearLayout(getContext());
        headerSpacer3.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        headerSpacer3.setOrientation(LinearLayout.VERTICAL);
        listView.addHeaderView(this.headerSpacer3);


        headerSpacer4 = new LinearLayout(getContext());
        headerSpacer4.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        // Unlike the other three, this spacer keeps LinearLayout's default horizontal orientation.
        listView.addHeaderView(this.headerSpacer4);

    }

    public void setListViewPaddingTop(int padding) {
        int left = listView.getPaddingLeft();
        int right = listView.getPaddingRight();
        int bottom = listView.getPaddingBottom();
        // Only the top padding changes; the other three sides keep their values.
        listView.setPadding(left, padding, right, bottom);
    }

    @Override
    public void onClick(View v) {

    }

    private void bindScrollListener() {
        listView.setOnScrollListener(new TimeLineScrollListener(this));
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // Only stored here; the list keeps TimeLineScrollListener, which forwards each event to
        // this listener.
        this.scrollListener = onScrollListener;
    }

    public void setAdapter(PhotoTimeLineViewAdapter photoTimeLineViewAdapter) {
        adapter = photoTimeLineViewAdapter;
        // Also kept in a field, so TimeLineScrollListener can set the memory level and preload
        // range on it.
        listView.setAdapter(adapter);

    }


}
