/*
 * Renders the picker list built by CloudTypes.createAdapter, where GROUP_NONE entries are section
 * labels and the rest are selectable providers. Each row is a single-line TextView whose text
 * size, color, drawable padding and left icon depend on whether the entry is a label. Labels
 * report their own view type and are disabled, so only provider rows act as choices.
 */
package com.jalmebex.cloud;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.c.picture.IconUtils;

import java.util.ArrayList;

final class CloudTypeAdapter extends BaseAdapter {
    final ArrayList<CloudType> items;
    final Context context;

    final int paddingHorizontal;
    final int paddingVertical;
    final int secondaryTextColor;
    final int primaryTextColor;
    final Resources resources;
    final int iconSize;

    CloudTypeAdapter(ArrayList<CloudType> items,
                     Context context,
                     int paddingHorizontal,
                     int paddingVertical,
                     int secondaryTextColor,
                     int primaryTextColor,
                     Resources resources,
                     int iconSize) {
        this.items = items;
        this.context = context;
        this.paddingHorizontal = paddingHorizontal;
        this.paddingVertical = paddingVertical;
        this.secondaryTextColor = secondaryTextColor;
        this.primaryTextColor = primaryTextColor;
        this.resources = resources;
        this.iconSize = iconSize;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are simply positions, labels included.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        // Padding, gravity, ellipsizing and single-line mode are set only when a view is created;
        // a recycled view only needs the per-item fields below.
        if (convertView == null) {
            text = new TextView(context);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            text.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            text.setSingleLine(true);
        } else {
            text = (TextView) convertView;
        }

        CloudType item = items.get(position);
        // True for label entries, which get 14sp secondary-colored text with no drawable padding;
        // providers get 18sp primary text.
        boolean isGroup = item.group == CloudType.GROUP_NONE;
        text.setCompoundDrawablePadding(isGroup ? 0 : paddingHorizontal);
        text.setTextColor(isGroup ? secondaryTextColor : primaryTextColor);
        text.setTextSize(isGroup ? 14 : 18);
        text.setText(resources.getText(item.nameRes));
        Drawable d = null;
        // logoRes 0 means no icon, which is the case for labels. Otherwise the logo is tinted with
        // the secondary color at iconSize, falling back to the untinted resource and then to no
        // icon if loading throws.
        if (item.logoRes != 0) {
            try {
                d = IconUtils.createDrawable(resources, item.logoRes, secondaryTextColor, iconSize);
            } catch (Throwable tr) {
                // Fall back to the plain resource drawable.
                try {
                    d = resources.getDrawable(item.logoRes);
                } catch (Throwable tr1) {
                    d = null;
                }
            }
        }
        // Set on every bind, with null too, so a recycled row never keeps a previous item's icon.
        text.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        return text;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).group == CloudType.GROUP_NONE ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).group != CloudType.GROUP_NONE;
    }
}
