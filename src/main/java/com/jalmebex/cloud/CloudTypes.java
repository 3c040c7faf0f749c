/*
 * Holds the fixed set of provider entries and builds the picker dialog from them. createAdapter
 * sorts the shared array by group and name, keeps only the requested groups, inserts a label
 * before each group's first member, and hands the list to CloudTypeAdapter. showCloudPicker wraps
 * that adapter in a dialog whose click listener maps the tapped position back to an entry.
 */
package com.jalmebex.cloud;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.widget.BaseAdapter;

import com.jalmebex.PicFolder.R;
import com.jalmebex.ui.activity.ThemeUtils;
import com.jalmebex.ui.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class CloudTypes {

    /**
     * Shared array, sorted in place by getSortedTypes; both synchronized accessors lock on the
     * class, so a sort and a lookup don't interleave.
     */
    private final static CloudType[] types = {
            new Cloud500pxType(),
            new CloudFlickrPublicType(),
            new CloudGdriveType(),
            new CloudDropboxType(),
            new CloudOneDriveType(),
            new CloudBoxType(),
            new CloudOwnCloudType(),
            new CloudAmazonType(),
            new CloudSambaType(),
            new CloudPicasaType(),
            new CloudFlickrType(),
    };

    /**
     * Returns the same array it sorted, not a copy, so callers share the current order.
     */
    public static synchronized CloudType[] getSortedTypes(Resources res) {
        Arrays.sort(types, new CloudTypeComparator(res));
        return types;
    }

    /**
     * Linear scan that returns the first entry with that provider, or null when there is none, as
     * for NONE or BAIDU.
     */
    public static synchronized CloudType findType(CloudProvider provider) {
        for (CloudType type : types) {
            if (type.provider == provider) {
                return type;
            }
        }
        return null;
    }

    /**
     * A null groups array is not handled here; createAdapter checks for null before calling.
     */
    public static boolean contains(int[] groups, int value) {
        for (int group : groups) {
            if (group == value) {
                return true;
            }
        }
        return false;
    }

    public static BaseAdapter createAdapter(Context context, int[] groups) {
        Resources res = context.getResources();
        final int cpColor = ThemeUtils.getAttrColor(context, android.R.attr.textColorPrimary);
        final int csColor = ThemeUtils.getAttrColor(context, android.R.attr.textColorSecondary);
        final int pad = res.getDimensionPixelSize(R.dimen.button_padding);
        // Horizontal padding is twice the button padding, and the icon fills the button height
        // minus it, so a 48px height with 8px padding gives a 32px icon.
        final int hpad = pad * 2;
        final int icSize = res.getDimensionPixelSize(R.dimen.button_height) - hpad;
        // -1 matches no group, so the first kept entry always gets a label.
        int group = -1;
        ArrayList<CloudType> list = new ArrayList<>(types.length);
        for (CloudType type : getSortedTypes(res)) {
            // A null groups array keeps every group; {GROUP_CLOUD} keeps only the cloud entries.
            if (groups != null && !contains(groups, type.group)) continue;

            // Check if current item is the first item of this group, add group label before it.
            if (group != type.group) {
                group = type.group;
                // Sorting keeps each group contiguous, so each group gets one label, which keeps
                // the default GROUP_NONE, logoRes 0 and a null provider.
                CloudType label = new CloudType();
                switch (type.group) {
                    case CloudType.GROUP_ALBUM:
                        label.nameRes = R.string.cloud_catalog_album;
                        break;
                    case CloudType.GROUP_CLOUD:
                        label.nameRes = R.string.cloud_catalog_drive;
                        break;
                    case CloudType.GROUP_SUBSCRIBE:
                        label.nameRes = R.string.cloud_catalog_subscription;
                        break;
                }
                list.add(label);
            }
            list.add(type);
        }

        return new CloudTypeAdapter(list, context, hpad, pad, csColor, cpColor, res, icSize);
    }

    public static void showCloudPicker(Context context, int[] groups, final CloudSelectListener listener) {
        final BaseAdapter adapter = createAdapter(context, groups);
        // The dialog and the click listener share one adapter, so a tapped position indexes the
        // same list that was shown.
        Dialog d = DialogUtils.createDialogWithListener(context, R.string.add,
                adapter,
                new CloudTypeClickListener(listener, adapter)
        );
        DialogUtils.showDialog(d);
    }
}
