package com.jalmebex.ui.backup.recent;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.jalmebex.cache.FileEntry;
import com.cmcm.quickpic.report.RecentPhotosReport;

import java.io.File;

/**
 * Click listener for items in small panel.
 *
 * This class handles clicks on items in the small recent photos panel,
 * opening the appropriate viewer for the selected photo.
 */
class SmallPanelItemClickListener implements AdapterView.OnItemClickListener {
    final SmallPanel panel;

    SmallPanelItemClickListener(SmallPanel smallPanel) {
        this.panel = smallPanel;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Ignores positions past the end of the list. Opens the viewer on the whole list at the
        // clicked file. Reports use 1-based positions, and the first click after showing sends one
        // extra report and clears pendingReport.
        if (this.panel.adapter != null && !(this.panel.photos == null || this.panel.photos.size() <= position)) {
            HorizontalPhotoAdapter.startViewer(this.panel.context, this.panel.photos, Uri.fromFile(new File(((FileEntry) this.panel.photos.get(position)).getPath())), "image/*", false);
            RecentPhotosReport.report((byte) 2, (byte) 1, (byte) 1, 0, (byte) 0, position + 1, this.panel.currentPath, (byte) 0, this.panel.detachContent());
            if (this.panel.pendingReport) {
                this.panel.pendingReport = false;
                RecentPhotosReport.report((byte) 2, (byte) 1, (byte) 22, 0, (byte) 0, position + 1, this.panel.currentPath, (byte) 0, this.panel.detachContent());
            }
        }
    }
}
