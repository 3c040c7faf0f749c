/*
 * Filters email suggestions by the part of the input from the '@' on, then posts the result
 * through a handler so applyResults can install it as the adapter's filtered list and refresh the
 * drop-down.
 */
package com.jalmebex.ui.backup.widget;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class EmailSuggestionFilter extends Filter {
    final EmailSuggestionAdapter owner;
    /**
     * Guards only the replacement of a null original list.
     */
    private Object lock = new Object();
    private Handler handler = new FilterResultHandler(this);


    EmailSuggestionFilter(EmailSuggestionAdapter adapter) {
        owner = adapter;
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (owner.originalItems == null)
            synchronized (lock) {
                owner.originalItems = new ArrayList();
            }
        String emailSub = null;
        int atIndex = constraint.toString().indexOf("@");
        // Example: "bob@gm" gives "@gm", which keeps "@gmail.com" and drops "@yahoo.com".
        if (atIndex >= 0)
            emailSub = constraint.toString().substring(atIndex);
        // Without an '@' the results hold null values and a zero count, so applyResults sets the
        // filtered list to null and the drop-down empties.
        if (!TextUtils.isEmpty(emailSub)) {
            int size = owner.originalItems.size();
            ArrayList matches = new ArrayList();
            for (int k = 0; k < size; k++) {
                String item = (String) owner.originalItems.get(k);
                if (item.contains(emailSub))
                    matches.add(item);
            }
            results.values = matches;
            results.count = matches.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
        // The results travel as message.obj, which applyResults casts back.
        Message message = handler.obtainMessage();
        message.obj = results;
        handler.sendMessage(message);
    }

    final void applyResults(Object message) {
        // FilterResults is protected in Filter, so only this subclass can name it.
        Filter.FilterResults results = (Filter.FilterResults) message;
        if (results != null) {
            owner.filteredItems = ((List) results.values);
            owner.notifyDataSetChanged();
        }
    }
}
