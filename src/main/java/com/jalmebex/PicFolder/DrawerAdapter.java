package com.jalmebex.PicFolder;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmebex.cloud.CloudAccounts;
import com.jalmebex.cloud.CloudConfigActivity;
import com.jalmebex.cloud.CloudProvider;
import com.jalmebex.cloud.CloudSelectListener;
import com.jalmebex.cloud.CloudTypes;
import com.jalmebex.cloud.oauth.OAuthUtils;
import com.jalmebex.data.FolderEntry;
import com.jalmebex.ui.web.PhoneThemeWebViewActivity;

import java.util.ArrayList;

/**
 * The drawer rows: the folders page, the local drive, the signed-in cloud drives, the row that
 * adds one and the theme list.
 */
class DrawerAdapter extends BaseAdapter implements CloudSelectListener {
    final GalleryActivity activity;
    final ArrayList<FolderEntry> entries = new ArrayList<FolderEntry>();
    int selectedPosition;

    DrawerAdapter(GalleryActivity activity) {
        this.activity = activity;
        refresh();
    }

    public void refresh() {
        entries.clear();
        entries.add(createEntry("folders", activity.getString(R.string.drawer_folders)));
        entries.add(createEntry(Environment.getExternalStorageDirectory().getPath(),
                activity.getString(R.string.drawer_local)));
        for (String key : CloudAccounts.getKeys(activity)) {
            CloudProvider provider = CloudAccounts.getProvider(activity, key);
            FolderEntry entry = createEntry(key, activity.getString(CloudTypes.findType(provider).nameRes));
            entry.cloudSource = provider;
            entries.add(entry);
        }
        entries.add(createEntry(null, activity.getString(R.string.add)));
        entries.add(createEntry(null, activity.getString(R.string.phonetheme)));
        notifyDataSetChanged();
    }

    private FolderEntry createEntry(String key, String label) {
        FolderEntry entry = new FolderEntry(label, null, 0);
        entry.key = key;
        entry.label = label;
        return entry;
    }

    public FolderEntry getEntry(int position) {
        return position >= 0 && position < entries.size() ? entries.get(position) : null;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The rows without a key: the last opens the theme list as the left menu's (code 1); the other
     * adds a cloud drive: the picker, then onSelected.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position == entries.size() - 1) {
            PhoneThemeWebViewActivity.start(activity, 1);
        } else {
            CloudTypes.showCloudPicker(activity, null, this);
        }
    }

    /**
     * Only the node-based drive has a client (DriveProvider): its sign-in gives the account, which
     * gets a row.
     */
    @Override
    public void onSelected(CloudProvider provider, int sourceType) {
        if (provider == CloudProvider.AMAZON) {
            CloudAccounts.add(activity, provider, OAuthUtils.signIn());
            refresh();
        }
    }

    /**
     * A cloud drive's row opens the page of its folders to show or hide (CloudConfigActivity).
     */
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        FolderEntry entry = getEntry(position);
        if (entry == null || entry.cloudSource == null) {
            return false;
        }
        activity.startActivity(new Intent(activity, CloudConfigActivity.class).putExtra("provider", entry.key));
        return true;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_activated_1, parent, false));
        view.setText(entries.get(position).label);
        view.setActivated(position == selectedPosition);
        return view;
    }
}
