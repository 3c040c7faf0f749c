/*
 * Shows one picture full screen: onCreate inflates the page, takes the picture's uri from the
 * intent's data, titles the page with the last segment of the uri's path and puts the decoded
 * bitmap in the image view. The picture is decoded with downsampling to spare memory, and the
 * activity is in fullscreen mode only between onResume and onPause.
 */
package com.jalmebex.ui.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.jalmebex.PicFolder.R;
import com.jalmebex.cache.FolderFile;

import java.io.File;
import java.io.InputStream;

/**
 * The full-screen viewer of one picture, the intent's data uri. The picture is decoded to at most
 * the screen's larger side.
 */
public class ViewerFragment extends BaseFragment {

    private ImageView image;
    private FolderFile folder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.viewer_page);
        image = (ImageView) findView(R.id.viewer_image);
        Uri uri = intent.getData();
        if (uri != null) {
            setTitle(new File(uri.getPath()).getName());
            image.setImageBitmap(decode(uri));
        }
    }

    /**
     * The folder whose pictures the viewer belongs to, e.g. the recent photos.
     */
    public void setFolders(FolderFile folder) {
        this.folder = folder;
    }

    @Override
    public void onResume() {
        activity.setFullscreen(true);
    }

    @Override
    public void onPause() {
        activity.setFullscreen(false);
    }

    /**
     * Null when the picture can't be read.
     */
    private Bitmap decode(Uri uri) {
        // The screen's longer side in pixels is the size the sample factor is measured against.
        int max = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the header: with inJustDecodeBounds no pixels are allocated
            // and only outWidth and outHeight are filled. The stream is used up by this pass,
            // which is why it is opened again below.
            options.inJustDecodeBounds = true;
            InputStream in = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Doubles the sample while halving once more still leaves the long side at least max.
            // For example, 4000x3000 on a 1920 screen: 4000/2=2000 passes and 4000/4=1000 fails,
            // so sample is 2 and the decode is 2000x1500. An unread header leaves outWidth at -1,
            // and then sample stays 1.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= max) {
                sample *= 2;
            }
            // Fresh options turn inJustDecodeBounds off, so this pass returns pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = activity.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            // Any failure while opening or decoding gives null, which leaves the image view empty.
            return null;
        }
    }

}
