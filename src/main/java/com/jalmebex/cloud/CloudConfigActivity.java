package com.jalmebex.cloud;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalmebex.data.FolderItem;
import com.jalmebex.util.uri.UriUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The folders of one cloud provider (extra "provider"), each with a box that is ticked while the
 * folder shows; unticked folders are kept in the provider's CloudFolderConfig. folders stays null
 * until a listing is set.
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
        hiddenFolders = new HashSet<>(config.keySet());
        TypedArray a = obtainStyledAttributes(new int[] {android.R.attr.colorAccent, android.R.attr.textColorPrimary});
        accentColor = a.getColor(0, 0);
        textColor = a.getColor(1, 0);
        a.recycle();
        iconSize = (int) (24 * getResources().getDisplayMetrics().density);
        ListView list = new ListView(this);
        adapter = new CloudConfigAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    /** The key of the folder in row position: the path of its URI. */
    static String getFolderName(CloudConfigActivity activity, int position) {
        return UriUtils.toPath(activity.folders.getChildUri(position));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = getFolderName(this, position);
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
