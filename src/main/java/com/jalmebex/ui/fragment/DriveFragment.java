package com.jalmebex.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalmebex.PicFolder.GalleryActivity;
import com.jalmebex.PicFolder.R;
import com.jalmebex.data.FolderItem;
import com.jalmebex.ui.gallery.BaseFragment;
import com.jalmebex.ui.gallery.ViewerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A page that browses a drive: the folders and files of one directory, folders first, each group
 * by name. A folder opens another drive page, a file opens the viewer.
 */
public class DriveFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    protected final ArrayList<File> files = new ArrayList<File>();

    /**
     * The intent of the page that shows folder; key is the drive's key, its root path for a local
     * drive.
     */
    public static Intent createIntent(FolderItem folder, boolean root, String key) {
        Intent intent = new Intent();
        intent.setData(Uri.fromFile(new File(key)));
        intent.putExtra("title", folder.getName());
        intent.putExtra("root", root);
        intent.putExtra("key", key);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.drive_page);
        File dir = getDirectory();
        String name = intent.getStringExtra("title");
        setTitle(name != null ? name : dir.getName());
        File[] list = dir.listFiles();
        if (list != null) {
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
            names.add(f.isDirectory() ? f.getName() + File.separator : f.getName());
        }
        ListView list2 = (ListView) findView(R.id.file_list);
        list2.setEmptyView(findView(R.id.empty_text));
        list2.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
        list2.setOnItemClickListener(this);
    }

    /** The directory the page lists: the path of the intent's file uri. */
    protected File getDirectory() {
        return new File(intent.getData().getPath());
    }

    /** Hidden entries are left out. */
    protected boolean accept(File f) {
        return !f.getName().startsWith(".");
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        File f = files.get(position);
        if (f.isDirectory()) {
            FolderItem folder = new FolderItem(f.getName(), 0, 0L, f.lastModified(), f.getName());
            activity.showFragment(DriveFragment.class, createIntent(folder, false, f.getPath()), null);
        } else {
            activity.showFragment(ViewerFragment.class,
                    GalleryActivity.createIntent(null, Uri.fromFile(f), null), null);
        }
    }
}
