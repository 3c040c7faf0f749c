package com.jalmebex.PicFolder;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalmebex.data.FolderEntry;

import java.util.ArrayList;

/**
 * The drawer rows: the folders page and the local drive.
 */
class DrawerAdapter extends BaseAdapter {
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
     * Rows without a key; there are none yet.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return false;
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
