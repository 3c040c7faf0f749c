/*
 * Caches the title, info text and check views of a selectable row, each looked up once by id from
 * the row view.
 */
package com.jalmebex.cmbackup.ui.phototrim;

import android.view.View;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.widget.CheckView;

public class PhotoTrimSelectHolder {

    public CheckView check;

    public TextView info;

    public TextView title;

    public PhotoTrimSelectHolder(View view) {
        title = (TextView) view.findViewById(R.id.photo_trim_select_title);
        info = (TextView) view.findViewById(R.id.photo_trim_select_info);
        check = (CheckView) view.findViewById(R.id.photo_trim_check);
    }
}
