/*
 * Keeps the login state, account space and cloud photo summary in CloudSettings2 in step with
 * AccountPrefs and the picture database. Changes are broadcast to receivers in the app's own
 * package. The public updates are synchronized on the class, so they do not interleave.
 * updateUserData and updateCloudPictureData first call updateFirstTimeData. That method fills
 * everything in when the loaded config is null, invalid or cached. Either caller stops there when
 * it returns true. Info changes and thumbnail changes go out as separate broadcasts.
 */
package com.cmcm.cloud.engine;

import android.content.Context;
import android.content.Intent;

import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.common.util.CloudCacheDirs;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.config.CloudSettings2;
import com.cmcm.cloud.config.UpdateData;
import com.cmcm.cloud.picture.dao.CloudPictureDao2;
import com.cmcm.cloud.picture.dao.PictureTaskDao;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.picture.query.BaseQuery;
import com.cmcm.cloud.picture.query.PictureListQuery;

import java.util.List;

public class PictureStatusUpdater {

    /**
     * Stores the login state and account space, or resets the settings on logout.
     */
    public static synchronized void updateLoginStatus(Context context, boolean loggedIn) {
        if (loggedIn) {
            // Both branches end with the info broadcast, so listeners also hear about logouts.
            applyLoginData(CloudSettings2.getInstance(context), AccountPrefs.getInstance(context));
        } else {
            CloudSettings2.getInstance(context).resetToDefaults();
        }

        notifyInfoUpdate(context);
        KLog.debug(LogModule.alone, "SimplePictureStatus updateLoginStatus");
    }

    /**
     * Stores the given space values unless first-time data had to be filled in.
     */
    public static synchronized void updateUserData(Context context, long totalSpace, long leftSpace) {
        CloudSettings2 settings = CloudSettings2.getInstance(context);
        UpdateData data = settings.loadConfig();
        // True means the config was null, invalid or cached. Either it was just filled from
        // AccountPrefs, or the user is logged out. In both cases the passed space values are
        // discarded.
        if (updateFirstTimeData(context, data)) {
            return;
        }

        settings.setTotalSpace(totalSpace);
        settings.setLeftSpace(leftSpace);

        notifyInfoUpdate(context);
        KLog.debug(LogModule.alone, "SimplePictureStatus updateUserData");
    }

    /**
     * Refreshes the stored cloud photo count and thumbnail.
     */
    public static synchronized void updateCloudPictureData(Context context) {
        CloudSettings2 settings = CloudSettings2.getInstance(context);
        UpdateData data = settings.loadConfig();
        if (updateFirstTimeData(context, data)) {
            return;
        }

        CloudPictureDao2 pictureDao = CloudPictureDao2.getInstance(context);
        int pictureCount = getPictureCount(pictureDao);
        // The count is saved and broadcast only when it differs from the stored value. For
        // example, stored 3 and counted 3 sends nothing.
        if (pictureCount != data.getCloudPhotoNum()) {
            CloudSettings2.getInstance(context).setCloudPhotoNum(pictureCount);
            notifyInfoUpdate(context);
        }

        // With no cloud pictures, the thumbnail fields are overwritten with those of a new, empty
        // item, and the thumb broadcast is sent on every such call.
        if (pictureCount == 0) {
            CloudMediaItem thumbPhoto = new CloudMediaItem();
            applyCloudPictureData(settings, thumbPhoto);
            notifyThumbUpdate(context);
        } else {
            List<CloudMediaItem> list = queryFirstPicture(pictureDao);
            // The thumbnail is rewritten only when the query returned exactly one item and its id
            // differs from the stored one. For example, stored id 17 and first item 18 rewrites it
            // and broadcasts.
            if (list != null && list.size() == 1) {
                /* update thumb if it changed */
                CloudMediaItem thumb = list.get(0);
                if (data.getPhotoId() != thumb.getId()) {
                    applyCloudPictureData(settings, thumb);
                    notifyThumbUpdate(context);
                }
            }
        }

        KLog.debug(LogModule.alone, "SimplePictureStatus updateCloudPictureData");
    }

    public static boolean updateFirstTimeData(Context context, UpdateData data) {
        // Returns false only for a non-null, valid, uncached config, which lets callers go on with
        // their normal update.
        if (data != null && data.isValid() && !data.isCached()) {
            return false;
        }

        CloudSettings2 settings = CloudSettings2.getInstance(context);
        AccountPrefs account = AccountPrefs.getInstance(context);
        // When logged out nothing is written, but true is still returned, so callers skip their
        // update.
        if (!account.isLoggedIn()) {
            return true;
        }

        applyLoginData(settings, account);

        /* fill in cloud picture data if any */
        CloudPictureDao2 pictureDao = CloudPictureDao2.getInstance(context);
        // Unlike updateCloudPictureData, the count is written and the info broadcast is sent
        // unconditionally here.
        settings.setCloudPhotoNum(getPictureCount(pictureDao));
        notifyInfoUpdate(context);

        List<CloudMediaItem> list = queryFirstPicture(pictureDao);
        if (list != null && list.size() == 1) {
            applyCloudPictureData(settings, list.get(0));
            notifyThumbUpdate(context);
        }

        KLog.info(LogModule.alone, "SimplePictureStatus updateFirstTimeData");
        return true;
    }

    private static int getPictureCount(CloudPictureDao2 pictureDao) {
        // Counts over a PictureListQuery with no range set.
        return ((PictureTaskDao) pictureDao).count(new PictureListQuery());
    }

    private static List<CloudMediaItem> queryFirstPicture(CloudPictureDao2 pictureDao) {
        BaseQuery query = new PictureListQuery();
        // Callers rely on this range of 0 to 1 when they check for a list of exactly one item.
        query.setRange(0L, 1L);
        return ((PictureTaskDao) pictureDao).query(query);
    }

    private static void applyCloudPictureData(CloudSettings2 settings, CloudMediaItem thumb) {
        settings.setPhotoId(thumb.getId());
        settings.setPhotoThumbPath(thumb.getLocalFilePath());
        settings.setTakeTime(thumb.getCreatedAt());
        settings.setOrientation(thumb.getRetryCount());
        settings.setServerUniqueKey(thumb.getTag());
    }

    private static void applyLoginData(CloudSettings2 settings, AccountPrefs account) {
        settings.setLogin(account.isLoggedIn());
        settings.setTotalSpace(account.getSpaceQuota());
        settings.setLeftSpace(account.getSpaceLeftSize());
    }

    private static void notifyThumbUpdate(Context context) {
        KLog.debug(LogModule.alone, "notifyPictureThumbUpdate");
        Intent intent = new Intent();
        intent.setAction("com.cmcm.cloud.picture.thumb");
        // setPackage limits delivery to receivers in the package from
        // CloudCacheDirs.getPackageName. An exception from sendBroadcast is logged and not
        // rethrown.
        intent.setPackage(CloudCacheDirs.getPackageName());
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            KLog.error(LogModule.alone, "Error send thumb update broadcast");
        }
    }

    private static void notifyInfoUpdate(Context context) {
        KLog.debug(LogModule.alone, "notifyPictureInfoUpdate");
        Intent intent = new Intent();
        intent.setAction("com.cmcm.cloud.picture.info");
        intent.setPackage(CloudCacheDirs.getPackageName());
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            KLog.error(LogModule.alone, "Error send info update broadcast");
        }
    }

}
