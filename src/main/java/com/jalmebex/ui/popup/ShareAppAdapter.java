/*
 * Feeds share targets to a grid, where each item is a ResolveInfo. An item is either a
 * MoreShareItem with its own label and icon resource, or an app entry whose label and icon come
 * from the PackageManager. Rows reuse a ShareAppViewHolder kept in the view tag. The list is held
 * by reference, so the caller changes its contents in place and then calls notifyDataSetChanged.
 */
package com.jalmebex.ui.popup;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalmebex.PicFolder.R;
import com.jalmebex.share.MoreShareItem;
import com.cmcm.cloud.common.util.CollectionUtils;

import java.util.List;

class ShareAppAdapter extends BaseAdapter {
    final SharePopup outer;
    private Context context;
    private List items;
    private PackageManager packageManager;

    public ShareAppAdapter(SharePopup popup, Context context, List items) {
        this.outer = popup;
        this.context = context;
        this.items = items;
        packageManager = context.getPackageManager();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
            return getItemAt(position);
    }

    public ResolveInfo getItemAt(int pos) {
        // Out-of-range positions give null; with three items, pos 3 fails because 2 < 3.
        if (items == null || items.size() - 1 < pos) {
            return null;
        }
        return (ResolveInfo) items.get(pos);
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(items) ? 0:items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareAppViewHolder holder = null;
        // A recycled view is reused only if its tag holds a ShareAppViewHolder; otherwise a new
        // row is inflated and tagged.
        if (convertView != null && convertView.getTag() != null
                && convertView.getTag() instanceof ShareAppViewHolder) {
            holder = (ShareAppViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_app_popupwidow_item_layout, null);
            holder = new ShareAppViewHolder(this, convertView);
            convertView.setTag(holder);
        }
        bindView(holder, position);
        return convertView;
    }

    public void bindView(ShareAppViewHolder holder, int position) {
        ResolveInfo info = (ResolveInfo) items.get(position);
        // A null entry is skipped, leaving the row's views as they were.
        if (info != null) {
            // MoreShareItem entries, which the list holds as ResolveInfo, supply a fixed label and
            // a drawable resource instead of PackageManager lookups.
            if (info instanceof MoreShareItem) {
                MoreShareItem moreItem = (MoreShareItem)info;
                holder.label.setText(moreItem.label);
                holder.icon.setImageResource(moreItem.iconRes);
            } else {
                holder.label.setText(info.loadLabel(packageManager).toString());
                holder.icon.setImageDrawable(info.loadIcon(packageManager));
            }
        }
    }
}
