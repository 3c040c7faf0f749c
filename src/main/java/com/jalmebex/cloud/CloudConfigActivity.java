/*
 * Shows a drive's top-level folders as a list and keeps the user's choice of hidden ones. onCreate
 * reads the hidden set from CloudFolderConfig, fetches theme colors and the icon size, and starts
 * DriveListTask; setFolders then fills folders from the root listing. Each click flips a folder
 * between hidden and shown, writes the change to the config at once and redraws the list.
 */
package com.jalmebex.cloud;

import android.app.Activity;
import android.content.ContentValues;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.DocumentsContract.Document;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalmebex.data.FileItem;
import com.jalmebex.data.FolderItem;
import com.jalmebex.ui.fragment.DriveFragment;
import com.jalmebex.ui.fragment.DriveListTask;
import com.jalmebex.util.uri.UriUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The folders of one cloud provider (extra "provider", the drive's key), each with a box that is
 * ticked while the folder shows; unticked folders are kept in the provider's CloudFolderConfig.
 * folders stays null until the root listing (DriveListTask) is set.
 */
public class CloudConfigActivity extends Activity implements AdapterView.OnItemClickListener {

    FolderItem folders;
    Set<String> hiddenFolders;
    int accentColor;
    int textColor;
    Drawable folderIcon;
    int iconSize;
    private CloudFolderConfig config;
    private CloudConfigAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = new CloudFolderConfig(this, getIntent().getStringExtra("provider"));
        // Taken as a new HashSet, so clicks change this set and the config separately, each
        // through its own calls.
        hiddenFolders = new HashSet<>(config.keySet());
        TypedArray a = obtainStyledAttributes(new int[] {android.R.attr.colorAccent, android.R.attr.textColorPrimary});
        accentColor = a.getColor(0, 0);
        textColor = a.getColor(1, 0);
        a.recycle();
        // 24 dp in pixels, truncated: a density of 1.5 gives 36.
        iconSize = (int) (24 * getResources().getDisplayMetrics().density);
        ListView list = new ListView(this);
        adapter = new CloudConfigAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
        new DriveListTask(this, getIntent().getStringExtra("provider")).execute();
    }

    /** The folders among the drive root's rows, each by the remote uri of its id. */
    public void setFolders(ArrayList<ContentValues> rows) {
        String key = getIntent().getStringExtra("provider");
        // A fresh root item on every call, so a second listing replaces the folders instead of
        // adding to them.
        folders = new FolderItem(key, 0, 0L, 0L, key);
        for (ContentValues row : rows) {
            // Only folder rows are kept. Each child's URI is the drive key with "/" plus the
            // document id as its path.
            if (DriveFragment.isFolder(row)) {
                String name = row.getAsString(Document.COLUMN_DISPLAY_NAME);
                folders.insert(new FileItem('D', name, Document.MIME_TYPE_DIR, 0, 0L, 0L, 0L, name,
                        UriUtils.buildRemoteUri(key, "/" + row.getAsString(Document.COLUMN_DOCUMENT_ID))));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** The key of the folder in row position: the path of its URI. */
    static String getFolderName(CloudConfigActivity activity, int position) {
        return UriUtils.toPath(activity.folders.getChildUri(position));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same string is the key in hiddenFolders and in config, so both stay in step.
        String name = getFolderName(this, position);
        // remove returning false means the folder was shown, so it is hidden now; true means it
        // was hidden and is shown again.
        if (!hiddenFolders.remove(name)) {
            hiddenFolders.add(name);
            config.put(name, "");
        } else {
            config.remove(name);
        }
        config.save();
        adapter.notifyDataSetChanged();
    }
}
