/*
 * Hosts pages that are shown one at a time, and passes the TransferService binding to every page,
 * not only the visible one. onCreate shows the first page before it binds. onDestroy tells the
 * pages about the unbind itself, then drops the connection and releases the visible page.
 */
package com.jalmebex.transfer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.activity.ThemeUtils;

/**
 * The transfer screen: its pages (the session list) bound to TransferService; the title shows how
 * many transfers are running.
 */
public class TransferActivity extends ThemeUtils implements ServiceConnection {

    final ScrollController[] pages = {new TransferListFragment()};
    private TransferService service;
    /**
     * This is -1 until the first selectTab, so that first call has no earlier page to release.
     */
    private int selected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectTab(0);
        bindService(new Intent(this, TransferService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        if (service != null) {
            // The system calls onServiceDisconnected only when the service is lost, not on
            // unbindService, so the pages are told here instead.
            onServiceDisconnected(null);
        }
        unbindService(this);
        pages[selected].release();
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = ((TransferService.LocalBinder) binder).getService();
        for (ScrollController page : pages) {
            page.onServiceBound(service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        for (ScrollController page : pages) {
            page.onServiceUnbound(service);
        }
        service = null;
    }

    /** Shows the page at index; an index without a page keeps the current one. */
    public void selectTab(int index) {
        if (index == selected || index < 0 || index >= pages.length) {
            return;
        }
        if (selected >= 0) {
            pages[selected].release();
        }
        selected = index;
        setContentView(pages[index].createView(getLayoutInflater(), null));
        pages[index].attach(this);
    }

    /**
     * Shows the number of running transfers in the title, through the transfer_load format string.
     */
    public void updateLoad(int load) {
        setTitle(getString(R.string.transfer_load, load));
    }
}
