/*
 * Applies a loaded recent list to the folder page on the UI thread. A null result leaves the page;
 * otherwise the host takes the folder's date groups, entries, grouping and sort order, then
 * redraws.
 */
package com.jalmebex.ui.gallery;

import com.jalmebex.PicFolder.R;
import com.jalmebex.d.recent.RecentList;
import com.jalmebex.d.recent.RecentUtils;
import com.cmcm.cloud.common.util.CollectionUtils;
import com.cmcm.quickpic.report.RecentPhotosReport;

class FolderLoadRunnable
    implements Runnable
{

    final FolderLoadListener listener;
    final RecentList result;

    FolderLoadRunnable(FolderLoadListener listener1, RecentList result1)
    {
        listener = listener1;
        result = result1;
    }

    @Override
    public void run()
    {
        if (result == null)
        {
            listener.host.goBack();
            return;
        }
        listener.host.folder = result;
        listener.host.groups = RecentUtils.groupByDate(listener.host.folder.getItems());
        // The host shares the folder's own file list, so later changes to either list show in
        // both.
        listener.host.entries = listener.host.folder.files;
        listener.host.groupMode = listener.host.folder.getGroup();
        listener.host.sortType = listener.host.folder.getSortOrder();
        listener.host.updateView(0);
        if (CollectionUtils.isEmpty(listener.host.entries))
        {
            listener.host.showEmptyMessage(listener.host.getString(R.string.no_picture_in_folder));
        }
        // Sent only on the first successful load for this host; firstLoad is cleared before the
        // report goes out.
        if (listener.host.firstLoad)
        {
            listener.host.firstLoad = false;
            RecentPhotosReport.report((byte)1, (byte)2, (byte)0, listener.host.getReportSource(), (byte)0, 0, "", RecentPhotosReport.getLastClickAction(), 0);
        }
    }
}
