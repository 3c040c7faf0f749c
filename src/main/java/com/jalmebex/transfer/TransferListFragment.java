/*
 * Shows transfer sessions in a list and keeps each row in step with its session's state.
 * createView builds the list and must run before attach, which loads the colors and cancel icon
 * and installs the adapter. Binding the transfer service registers a callback that refills and
 * sorts the sessions, and unbinding removes it. updateRow styles a row from its session's status,
 * and openGallery builds a folder of a session's files for the gallery screen.
 */
package com.jalmebex.transfer;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.PicFolder.R;
import com.jalmebex.jni.JniUtils;
import com.jalmebex.model.Folder;
import com.jalmebex.ui.backup.helper.ActivityLauncher;
import com.jalmebex.ui.activity.ThemeUtils;
import com.jalmebex.util.mime.MimeTypes;
import com.jalmebex.common.storage.CacheDirs;
import com.c.picture.IconUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

public class TransferListFragment extends ScrollController {

    final SessionAdapter adapter = new SessionAdapter(this);
    /**
     * Raw list shared with SessionAdapter, TransferCallback and release, filled by
     * TransferCallback with TransferSession objects.
     */
    final ArrayList sessions = new ArrayList();
    /**
     * One listener instance, set by the adapter on every session it binds.
     */
    final SessionListener sessionListener = new SessionRowUpdater(this);
    Drawable cancelIcon;
    private int warningColor;
    private int accentColor;
    ListView listView;

    /**
     * True between onServiceBound and onServiceUnbound for a TransferService; release uses it to
     * decide whether to clear session listeners.
     */
    private boolean bound;
    /**
     * Taken from the bound service; openGallery falls back to a cache subdirectory while it is
     * null.
     */
    private File saveDir;
    private final TransferObserver serviceListener = new TransferCallback(this);
    Comparator sessionOrder = new SessionComparator(this);

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.list_view, container, false);
        TextView empty = (TextView) view.findViewById(R.id.empty);
        empty.setText(R.string.transfer_list_empty);
        listView = (ListView) view.findViewById(R.id.list);
        // The list shows this text while the adapter has no sessions.
        listView.setEmptyView(empty);
        return view;
    }

    @Override
    public void attach(Activity activity) {
        super.attach(activity);
        Resources resources = activity.getResources();
        int color = ThemeUtils.getAttrColor(activity, R.attr.colorMenuIcon);
        cancelIcon = IconUtils.getTintedDrawable(resources, R.raw.ic_menu_cancel, color);
        warningColor = resources.getColor(R.color.warning);
        accentColor = ((ThemeUtils) activity).textColor;
        // Uses listView, so createView must have run first.
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(new SessionClickListener(this));
    }

    @Override
    public void release() {
        if (bound) {
            // Detaches the listener the adapter set on each session, so sessions stop calling back
            // into this fragment.
            for (TransferSession session : (ArrayList<TransferSession>) sessions) {
                session.clearListener();
            }
        }
        super.release();
    }

    @Override
    public void onServiceBound(Service service) {
        if (service instanceof TransferService) {
            bound = true;
            saveDir = ((TransferService) service).getSaveDir();
            ((TransferService) service).addListener(serviceListener);
        }
    }

    @Override
    public void onServiceUnbound(Service service) {
        if (service instanceof TransferService) {
            bound = false;
            ((TransferService) service).removeListener(serviceListener);
        }
    }

    /**
     * Sets the progress bar, text colors and cancel visibility from the session's status; a status
     * outside 0 to 3 leaves the row as bound. Statuses 0 and 1 hide cancel only for sending
     * sessions, while 2 and 3 always hide it and fill the bar, with 3 using the warning color.
     */
    void updateRow(TransferSession session, SessionViewHolder viewHolder) {
        int status = session.getStatus();
        boolean isSending = session.isSending();
        ProgressBar progressBar = viewHolder.progressBar;
        TextView contentView = viewHolder.contentView;
        TextView senderView = viewHolder.senderView;
        View cancelView = viewHolder.cancelView;
        switch (status) {
            case 0:
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                contentView.setTextColor(accentColor);
                senderView.setTextColor(accentColor);
                cancelView.setVisibility(isSending ? View.INVISIBLE : View.VISIBLE);
                break;

            case 1:
                progressBar.setVisibility(View.VISIBLE);
                float progress = session.getProgress();
                contentView.setTextColor(accentColor);
                senderView.setTextColor(accentColor);
                // Zero progress only resets the bar and leaves its indeterminate mode untouched;
                // otherwise the fraction is scaled to percent, e.g. 0.375 gives (int) 37.5 = 37.
                if(progress == 0) {
                    progressBar.setProgress(0);
                } else {
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress((int) (progress * 100));
                }
                cancelView.setVisibility(isSending ? View.INVISIBLE : View.VISIBLE);
                break;

            case 2:
                cancelView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                contentView.setTextColor(accentColor);
                senderView.setTextColor(accentColor);
                break;

            case 3:
                cancelView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(100);
                contentView.setTextColor(warningColor);
                senderView.setTextColor(warningColor);
                break;
        }
    }

    /**
     * Returns a position among the currently visible child views, not the adapter position,
     * matching rows by the session tag the adapter sets; returns -1 when the session has no
     * visible row.
     */
    int indexOfSession(TransferSession session) {
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = listView.getChildAt(i);
            if (childAt != null) {
                TransferSession o = (TransferSession) childAt.getTag(R.id.session_tag_key);
                if (session.equals(o)) {
                    return i;
                }
            }
        }
        return -1;
    }

    void openGallery(TransferSession session) {
        // Falls back to a QuickTransfer folder under the app cache directory and keeps it for
        // later calls.
        if (saveDir == null) {
            saveDir = new File(CacheDirs.getCacheDir(getHostActivity()), "QuickTransfer");
        }
        Folder folder = new Folder(saveDir.getPath(), saveDir.getName(), 50, 0L, 0L);
        Collection files = session.getFiles();
        for (Object file1 : files) {
            TransferFile file = (TransferFile) file1;
            // The last URI path segment serves as both the display name and the type lookup key;
            // the file time is read from the URI's path.
            String name = file.uri.getLastPathSegment();
            folder.addFile(MimeTypes.getTypeChar(name), JniUtils.fuGetFileTime(file.uri.getPath()), name);
        }
        Activity activity = getHostActivity();
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("QuickPic.folder", folder);
        ActivityLauncher.startActivitySafely(activity, intent);
    }

}
