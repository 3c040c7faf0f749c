/*
 * Base class for one page. The host calls createView and then attach to show the page, calls the
 * service methods as the binding comes and goes, and calls release when the page is left.
 */
package com.jalmebex.transfer;

import android.app.Activity;
import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of a tabbed activity: creates its view, is attached to the activity, hears when the
 * activity's service binds and unbinds, and is released when the page goes.
 */
public abstract class ScrollController {

    /**
     * attach sets this and release clears it, so getHostActivity returns null outside that span.
     */
    private Activity activity;

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        activity = null;
    }

    public void onServiceBound(Service service) {
    }

    public void onServiceUnbound(Service service) {
    }

    public Activity getHostActivity() {
        return activity;
    }
}
