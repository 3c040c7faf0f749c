/*
 * Pager adapter that shows one CloudMediaItem per page: each page inflates a layout, starts a
 * PhotoLoader for its image and is cached in the PhotoDetailViewPager by position. Background
 * tasks post their results to the shared handler. destroyItem releases the page's loader before
 * removing the view. Because getItemPosition returns POSITION_NONE, every data change rebuilds all
 * pages.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.backup.image.CacheManager;
import com.jalmebex.ui.backup.image.ImageLoader;
import com.cmcm.cloud.common.util.CollectionUtils;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class PhotoDetailAdapter extends PagerAdapter {
    ImageLoader imageLoader;
    /**
     * Created with the adapter, so task results posted to it are handled on the thread that built
     * the adapter.
     */
    Handler handler = new MessageHandler2(this);

    private LayoutInflater inflater;
    /**
     * Starts as a copy of the constructor's list; setItems swaps in the caller's list itself, so
     * later changes to that list show through.
     */
    private List items = new ArrayList();
    private PhotoDetailViewPager viewPager;

    public PhotoDetailAdapter(Context context, ArrayList mList, PhotoDetailViewPager viewPager) {
        items.addAll(mList);
        this.viewPager = viewPager;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(CacheManager.getInstance().getCache(), 2);
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Out-of-range positions give no page rather than an exception.
        if (items == null || position >= items.size()) {
            return null;
        }

        CloudMediaItem photo = (CloudMediaItem) items.get(position);
        View view = inflater.inflate(R.layout.photostrim_tag_detail_item_view, container, false);
        view.findViewById(R.id.video_play).setVisibility(View.GONE);
        PhotoView imageView = view.findViewById(R.id.imgView);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View loadingView = view.findViewById(R.id.loading);
        PhotoLoader loader = new PhotoLoader(this, photo, imageView, loadingView);
        loader.load();
        // destroyItem reads this tag to release the loader.
        view.setTag(loader);
        // The pager cache lets destroyItem find this view again by position.
        viewPager.putCachedView(view, position);

        return view;
    }

    public int removeItem(ViewPager viewPager, int pos) {
        if (pos < 0) {
            return pos;
        }
        if (CollectionUtils.isEmpty(items)) {
            return pos;
        }
        if (pos >= items.size()) {
            return pos;
        }
        // Detaching and reattaching forces the pager to rebuild its pages around the shortened
        // list; every path returns pos as given.
        viewPager.setAdapter(null);
        items.remove(pos);
        viewPager.setAdapter(this);
        return pos;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // always recreate the pages
    @Override
    public int getItemPosition(Object id) {
        // -2 is PagerAdapter.POSITION_NONE.
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null && object instanceof View) {
            Object tag = ((View) object).getTag();
            if (tag != null)
                ((PhotoLoader) tag).release();
        }
        // The view to remove comes from the pager's cache by position, not from object.
        container.removeView(viewPager.findChildForKey(position));
        viewPager.removeCachedView(position);
    }
}
