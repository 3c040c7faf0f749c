/*
 * Puts each loaded thumbnail into the shared cache with its own addRef reference and redraws the
 * grid, but only while the host is in state 2; otherwise nothing is cached.
 */
package com.jalmebex.ui.gallery;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.LoadCallback;
import com.jalmebex.util.bitmap.BitmapHolder;

class ItemUpdateListener
    implements LoadCallback
{

    final FolderFragment host;

    ItemUpdateListener(FolderFragment host1)
    {
        host = host1;
    }

    @Override
    public void onLoaded(Object object, BitmapHolder item)
    {
        if (host.state == 2)
        {
            QuickApp.thumbCache.put(object, (BitmapHolder)item.addRef());
            host.gridView.postInvalidate();
        }
    }
}
