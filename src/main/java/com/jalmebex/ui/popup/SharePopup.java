/*
 * Presents a grid of share targets in a dimmed, full-width popup. Each show starts ShareAppsLoader
 * with a selector and a ShareLoadCallback, which refills the package-private items list shared
 * with ShareAppAdapter. Mode 1 uses wrap-content height and mode 2 uses match-parent height;
 * picking the "more" item switches to mode 2 and loads again. Item picks are forwarded to
 * ShareActionListener with an action string.
 */
package com.jalmebex.ui.popup;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.share.MoreShareItem;
import com.jalmebex.share.ShareAppSelector;
import com.jalmebex.share.ShareAppsLoader;

import java.util.ArrayList;
import java.util.List;

public class SharePopup extends BasePopup implements View.OnClickListener {
    private ShareActionListener listener;

    private GridView shareGrid;

    /**
     * Both are set by createContentView during the super constructor, so they must stay without
     * initializers, which would run afterwards and overwrite them.
     */
    List items;
    ShareAppAdapter adapter;

    /**
     * This initializer runs after createContentView, which is harmless only because that method
     * never touches mode.
     */
    private int mode = 0; // 1 - compact list, 2 - full list

    public SharePopup(Context context, ShareActionListener listener) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.listener = listener;
    }

    public void showFromAnchor(View anchor) {
        mode = 1;
        showPopup(anchor, mode);
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.share_app_popupwidow_layout, null);

        shareGrid = (GridView) contentView.findViewById(R.id.gridview);
        items = new ArrayList();
        adapter = new ShareAppAdapter(this, context, items);
        shareGrid.setAdapter(adapter);

        View button = contentView.findViewById(R.id.tv_bottom_btn);
        button.setOnClickListener(this);
        return contentView;
    }

    @Override
    protected int getBackgroundColor() {
        return Color.parseColor("#feffffff");
    }

    @Override
    protected boolean shouldDim() {
        return true;
    }

    private void showPopup(View container, int mode) {
        // Becomes true when the popup was visible, and ShareLoadCallback turns that into an 80 ms
        // delay.
        boolean animate = false;
        if (isShowing()) {
            dismiss();
            animate = true;
        }
        ShareAppSelector selector = null;
        if (mode == 1) {
            updateSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The two modes differ in the value given to ShareAppSelector: 7 here,
            // Integer.MAX_VALUE in full mode.
            selector = new ShareAppSelector(7);
        } else {
            updateSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            selector = new ShareAppSelector(Integer.MAX_VALUE);
        }

        ShareAppsLoader.launch(context, selector, new ShareLoadCallback(this , animate, container));

        // The item click listener is set again on every show, replacing the previous one.
        if (shareGrid != null)
        shareGrid.setOnItemClickListener(new ShareItemClickListener(this));
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.tv_bottom_btn:
                    dismiss();
                    break;
            }
        }
    }

    void onShareItemClick(int position) {
        // Read from the same list the adapter shows, so the position matches the clicked cell.
        ResolveInfo info = (ResolveInfo) items.get(position);
        if (info != null) {
            // MoreShareItem keys sms, mail and copy are passed on as the action, other entries are
            // reported as "other", and an unrecognized key does nothing.
            if (info instanceof MoreShareItem) {
                MoreShareItem moreItem = (MoreShareItem) info;
                if ("sms".equals(moreItem.key)) {
                    if (listener != null) {
                        listener.onShareAction(info,"sms");
                    }
                } else if ("mail".equals(moreItem.key)) {
                    if (listener != null) {
                        listener.onShareAction(info, "mail");
                    }
                } else if ("copy".equals(moreItem.key)) {
                    if (listener != null) {
                        listener.onShareAction(info, "copy");
                    }
                } else if ("more".equals(moreItem.key)) {
                    // The switch to full mode starts its reload before the listener is told about
                    // "more".
                    mode = 2;
                    showPopup(getAnchor(), mode);
                    if (listener != null) {
                        listener.onShareAction(info, "more");
                    }
                }
            } else if (listener != null) {
                listener.onShareAction(info, "other");
            }
        }
    }
}
