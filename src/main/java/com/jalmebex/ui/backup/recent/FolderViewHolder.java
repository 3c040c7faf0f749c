/*
 * View holder that RecentFolderAdapter stores as each row's tag and reuses; samples index 2 holds
 * the first sample view, index 0 the third.
 */
package com.jalmebex.ui.backup.recent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmebex.share.FolderGroup;
import com.jalmebex.ui.backup.widget.ImageViewWrap;

class FolderViewHolder extends ItemTag {
    FolderGroup data;
    View container;
    ImageView thumbnail;
    ImageViewWrap samples[] = new ImageViewWrap[3];
    TextView title;
    TextView subtitle;
    View divider;

    public FolderViewHolder() {}
}
