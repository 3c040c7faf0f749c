/*
 * Base list adapter that serves items and positions straight from a supplied List, leaving getView
 * to subclasses.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ArrayListAdapter extends BaseAdapter {
    private Context mContext;
    private List mItems;

    public ArrayListAdapter(Context context, List list) {

        this.mContext = context;

        this.mItems = list;
    }

    @Override
    public int getCount() {
        return (mItems == null ? 0 : mItems.size());
    }

    @Override
    public Object getItem(int position) {

        // A null or empty list yields null for any position; otherwise the position goes to
        // List.get unchecked.
        if (mItems == null || mItems.isEmpty())
            return null;

        Object obj = mItems.get(position);

        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
