/*
 * A plain ImageView subclass with no added behaviour. It has only the two-argument constructor, so
 * it is meant to be built from layout XML.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image of one page of the large-photo viewer (id imgView in photostrim_tag_detail_item_view).
 */
public class PhotoView extends ImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
