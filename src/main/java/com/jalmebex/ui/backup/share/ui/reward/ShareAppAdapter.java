/*
 * Lists share destinations for a chooser. Each element is either an in-app ShareTarget, drawn from
 * a resource icon, or a system ResolveInfo, whose label and icon come from the PackageManager. Row
 * views are recycled through an AppViewHolder tag.
 */
package com.jalmebex.ui.backup.share.ui.reward;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.share.core.ShareTarget;

import java.util.List;

public class ShareAppAdapter extends BaseAdapter {
    private List items = null;
    private LayoutInflater inflater = null;
    /**
     * Kept from construction so that each row can load app labels and icons.
     */
    private PackageManager packageManager = null;
    private Context context;

    public ShareAppAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not check position; an index outside the list throws.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cmcm_cloud_share_app_list_item, null);

            holder = new AppViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.app_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);

            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        // Rows are chosen by type: ShareTarget first, and anything else is cast to ResolveInfo.
        if (items.get(position) instanceof ShareTarget) {
            ShareTarget target = (ShareTarget) items.get(position);
            holder.title.setText(target.label);
            // Clears the image slot because a recycled view may still hold a previous app icon
            // drawn on top of the background.
            holder.icon.setImageDrawable(null);
            holder.icon.setBackgroundResource(target.iconRes);
        } else {
            ResolveInfo resolveInfo = (ResolveInfo) items.get(position);
            holder.title.setText(resolveInfo.loadLabel(packageManager).toString());
            // Resource 0 removes any background left by an earlier ShareTarget row, so only the
            // app icon shows.
            holder.icon.setBackgroundResource(0);
            holder.icon.setImageDrawable(resolveInfo.loadIcon(packageManager));
        }
        return convertView;
    }
}
