package com.jalmebex.cmbackup.ui.activity;

import android.view.View;

import java.util.List;

/**
 * Pages are the list's views, looked up by position; getCount() returns their count.
 */
public class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {

    final PhotoCloudTimeLineActivity activity;
    /**
     * Must contain Views, and each position indexes it directly; getCount reads its size on every
     * call.
     */
    List views;

    public ViewPagerAdapter(PhotoCloudTimeLineActivity activity, List views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * instantiateItem returns the page view itself as the key, so an identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Removes the view stored at that position; the container must be a ViewPager.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((android.support.v4.view.ViewPager) container).removeView(
                (View) views.get(position));

    }

    /**
     * Inserts the page view as the pager's first child and returns that same view as the page key.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((android.support.v4.view.ViewPager) container).addView(
                (View) views.get(position), 0);
        return views.get(position);
    }

}
