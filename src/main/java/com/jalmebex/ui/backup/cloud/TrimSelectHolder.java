/*
 * Caches the title, info text and check view of a selection row, found once in the constructor
 * from the given view, and keeps the adapter that owns it.
 */
package com.jalmebex.ui.backup.cloud;

import android.view.View;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.widget.CheckView;

class TrimSelectHolder {
    TextView title;
    TextView info;
    CheckView checkView;
    final ResultListAdapter owner;

    public TrimSelectHolder(ResultListAdapter owner, View view) {
        this.owner = owner;
        this.title = (TextView) view.findViewById(R.id.photo_trim_select_title);
        this.info = (TextView) view.findViewById(R.id.photo_trim_select_info);
        this.checkView = (CheckView) view.findViewById(R.id.photo_trim_check);
    }
}
