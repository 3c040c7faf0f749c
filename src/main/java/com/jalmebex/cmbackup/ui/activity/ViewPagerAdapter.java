package com.jalmebex.cmbackup.ui.activity;

import android.view.View;

import java.util.List;

/**
 * Pages are the list's views, looked up by position; a() returns their count.
 */
public class ViewPagerAdapter extends com.cmcm.support.b.j {

    final PhotoCloudTimeLineActivity activity;
    List views;

    public ViewPagerAdapter(PhotoCloudTimeLineActivity activity, List views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public int a() {
        return views.size();
    }

    @Override
    public boolean a(View view, Object object) {
        // A page matches its key only when both are the same object.
        return view == object;
    }

    @Override
    public void a(View container, int position, Object object) {
        ((com.cmcm.support.b.p) container).removeView(
                (View) views.get(position));

    }

    @Override
    public Object a(View container, int position) {
        ((com.cmcm.support.b.p) container).addView(
                (View) views.get(position), 0);
        return views.get(position);
    }

}
