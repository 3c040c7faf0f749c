/*
 * Holds the date label and three square thumbnail cells of one RecentPhotoTipsAdapter row; the
 * constructor finds them in the inflated row and sizes each cell at the adapter's column width
 * with a 0.5dp margin on every side.
 */
package com.jalmebex.ui.backup.recent;

import android.view.View;
import android.widget.TextView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.helper.DensityUtils;
import com.jalmebex.ui.backup.widget.ImageViewWrap;

public class PhotoRowHolder {
    final RecentPhotoTipsAdapter adapter;
    public TextView date;
    public ImageViewWrap image1;
    public ImageViewWrap image2;
    public ImageViewWrap image3;

    public PhotoRowHolder(RecentPhotoTipsAdapter adapter, View view) {
        super();
        this.adapter = adapter;
        this.date = (TextView) view.findViewById(R.id.date);

        this.image1 = (ImageViewWrap) view.findViewById(R.id.imageView);
        this.image2 = (ImageViewWrap) view.findViewById(R.id.imageView2);
        this.image3 = (ImageViewWrap) view.findViewById(R.id.imageView3);

        // Computed once per row from the screen width, so all three cells share one size; a width
        // change only reaches rows built afterwards.
        int widthAndHeight = RecentPhotoTipsAdapter.getColumnWidth(adapter.context);
        adapter.setThumbnailLayout(image1, widthAndHeight, DensityUtils.dpToPx(adapter.context, 0.5f));
        adapter.setThumbnailLayout(image2, widthAndHeight, DensityUtils.dpToPx(adapter.context, 0.5f));
        adapter.setThumbnailLayout(image3, widthAndHeight, DensityUtils.dpToPx(adapter.context, 0.5f));
    }


}
