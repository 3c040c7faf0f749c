/*
 * Feeds the folder list of CloudConfigActivity, with one row per child of the activity's folders
 * item, each showing a folder icon, the child's name and a check box. The rows read shared state
 * straight from the activity: folders, hiddenFolders, colors and icon size. The adapter also
 * caches a single folder drawable back onto the activity. A box is checked when the folder's path,
 * taken from CloudConfigActivity.getFolderName, is absent from hiddenFolders.
 */
package com.jalmebex.cloud;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.data.FileItem;
import com.jalmebex.e.menu.MenuAdapter;
import com.c.picture.IconUtils;

class CloudConfigAdapter extends BaseAdapter {

    private final CloudConfigActivity activity;

    CloudConfigAdapter(CloudConfigActivity tmp) {
        activity = tmp;
    }

    /**
     * With no folders loaded the list is empty.
     */
    public int getCount() {
        return activity.folders != null ? activity.folders.getChildCount() : 0;
    }

    public Object getItem(int position) {
        return activity.folders.getChild(position);
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CloudViewHolder holder;
        // A view without a holder tag is not one of these rows, so it is inflated afresh rather
        // than reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(activity, R.layout.menu_item, null);
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            TextView text = (TextView) convertView.findViewById(R.id.title);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
            holder = new CloudViewHolder(activity);
            holder.title = text;
            holder.icon = icon;
            holder.check = check;
            convertView.setTag(holder);

            icon.setVisibility(View.VISIBLE);
            check.setVisibility(View.VISIBLE);
            // Before API 21 the check box gets a drawable built from the activity's accent and
            // text colors, and later versions keep the default one.
            if (Build.VERSION.SDK_INT < 21) {
                check.setButtonDrawable(MenuAdapter.getCheckDrawable(activity.getResources(), activity.accentColor, activity.textColor, false));
            }
        } else {
            holder = (CloudViewHolder) convertView.getTag();
        }
        FileItem fileItem = activity.folders.getChild(position);
        String childPath = CloudConfigActivity.getFolderName(activity, position);
        // Built once, cached on the activity and shared by every row. Alpha is forced to 0xc0 over
        // the title's RGB, so a 0xff333333 text color gives 0xc0333333.
        if (activity.folderIcon == null) {
            activity.folderIcon = IconUtils.createDrawable(activity.getResources(), R.raw.ic_menu_folder, 0xc0000000 | (holder.title.getTextColors().getDefaultColor() & 0x00ffffff), activity.iconSize);
        }
        holder.icon.setImageDrawable(activity.folderIcon);
        holder.title.setText(fileItem.getName());
        // Checked means the child's path is absent from hiddenFolders.
        holder.check.setChecked(!activity.hiddenFolders.contains(childPath));
        return convertView;
    }

}
