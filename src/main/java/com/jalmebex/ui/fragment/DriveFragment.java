/*
 * Fills one list in one of two ways. A local page reads its directory synchronously in onCreate
 * into files. A cloud page starts a DriveListTask and fills nodes later through setNodes. Rows are
 * built in the same order as files or nodes, so onItemClick uses the clicked position as an index
 * and picks the list by whether nodes holds anything. Opening a folder builds the next page's
 * intent with createIntent and hands it to the activity's showFragment.
 */
package com.jalmebex.ui.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract.Document;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.PicFolder.R;
import com.jalmebex.cloud.CloudFolderConfig;
import com.jalmebex.data.FolderItem;
import com.jalmebex.ui.gallery.BaseFragment;
import com.jalmebex.ui.gallery.ViewerFragment;
import com.jalmebex.ui.view.DrawerItemHelper;
import com.jalmebex.util.uri.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

/**
 * A page that browses a drive: the folders and files of one directory, folders first, each group
 * by name. A folder opens another drive page, a file opens the viewer. A cloud drive's page (key not
 * a path) lists its folder through the drive's client (DriveListTask) into nodes; when the activity
 * was started to pick a folder (ACTION_OPEN_DOCUMENT_TREE), its "upload here" button returns the
 * page's uri.
 */
public class DriveFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Local entries in list order, folders before files; stays empty on a cloud page.
     */
    protected final ArrayList<File> files = new ArrayList<File>();
    /**
     * Cloud rows that passed the hidden-folder filter, in list order. It is empty on a local page,
     * which is how onItemClick tells the two apart.
     */
    protected final ArrayList<ContentValues> nodes = new ArrayList<ContentValues>();

    /**
     * The intent of the page that shows folder; key is the drive's key, its root path for a local
     * drive; a cloud drive's folder is the remote uri of the key with the folder's id as path ("/"
     * for the root).
     */
    public static Intent createIntent(FolderItem folder, boolean root, String key) {
        Intent intent = new Intent();
        // The remote uri always points at the root here; onItemClick replaces the data with the
        // folder's own id.
        intent.setData(DrawerItemHelper.isLocalDrive(key) ? Uri.fromFile(new File(key)) : UriUtils.buildRemoteUri(key, "/"));
        intent.putExtra("title", folder.getName());
        intent.putExtra("root", root);
        intent.putExtra("key", key);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.drive_page);
        ListView list2 = (ListView) findView(R.id.file_list);
        list2.setEmptyView(findView(R.id.empty_text));
        list2.setOnItemClickListener(this);
        String key = intent.getStringExtra("key");
        // An album page (AlbumFragment) has no key: it lists its local folder.
        if (key != null && !DrawerItemHelper.isLocalDrive(key)) {
            setTitle(intent.getStringExtra("title"));
            if (Intent.ACTION_OPEN_DOCUMENT_TREE.equals(activity.getIntent().getAction())) {
                findView(R.id.upload_here).setVisibility(View.VISIBLE);
                findView(R.id.upload_here).setOnClickListener(this);
            }
            // The uri path is "/" plus the folder id, so "/abc" gives "abc" and "/" gives null,
            // which DriveListTask reads as the drive's root.
            String path = intent.getData().getPath();
            // The list stays empty until the task's onPostExecute calls setNodes.
            new DriveListTask(this, key, path.length() > 1 ? path.substring(1) : null).execute();
            return;
        }
        File dir = getDirectory();
        String name = intent.getStringExtra("title");
        setTitle(name != null ? name : dir.getName());
        // Null when dir is not a readable directory; the list then stays empty and the empty view
        // shows.
        File[] list = dir.listFiles();
        if (list != null) {
            // File's natural order is by path name. The two passes then put folders ahead of files
            // and keep each group in that order: for folders a and c and file b.jpg, the result is
            // a, c, b.jpg.
            Arrays.sort(list);
            for (File f : list) {
                if (f.isDirectory() && accept(f)) {
                    files.add(f);
                }
            }
            for (File f : list) {
                if (!f.isDirectory() && accept(f)) {
                    files.add(f);
                }
            }
        }
        ArrayList<String> names = new ArrayList<String>(files.size());
        for (File f : files) {
            // Folders get a trailing separator, such as "a/", so they stand apart in the plain
            // text list.
            names.add(f.isDirectory() ? f.getName() + File.separator : f.getName());
        }
        list2.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
    }

    /** The rows of a cloud folder, as DriveListTask lists them. */
    void setNodes(ArrayList<ContentValues> rows) {
        // Folders hidden in the drive's CloudFolderConfig (by "/" + id) are left out.
        Set hidden = CloudFolderConfig.getFolderNames(activity, intent.getStringExtra("key"));
        for (ContentValues row : rows) {
            // A row whose id is "x1" is skipped when the hidden set holds "/x1".
            if (!hidden.contains("/" + row.getAsString(Document.COLUMN_DOCUMENT_ID))) {
                nodes.add(row);
            }
        }
        ArrayList<String> names = new ArrayList<String>(nodes.size());
        for (ContentValues row : nodes) {
            String name = row.getAsString(Document.COLUMN_DISPLAY_NAME);
            names.add(isFolder(row) ? name + File.separator : name);
        }
        ((ListView) findView(R.id.file_list)).setAdapter(
                new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
    }

    public static boolean isFolder(ContentValues row) {
        // A row is a folder only when its MIME type is the documents-contract directory type;
        // DriveListTask's ordering relies on this too.
        return Document.MIME_TYPE_DIR.equals(row.getAsString(Document.COLUMN_MIME_TYPE));
    }

    /** The directory the page lists: the path of the intent's file uri. */
    protected File getDirectory() {
        // Subclasses override this to change the directory that is listed.
        return new File(intent.getData().getPath());
    }

    /** Hidden entries are left out. */
    protected boolean accept(File f) {
        return !f.getName().startsWith(".");
    }

    /** Returns the cloud folder of the page to the activity that asked for one. */
    @Override
    public void onClick(View v) {
        // Hands back the page's own data uri, which is the remote uri of the cloud folder being
        // shown.
        activity.setResult(Activity.RESULT_OK, new Intent(null, intent.getData()));
        activity.finish();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A non-empty nodes means a cloud page, so the position indexes nodes; otherwise it
        // indexes files.
        if (!nodes.isEmpty()) {
            // A cloud folder opens its page; cloud files have no viewer here.
            ContentValues row = nodes.get(position);
            if (isFolder(row)) {
                String name = row.getAsString(Document.COLUMN_DISPLAY_NAME);
                String key = intent.getStringExtra("key");
                Intent next = createIntent(new FolderItem(name, 0, 0L, 0L, name), false, key);
                // Replaces createIntent's root uri with "/" plus the row's id, which the next
                // page's onCreate turns back into that id.
                next.setData(UriUtils.buildRemoteUri(key, "/" + row.getAsString(Document.COLUMN_DOCUMENT_ID)));
                activity.showFragment(DriveFragment.class, next, null);
            }
            return;
        }
        File f = files.get(position);
        if (f.isDirectory()) {
            FolderItem folder = new FolderItem(f.getName(), 0, 0L, f.lastModified(), f.getName());
            // The folder's path goes in as key, so the next page lists that path through its file
            // uri.
            activity.showFragment(DriveFragment.class, createIntent(folder, false, f.getPath()), null);
        } else {
            // Files open in the viewer through their file uri.
            activity.showFragment(ViewerFragment.class,
                    GalleryActivity.createIntent(null, Uri.fromFile(f), null), null);
        }
    }
}
