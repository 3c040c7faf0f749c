/*
 * Backs the email suggestion drop-down: the list of suggestion strings starts as both the original
 * and the filtered list, EmailSuggestionFilter replaces filteredItems as the user types, and each
 * row shows the owner's typed prefix joined to a suggestion. Rows are recycled through a
 * SuggestionHolder kept in the view tag, so only newly inflated rows look up their TextView.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;

import java.util.List;

class EmailSuggestionAdapter extends BaseAdapter implements Filterable {
    final EmailAutoCompleteTextView owner;
    /**
     * Full suggestion list the filter searches; the filter replaces a null list with an empty one.
     */
    List originalItems;
    /**
     * Subset currently shown; count, items and rows all read this list, and it may become null.
     */
    List filteredItems;
    private Context context;
    private int layoutResId;
    private EmailSuggestionFilter filter;

    public EmailSuggestionAdapter(EmailAutoCompleteTextView textView, Context context, int layoutResId, List items) {
        owner = textView;
        init(context, layoutResId, items);
    }

    private void init(Context context, int layoutResId, List items) {
        this.context = context;
        this.layoutResId = layoutResId;
        originalItems = items;
        filteredItems = items;
        filter = new EmailSuggestionFilter(this);
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        if ((filteredItems == null) || (filteredItems.size() <= position))
            return null;
        return filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        if (filteredItems != null)
            return filteredItems.size();
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            SuggestionHolder holder = new SuggestionHolder(this);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            convertView = inflater.inflate(layoutResId, null);
            // The holder is stored as the tag only on a freshly inflated row, and recycled rows
            // read it back instead of searching for the TextView again.
            if (convertView != null) {
                holder.textView = ((TextView) convertView.findViewById(R.id.item_tv));

                bindItem(holder.textView, position);
                convertView.setTag(holder);
            }
        } else {
            SuggestionHolder holder = (SuggestionHolder) convertView.getTag();
            if (holder != null)
                bindItem(holder.textView, position);
        }
        return convertView;
    }

    private void bindItem(TextView textView, int position) {
        // Leaves the row text unchanged when the position is out of range or the item is null.
        if ((textView != null) && (filteredItems != null) && (filteredItems.size() - 1 >= position) && (filteredItems.get(position) != null))
            textView.setText(formatItem(position));
    }

    private String formatItem(int position) {
        if (TextUtils.isEmpty(owner.inputPrefix))
            return (String) filteredItems.get(position);
        return owner.inputPrefix.toString() + (String) filteredItems.get(position);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
