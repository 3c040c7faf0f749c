/*
 * Picture cloud module with id 12 that hands out per-call helpers (backup prefetcher, restorer,
 * deleter, thumbnail loader) and lazily owns one local scanner and one cloud scanner. getModuleId
 * runs the local picture scan and getPageSize runs the cloud scan, each returning that scan's
 * code. The cloud scan refuses to run without stored credentials.
 */
package com.cmcm.cloud.picture;

import android.content.Context;

import com.cmcm.cloud.account.UserCredentials;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.picture.dao.CloudPictureDao2;
import com.cmcm.cloud.prefetch.AbstractCloudModule;
import com.cmcm.cloud.prefetch.BatchLoader;
import com.cmcm.cloud.prefetch.CloudDataSource;
import com.cmcm.cloud.prefetch.CloudModule;
import com.cmcm.cloud.prefetch.ItemChangeListener;
import com.cmcm.cloud.prefetch.Prefetcher;
import com.cmcm.cloud.prefetch.Selector;

public class CloudSyncManager extends AbstractCloudModule implements CloudModule {

    private Context context;

    private UserCredentials account;
    private LocalMediaScanner cache;
    private CloudDataSource dataSource;
    private CloudScanner scanner;

    public CloudSyncManager(Context context) {
        super(12);
        this.context = context;
        // The store and both scanners are given the application context rather than the context
        // passed in.
        CloudPictureDao2 store = CloudPictureDao2.getInstance(this.context.getApplicationContext());
        dataSource = new PictureDataSource(store);
        account = UserCredentials.getInstance();
    }

    @Override
    public Prefetcher getPrefetcher() {
        return new PictureBackupPrefetcher(context);
    }

    @Override
    public Selector getSelector() {
        return new PictureRestorer(context);
    }

    @Override
    public BatchLoader getLoader() {
        // Each call builds a new deleter, which uses this module's id as the type in its callback
        // events.
        return new CloudDeleter(this, context);
    }

    /**
     * Synchronized lazy creation keeps one local scanner per manager even when threads call in
     * together; getScanner works the same way.
     */
    private synchronized LocalMediaScanner getCache() {
        if (cache == null) {
            cache = new LocalMediaScanner(context.getApplicationContext());
        }
        return cache;
    }


    @Override
    public int getModuleId() {

        return getCache().scanLocalPictures();
    }

    private synchronized CloudScanner getScanner() {
        if (scanner == null) {
            scanner = new CloudScanner(context.getApplicationContext());
        }
        return scanner;
    }

    @Override
    public int getPageSize() {

        // Returns -100109 before touching the scanner when there are no credentials.
        if(!account.hasCredentials()){
            KLog.error(LogModule.scan, "Not login, stop scanning cloud data");
            return -100109;
        }
        return getScanner().scan();
    }

    @Override
    public CloudDataSource getDataSource() {
        return dataSource;
    }

    @Override
    public void setListener(ItemChangeListener changeListener) {
        // Creates both scanners if needed so that every later scan reports to this listener.
        getCache().setCallback(changeListener);
        getScanner().setListener(changeListener);
    }

    public PictureThumbnailLoader createStore() {
        return new PictureThumbnailLoader(context);
    }

    public String queryCache(String cloudKey) {
        return getCache().resolvePath(cloudKey);
    }
}
