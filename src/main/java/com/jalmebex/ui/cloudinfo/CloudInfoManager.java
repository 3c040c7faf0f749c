/*
 * Keeps one shared summary of the user's cloud album for the UI: login state, quota, picture count
 * and the newest cloud picture. These are held in an UpdateData that is either loaded from stored
 * settings or rebuilt from the account and record queries. Callers get the instance through
 * getInstance and run initialize once; after that, picture broadcasts handled by CloudInfoReceiver
 * drop the thumbnail and refresh the data. fillViewTexts turns that state into three lines of item
 * text, while the thumbnail, colour fills, icons and arrow frames are decoded lazily, cached in
 * fields and released by the recycle methods. Static helpers compare the current quota with values
 * stored in UiPreferences to decide whether a space-growth animation should play.
 */
package com.jalmebex.ui.cloudinfo;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.PicFolder.R;
import com.jalmebex.e.bitmap.BitmapUtils;
import com.jalmebex.e.bitmap.PooledBitmapOptions;
import com.jalmebex.imaging.io.ImageFile;
import com.jalmebex.ui.backup.helper.BackupScheduler;
import com.jalmebex.ui.backup.helper.FileSizeFormat;
import com.jalmebex.ui.backup.image.ThumbnailStore;
import com.jalmebex.ui.gallery.ThumbnailSizes;
import com.jalmebex.ui.gallery.UiConstants;
import com.jalmebex.ui.view.BitmapHelper;
import com.jalmebex.ui.view.ItemHolder;
import com.cmcm.cloud.account.AccountPrefs;
import com.cmcm.cloud.config.CloudSettings2;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.config.UpdateData;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.picture.entity.CloudMediaItem;
import com.cmcm.cloud.manager.CloudManager;
import com.cmcm.cloud.manager.CloudRecordQuery;
import com.cmcm.cloud.manager.DefaultPictureManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 云相册信息管理器
 */
public class CloudInfoManager {

    /**
     * 蓝色背景bitmap
     */
    private Bitmap blueBitmap;
    /**
     * 灰色背景bitmap
     */
    private Bitmap grayBitmap;
    /**
     * Locker安全锁Bitmap
     */
    private Bitmap lockerIcon;
    /**
     * 云相册缩略图
     */
    private Bitmap thumbBitmap;
    /**
     * 云图标
     */
    private Bitmap cloudIcon;
    /**
     * 占位图片
     */
    private Bitmap placeholderBitmap;

    /**
     * 向上的箭头6帧
     */
    private ArrayList arrowFrames;
    /**
     * 显示动画标志
     */
    private boolean animating = false;
    /**
     * 云视图的动画
     */
    private boolean animationPending = true;

    /**
     * 空间信息
     */
    private String spaceInfo = "";
    /**
     * 最新图片的时间文字
     */
    private String usedSpaceText = "";

    /**
     * 云配置
     */
    private UpdateData cloudConfig = null;

    /**
     * 信息管理器
     */
    private static CloudInfoManager instance;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private CloudInfoManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares the cached config, texts and bitmaps.
     */
    public static CloudInfoManager getInstance() {
        if (instance == null) {
            instance = new CloudInfoManager();
        }
        return instance;
    }

    /**
     * 最新一张云相册图片
     */
    private CloudMediaItem currentPicture;

    /**
     * 信息接收器
     */
    private CloudInfoReceiver receiver = null;

    /**
     * Set by initialize and cleared by no method here, so recycleAll does not allow a second
     * initialization.
     */
    private boolean initialized = false;
    public static boolean enabled = false;

    /**
     * Marker stored as the package name of a picture rebuilt from stored config in loadSpaceInfo;
     * loadThumb compares against it to decide whether that picture's parent path holds the stored
     * thumbnail path.
     */
    private String createPackageKey = "file_create_package_name";

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Runs only once per instance. The flag is set before loading, so a repeat call does nothing
     * even if loading failed. When no usable stored config exists, a fresh query runs. Otherwise
     * the stored numbers only rebuild the space text. The thumbnail is then loaded at the size for
     * the current display mode, and the receiver of the engine's picture broadcasts registered.
     */
    public void initialize() {
        if (!initialized) {
            initialized = true;
            // loadSpaceInfo also replaces cloudConfig, so both the query branch and the text
            // rebuild below work on the freshly loaded data.
            if (!loadSpaceInfo()) {
                // 没有本地配置信息，从云端查询
                updateSpaceInfo();
            } else {
                // A usable stored config already holds the quota numbers, but spaceInfo starts
                // empty, so only the display string has to be rebuilt.
                spaceInfo = buildSpaceInfo();
            }

            // 获取缩略图
            int displayType = resolveDisplayType();
            // The returned bitmap is ignored here; the call fills thumbBitmap for getCurrentThumb.
            // Nothing loads while currentPicture is null, for example when logged out.
            getThumb(displayType);

            // The manager reference must be set before registering, because onReceive calls it
            // directly.
            receiver = new CloudInfoReceiver();
            receiver.infoManager = this;
            IntentFilter filter = new IntentFilter("com.cmcm.cloud.picture.info");
            filter.addAction("com.cmcm.cloud.picture.thumb");
            // Registered on the application context, so broadcasts reach the manager regardless of
            // which screen is open.
            QuickApp.getAppContext().registerReceiver(receiver, filter);
        }
    }

    /**
     * 更新云信息
     */
    public void updateSpaceInfo() {
        // 是否登录
        boolean isLogin = CloudManager.getInstance().isLoggedIn();
        // An existing config is updated in place, keeping every field this method does not set.
        if (cloudConfig == null) {
            cloudConfig = new UpdateData();
        }
        // When logged out only the login flag changes; the count, spaceInfo and the time text keep
        // their previous values.
        cloudConfig.setLogin(isLogin);
        if (isLogin) {
            AccountPrefs accountPrefs = CloudManager.getAccountManager();
            // 剩余空间
            long leftSize = accountPrefs.getSpaceLeftSize();
            cloudConfig.setLeftSpace(leftSize);
            // 总共存储空间
            long totalSize = accountPrefs.getSpaceQuota();
            cloudConfig.setTotalSpace(totalSize);

            // 云相册总数
            int cloudPictureCount = CloudRecordQuery.getInstance().countItemsOfType(5);
            // The count is cached so getCloudPictureCount and the item texts need no further query
            // while a config exists.
            cloudConfig.setCloudPhotoNum(cloudPictureCount);

            // 空间信息
            spaceInfo = buildSpaceInfo();

            // 最新一张相册图
            loadCurrentPicture();
            // When the query finds no picture, the config keeps its earlier photo fields, so the
            // time text below still uses the older take time.
            if (this.currentPicture != null) {
                // The picture's retry count is saved as the config's orientation; loadSpaceInfo
                // copies it back into the retry count, and loadThumb passes it on as the decode
                // height.
                cloudConfig.setOrientation(currentPicture.getRetryCount());
                cloudConfig.setServerUniqueKey(currentPicture.getTag());
                cloudConfig.setPhotoId(currentPicture.getId());
                cloudConfig.setTakeTime(currentPicture.getCreatedAt());
            }
            // Take time is in milliseconds and formatTime gets seconds, e.g. 3,600,000 becomes
            // 3,600.
            usedSpaceText = UiConstants.formatTime((int) (cloudConfig.getTakeTime() / 1000));

            KLog.debug(LogModule.alone, "tobin updateSpaceInfo " +
                    "mCloudPictureCount: " + cloudConfig.getCloudPhotoNum() +
                    " mSpaceInfoStr: " + spaceInfo);
        }
    }

    /**
     * Used space is total minus left, so this equals the left space: total 1000 and left 300 give
     * used 700 and a result of 300. The values come from the config when present, else live from
     * the account.
     */
    public long getFreeSpace() {
        return getTotalSpace() - getUsedSpace();
    }

    /**
     * 加载云信息
     */
    public boolean loadSpaceInfo() {
        // Returns true only when the stored config is valid and is either logged out or carries a
        // photo id of zero or more with a non-empty tag; every other path returns false, which
        // makes initialize query the cloud.
        if (QuickApp.getAppContext() != null) {
            // Replaces any config already held with the stored one.
            cloudConfig = CloudSettings2.getInstance(QuickApp.getAppContext()).loadConfig();
            if (cloudConfig == null) {
                // With nothing stored an empty config is kept, and false is returned below.
                cloudConfig = new UpdateData();
            } else {
                if (!cloudConfig.isValid()) {
                    return false;
                }
                if (!cloudConfig.isLogin()) {
                    // A logged-out config needs no picture, so it counts as usable.
                    return true;
                }
                long photoId = cloudConfig.getPhotoId();
                String tag = cloudConfig.getServerUniqueKey();
                if (photoId >= 0 && !TextUtils.isEmpty(tag)) {
                    // Rebuilds the newest picture from stored fields so its thumbnail can load
                    // without a database query; the parent path carries the stored thumbnail path.
                    currentPicture = new CloudMediaItem();
                    currentPicture.setId(cloudConfig.getPhotoId());
                    currentPicture.setParentPath(cloudConfig.getPhotoThumbPath());
                    currentPicture.setCreatedAt(cloudConfig.getTakeTime());
                    currentPicture.setTag(cloudConfig.getServerUniqueKey());
                    currentPicture.setRetryCount(cloudConfig.getOrientation());
                    // Marks the item so loadThumb reads the thumbnail path from its parent path.
                    currentPicture.setPackageName(createPackageKey);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Ending an animation re-arms animationPending, which shouldShowSpaceAnimation returns while
     * no animation runs.
     */
    public void setAnimating(boolean animating) {
        this.animating = animating;
        if (!animating) {
            this.animationPending = true;
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Created once as a 1x1 ARGB bitmap whose only pixel is 0, fully transparent; later calls
     * return that same bitmap until recycleAll clears it.
     */
    public Bitmap getPlaceholderBitmap() {
        if (placeholderBitmap == null) {
            Bitmap zeroBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            int color = 0;
            zeroBitmap.setPixel(0, 0, color);
            placeholderBitmap = zeroBitmap;
        }
        return placeholderBitmap;
    }

    /**
     * 从一个文本显示成第一行，第二行，第三行
     *
     * @param holder item容器
     * @param arg   调用场景
     */
    public void fillViewTexts(ItemHolder holder, int arg) {
        // Fills texts[0] with line1, texts[1] with title and texts[2] with line2; nothing happens
        // without a holder or its texts array.
        if (holder != null && holder.texts != null) {
            String title = getSpaceLabel();
            if (title == null) {
                title = "";
            }
            int cloudCount = getCloudPictureCount();
            String shareTitle = QuickApp.getAppContext().getString(R.string.cmcm_cloud_share_new_title_2g);
            String line1;
            // The default first line is the bare count, or empty for an empty album; arg values
            // other than 0 and 2 keep this default.
            if (cloudCount > 0) {
                line1 = cloudCount + "";
            } else {
                line1 = "";
            }
            String line2 = getUsedSpaceLabel();
            // Scene 0: logged in, the count with the space text in parentheses, replaced by the
            // account label (or the space text if the label is empty) when no space is left;
            // logged out, the share title.
            if (arg == 0) {
                if (isCloudEnabled()) {
                    line1 = getCloudPictureCountText();
                    if (getFreeSpace() <= 0) {
                        //容量不足
                        if (TextUtils.isEmpty(title)) {
                            line1 = getSpaceInfo();
                        }else{
                            line1 = title;
                        }
                    }
                } else {
                    line1 = shareTitle;
                }
            }

            // Logged in, the second line becomes the space text whenever there are pictures or no
            // account label, so the label shows only for an empty album. Example in scene 0 with
            // 12 pictures, space text 'A / B' and free space: '12 (A / B)', 'A / B', then the time
            // text.
            if (isCloudEnabled()) {
                shareTitle = getSpaceInfo();
                if (cloudCount > 0 || TextUtils.isEmpty(title)) {
                    title = shareTitle;
                }
            } else {
                // Logged out, the second line is the share title.
                title = shareTitle;
            }

            // 引导文字
            if (BackupScheduler.getInstance().getQuota() > 6
                    && !UiPreferences.getInstance().isFirstShowEnterForAutoBack()) {
                // Guidance applies only when more than six photos can be backed up,
                // isFirstShowEnterForAutoBack is false and the cloud space is used up.
                if (CloudInfoManager.getInstance().getFreeSpace() <= 0) {
                    // In scene 2 the lines become the space text in parentheses (logged in only),
                    // the preserve-memories title and the backupable photo count; in other scenes
                    // only logged-out users get the preserve-memories first line.
                    if (arg == 2) {
                        if (isCloudEnabled()) {
                            line1 = "(" + CloudInfoManager.getInstance().getSpaceInfo() + ")";
                        }
                        title = QuickApp.getAppContext().getString(R.string.preserve_your_memories);
                        line2 = BackupScheduler.getInstance().getQuota() + QuickApp.getAppResources().getString(R.string.backupable_photos);
                    } else if (!isCloudEnabled()) {
                        line1 = QuickApp.getAppContext().getString(R.string.preserve_your_memories);
                    }
                }
            }
            holder.texts[0] = line1;
            holder.texts[1] = title;
            holder.texts[2] = line2;
        }
    }

    /**
     * Account options 1 and 2 show the display name, any other option the account name; the label
     * is empty when there is no account manager.
     */
    private String getSpaceLabel() {
        String title = "";
        AccountPrefs accountManager = CloudManager.getAccountManager();
        if (accountManager != null) {
            if (accountManager.getAccountOption() == 1 ||
                    accountManager.getAccountOption() == 2) {
                title = accountManager.getDisplayName();
            } else {
                title = accountManager.getAccountName();
            }
        }
        return title;
    }

    /**
     * 组织空间信息
     *
     * @return String 空间信息
     */
    private String buildSpaceInfo() {
        long leftSize; // 剩余空间
        long totalSize; // 总共存储空间
        long usedSize; // 已使用空间
        // Prefers the cached config; without one it reads the live account values.
        if (cloudConfig != null) {
            leftSize = cloudConfig.getLeftSpace();
            totalSize = cloudConfig.getTotalSpace();
        } else {
            leftSize = CloudManager.getAccountManager().getSpaceLeftSize();
            totalSize = CloudManager.getAccountManager().getSpaceQuota();
        }
        // Used space is derived, e.g. total 1,000 and left 600 give 400; both totals are then
        // formatted by FileSizeFormat.
        usedSize = totalSize - leftSize;
        String totalStr = FileSizeFormat.formatSize(totalSize);
        String usedStr = FileSizeFormat.formatSize(usedSize);
        // "417.11 MB / 1000 MB", "已使用空间/总共存储空间"
        return usedStr + " / " + totalStr;
    }

    /**
     * 获取总空间大小
     *
     * @return 总空间大小(字符串形式)
     */
    public String getTotalSpaceText() {
        // Zero when no config exists, whereas getTotalSpace falls back to the account quota.
        long totalSize = cloudConfig != null ? cloudConfig.getTotalSpace() : 0;
        return FileSizeFormat.formatSize(totalSize);
    }

    /**
     * 加载最上面一幅图
     */
    private void loadCurrentPicture() {
        int type = 0;
        int limit = 1; // 获取数量
        // Asks for at most one picture of type 0 over the whole time range from 0 to
        // Long.MAX_VALUE; the first returned item becomes currentPicture.
        List<CloudMediaItem> recordList = DefaultPictureManager.getInstance().loadPictures2(0,
                Long.MAX_VALUE, type, limit, null);
        if (recordList != null && recordList.size() > 0) {
            currentPicture = recordList.get(0);
        } else {
            // A null or empty result clears the picture, so loadThumb then loads nothing.
            currentPicture = null;
        }
    }

    /**
     * @return int 云相册数量
     */
    public int getCloudPictureCount() {
        // Cached config count when present, otherwise a live count query.
        return cloudConfig != null ? cloudConfig.getCloudPhotoNum() : CloudRecordQuery.getInstance().countItemsOfType(5);
    }

    /**
     * @return String 空间信息
     */
    public String getSpaceInfo() {
        return spaceInfo;
    }

    /**
     * 获取 云相册 数量和空间信息
     *
     * @return String 云相册数量 (空间信息)
     */
    public String getCloudPictureCountText() {
        // With zero pictures the count part is empty, leaving a leading space as in ' (A / B)';
        // with 3 pictures it reads '3 (A / B)'.
        int count = cloudConfig != null ? cloudConfig.getCloudPhotoNum() : CloudRecordQuery.getInstance().countItemsOfType(5);
        String countStr = count > 0 ? count + "" : "";
        return countStr + " (" + spaceInfo + ")";
    }

    public CloudMediaItem getCurrentPicture() {
        return currentPicture;
    }

    /**
     * @return String 最新图片的时间文字，没有云相册时为空
     */
    public String getUsedSpaceLabel() {
        int count = getCloudPictureCount();
        // The newest picture's time text is hidden while the album count is zero.
        return count > 0 ? usedSpaceText : "";
    }

    /**
     * @return boolean 是否登录过
     */
    public boolean isCloudEnabled() {
        // 是否登录过
        return cloudConfig != null ? cloudConfig.isLogin() : CloudManager.getInstance().isLoggedIn();
    }

    public long getUsedSpace() {
        // Live account values are used only when no config exists; the total follows the same rule
        // through getTotalSpace.
        return getTotalSpace() - (cloudConfig != null ? cloudConfig.getLeftSpace() : CloudManager.getAccountManager().getSpaceLeftSize());
    }

    public long getTotalSpace() {
        return cloudConfig != null ? cloudConfig.getTotalSpace() : CloudManager.getAccountManager().getSpaceQuota();
    }

    /**
     * 是否有缩略图
     *
     * @return boolean 是否有缩略图
     */
    public boolean hasThumb() {
        // Looks only in the thumbnail store, not at the stored path that pictures rebuilt by
        // loadSpaceInfo carry.
        String thumb = ThumbnailStore.getThumbPath(currentPicture);
        return !TextUtils.isEmpty(thumb);
    }

    /**
     * 加载缩略图
     *
     * @param type 目标尺寸
     */
    private void loadThumbBitmap(int type, String thumb, int size) {
        try {
            // type is the target edge length and size goes on as the decode height; a failed
            // decode leaves thumbBitmap null once the old one is recycled.
            Bitmap thumbBitmap = decodeBitmap(thumb, type, size);
            // The previous thumbnail is recycled before replacement, so a bitmap obtained from an
            // earlier call must not be drawn afterwards.
            if (this.thumbBitmap != null) {
                this.thumbBitmap.recycle();
            }
            this.thumbBitmap = thumbBitmap;
            if (this.thumbBitmap != null) {
                // If rounding returns null the plain decode is kept.
                Bitmap roundBitmap = BitmapHelper.roundCorners(this.thumbBitmap);
                if (roundBitmap == null) {
                    this.thumbBitmap = thumbBitmap;
                } else {
                    this.thumbBitmap = roundBitmap;
                    // One factor for both axes makes the width match type: a 400-pixel-wide
                    // rounded bitmap with type 200 gives 0.5.
                    float widthRate = (float) type / roundBitmap.getWidth();
                    float heightRate = widthRate;
                    Bitmap scaledBitmap = BitmapHelper.scale(roundBitmap, widthRate, heightRate, size);
                    if (scaledBitmap == null) {
                        this.thumbBitmap = thumbBitmap;
                    } else {
                        roundBitmap.recycle();
                        this.thumbBitmap.recycle();
                        this.thumbBitmap = scaledBitmap;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
    }

    private Bitmap decodeBitmap(String path, int type, int option) {
        // Returns null for an empty path, a missing file, an image that cannot be opened, or any
        // exception or out-of-memory error; an opened image is closed on every path.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        ImageFile image = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            image = ImageFile.open(file, true);
            if (image == null) {
                return null;
            }
            PooledBitmapOptions opts = new PooledBitmapOptions();
            // Requests a square target of type by type pixels.
            opts.outWidth = type;
            opts.outHeight = type;
            opts.decodeHeight = option;
            Bitmap bitmap = BitmapUtils.decodeThumbnail(image, true, 320, opts);
            return bitmap;
        } catch (Exception ex) {
            return null;
        } catch (OutOfMemoryError ex) {
            return null;
        } finally {
            if (image != null) {
                image.close();
            }
        }
    }

    // 回收thumb
    public void recycleThumb() {
        // Nulling the field makes getCurrentThumb return null until the next getThumb decodes
        // afresh.
        if (thumbBitmap != null) {
            thumbBitmap.recycle();
        }
        thumbBitmap = null;
    }

    public Bitmap getThumb(int displayType) {
        // Decodes again on every call and recycles the previous thumbnail; getCurrentThumb returns
        // the cached one without decoding.
        loadThumb(displayType);
        return thumbBitmap;
    }

    public Bitmap getCurrentThumb() {
        return thumbBitmap;
    }

    /**
     * 加载缩略图
     */
    private void loadThumb(int displayType) {
        if (currentPicture != null) {
            String thumb = null;
            // Only pictures rebuilt from stored config carry the marker, so only they use the
            // parent path; otherwise, or when that path is empty, the thumbnail store is asked.
            if (createPackageKey.equals(currentPicture.getPackageName())) {
                thumb = currentPicture.getParentPath();
            }
            if (TextUtils.isEmpty(thumb)) {
                thumb = ThumbnailStore.getThumbPath(currentPicture);
            }
            if (!TextUtils.isEmpty(thumb)) {
                // The picture's retry count is passed as the decode height.
                loadThumbBitmap(displayType, thumb, currentPicture.getRetryCount());
            }
        }
    }

    private void createBlueBitmap(int width, int height) {
        // Builds a pixel array from the given RGB components and wraps it in an RGB_565 bitmap; on
        // failure the field stays null and the next request tries again.
        if (blueBitmap == null) {
            try {
                int[] blue = BitmapHelper.createColorPixels(
                        19, 169, 255, width, height);
                Bitmap bluePixelsWhole = Bitmap.createBitmap(blue, width, height, Bitmap.Config.RGB_565);
                blueBitmap = bluePixelsWhole;
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Created at the size of the first request; later calls with other sizes get that same bitmap
     * until recycleAll clears it.
     */
    public Bitmap getBlueBitmap(int width, int height) {
        if (blueBitmap == null) {
            createBlueBitmap(width, height);
        }
        return blueBitmap;
    }

    private void createGrayBitmap(int width, int height) {
        if (grayBitmap == null) {
            try {
                int[] color = BitmapHelper.createColorPixels(48, 49, 52, width, height);
                Bitmap grayBitmapWhole = Bitmap.createBitmap(color, width, height, Bitmap.Config.RGB_565);
                grayBitmap = grayBitmapWhole;
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same rule as getBlueBitmap: the first requested size is kept until recycleAll.
     */
    public Bitmap getGrayBitmap(int width, int height) {
        if (grayBitmap == null) {
            createGrayBitmap(width, height);
        }
        return grayBitmap;
    }

    private void loadLockerIcon(Context context) {
        if (lockerIcon == null) {
            try {
                lockerIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_locker);
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            }
        }
    }

    public Bitmap getLockerIcon(Context context) {
        // Also reloads after recycleAll or any other recycle, since a recycled bitmap cannot be
        // drawn.
        if (lockerIcon == null || lockerIcon.isRecycled()) {
            loadLockerIcon(context);
        }
        return lockerIcon;
    }

    /**
     * Decodes unconditionally; getCloudIcon calls it only when the icon is missing or recycled, as
     * after recycleCloudBitmaps. A null context leaves the field unchanged.
     */
    private void loadCloudIcon(Context context) {
        if (context != null) {
            try {
                cloudIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_cloud);
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 云相册 图标
     *
     * @param context 应用上下文对象
     * @return Bitmap cloudIcon
     */
    public Bitmap getCloudIcon(Context context) {
        if (cloudIcon == null || cloudIcon.isRecycled()) {
            loadCloudIcon(context);
        }
        return cloudIcon;
    }

    /**
     * Cached auto-backup image; recycleAll does not release it.
     */
    Bitmap autoBackupBitmap;

    private void loadAutoBackupBitmap(Context context) {
        if (context != null) {
            try {
                autoBackupBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.auto_backup_photo);
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            }
        }
    }

    public Bitmap getAutoBackupBitmap(Context context) {
        // Decoded only while the field is null.
        if (autoBackupBitmap == null) {
            loadAutoBackupBitmap(context);
        }
        return autoBackupBitmap;
    }

    /**
     * Cached default auto-backup image, also left alone by recycleAll.
     */
    Bitmap autoBackupDefaultBitmap;

    private void loadAutoBackupDefaultBitmap(Context context) {
        if (context != null) {
            try {
                autoBackupDefaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.auto_backup_photo_default);
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            }
        }
    }

    public Bitmap getAutoBackupDefaultBitmap(Context context) {
        if (autoBackupDefaultBitmap == null) {
            loadAutoBackupDefaultBitmap(context);
        }
        return autoBackupDefaultBitmap;
    }

    /**
     * 加载向上动画图标
     *
     * @param context 应用上下文对象
     */
    private void loadArrowFrames(Context context) {
        // More than five entries means all six frames are present; a shorter list, as after a
        // partial failure or recycleCloudBitmaps, is cleared and decoded again.
        if (arrowFrames == null) {
            arrowFrames = new ArrayList();
        }
        if (arrowFrames.size() > 5) {
            return;
        }
        try {
            arrowFrames.clear();
            arrowFrames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_cloud_arr_top_0));
            arrowFrames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_cloud_arr_top_1));
            arrowFrames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_cloud_arr_top_2));
            arrowFrames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_cloud_arr_top_3));
            arrowFrames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_cloud_arr_top_4));
            arrowFrames.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_cloud_arr_top_5));
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获得向上动画图标
     *
     * @param context 应用上下文对象
     * @return ArrayList arrowFrames
     */
    public ArrayList getArrowFrames(Context context) {
        // Same six-frame test as loadArrowFrames, so a complete list is returned without decoding.
        if (arrowFrames == null || arrowFrames.size() <= 5) {
            loadArrowFrames(context);
        }
        return arrowFrames;
    }

    /**
     * 回收Bitmap资源
     */
    private void recycleBitmaps(Bitmap bitmap, ArrayList bitmapList) {
        // Recycles the single bitmap and every list entry, then empties the list so getArrowFrames
        // reloads; the bitmap field itself is not nulled, which is why getCloudIcon checks
        // isRecycled.
        try {
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (bitmapList != null) {
                for (int index = 0; index < bitmapList.size(); index++) {
                    Bitmap bt = (Bitmap) bitmapList.get(index);
                    if (bt != null) {
                        bt.recycle();
                    }
                }
                bitmapList.clear();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 回收云相册图片
     */
    public void recycleCloudBitmaps() {
        recycleBitmaps(cloudIcon, arrowFrames);
    }

    /**
     * 回收全部bitmap资源
     */
    public void recycleAll() {
        KLog.debug(LogModule.alone, "tobin recycleBitmapCloudAll");
        try {
            // Clearing the picture stops loadThumb until updateSpaceInfo or loadSpaceInfo sets it
            // again; cloudConfig and the text fields are kept.
            currentPicture = null;
            if (blueBitmap != null) {
                blueBitmap.recycle();
                blueBitmap = null;
            }
            if (thumbBitmap != null) {
                thumbBitmap.recycle();
                thumbBitmap = null;
            }
            if (placeholderBitmap != null) {
                placeholderBitmap.recycle();
                placeholderBitmap = null;
            }
            if (grayBitmap != null) {
                grayBitmap.recycle();
                grayBitmap = null;
            }

            if (lockerIcon != null) {
                lockerIcon.recycle();
                lockerIcon = null;
            }
            // Cloud icon and arrow frames go last; the two auto-backup bitmaps are not touched.
            recycleCloudBitmaps();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
    }

    //<editor-fold desc="空间动画">
    private static final long SPACE_ANIMATION_LIMIT_SIZE = 1024 * 1024 * 1024;

    /**
     * 1024^3 times 1000, which is 1,073,741,824,000 bytes, is how far the quota must grow before
     * the animation shows; the int product 1,073,741,824 still fits before widening to long.
     */
    private static final long SPACE_ANIMATION_LIMIT_SIZE_SIZE = SPACE_ANIMATION_LIMIT_SIZE * 1000L;

    /**
     * 判断云空间变化提示信息动画
     *
     * @return 是否显示
     */
    public static boolean isNeedToShowMainPageSpaceAnimation() {
        long nowSpace = getCurrentSpace();
        long lastSpace = getLastMainPageSpace(); // 记录上次的空间信息
        KLog.debug(LogModule.alone, "tobin isNeedToShowMainPageSpaceTextInfoAnimation " +
                "nowSpace: " + nowSpace +
                " lastSpace = " + lastSpace);
        // The stored value read here is written by saveCurrentSpaceAsGallery and cleared by
        // resetGallerySpace.
        return isSpaceAnimationNeeded(nowSpace, lastSpace);
    }

    public static boolean isNeedToShowCloudGallerySpaceAnimation() {
        long nowSpace = getCurrentSpace();
        long lastSpace = getLastGallerySpace(); // 记录上次的空间信息
        KLog.debug(LogModule.alone, "tobin isNeedToShowCloudGallerySpaceTextInfoAnimation " +
                "nowSpace: " + nowSpace +
                " lastSpace = " + lastSpace);
        // The stored value read here is written by saveCurrentSpaceAsMainPage and cleared by
        // resetMainPageSpace.
        return isSpaceAnimationNeeded(nowSpace, lastSpace);
    }

    private static boolean isSpaceAnimationNeeded(long nowSpace, long lastSpace) {
        boolean isNeedShow = false;
        // Logged-out users never get the animation.
        if (CloudManager.getInstance().isLoggedIn()) {
            // Whole gibibytes, used only for the log line.
            long lastSpaceTemp = lastSpace / 1024 / 1024 / 1024;
            KLog.debug(LogModule.alone, "tobin isNeedToShowSpaceTextInfoAnimation " +
                    "lastSpace: " + lastSpaceTemp);
            // 如果当前空间比上次判断的空间多SPACE_ANIMATION_LIMIT_SIZE_SIZE才返回true
            if ((nowSpace - lastSpace) >= SPACE_ANIMATION_LIMIT_SIZE_SIZE) {
                // Example: last 0 after a reset and now 1,099,511,627,776 differ by more than the
                // limit, so true; last 10 GiB and now 20 GiB do not.
                isNeedShow = true; // 如果有升级显示动画
            }
        }
        return isNeedShow;
    }

    /**
     * 显示容量动画
     */
    public static boolean shouldShowSpaceAnimation() {
        boolean isNeedShow = false;
        boolean anim = isNeedToShowMainPageSpaceAnimation();
        boolean animating = getInstance().isAnimating();
        // Only the main-page check counts here; a running animation or a cleared animationPending
        // yields false.
        if (anim && !animating) {
            isNeedShow = getInstance().animationPending;
        }
        return isNeedShow;
    }

    public static long getCurrentSpace() {
        long space = 0;
        // Only the quota counts, with 0 when there are no account preferences; used space plays no
        // part.
        AccountPrefs accountPrefs = CloudManager.getInstance().getAccountManager();
        if (accountPrefs != null) {
            space = accountPrefs.getSpaceQuota();
        }
        return space;
    }

    /**
     * 获得最近空间
     *
     * @return long 最近云相册所有内部的空间
     */
    public static long getLastGallerySpace() {
        return UiPreferences.getInstance().getCloudGallerySpaceAll();
    }

    /**
     * 设置当前空间为最近空间
     */
    public static void saveCurrentSpaceAsMainPage() {
        UiPreferences.getInstance().setCloudGallerySpaceAll(getCurrentSpace());
    }

    public static void resetMainPageSpace() {
        UiPreferences.getInstance().setCloudGallerySpaceAll(0);
    }

    /**
     * 获得最近空间
     *
     * @return long 最近空间
     */
    public static long getLastMainPageSpace() {
        return UiPreferences.getInstance().getLastSpaceAll();
    }

    /**
     * 设置当前空间为最近空间
     */
    public static void saveCurrentSpaceAsGallery() {
        UiPreferences.getInstance().setLastSpaceAll(getCurrentSpace());
    }

    public static void resetGallerySpace() {
        UiPreferences.getInstance().setLastSpaceAll(0);
    }

    /**
     * 判断是否本地
     *
     * @return 是否本地
     */
    public boolean isLocalOnly() {
        // Always false.
        return false;
    }

    //</editor-fold>

    /**
     * 按当前显示模式取缩略图尺寸
     */
    private int resolveDisplayType() {
        // Modes 0, 1, 3 and any unlisted mode use the grid item size; mode 2 uses the first entry
        // of ThumbnailSizes.
        int type = QuickApp.viewSettings.getDisplayMode();
        int displayType = QuickApp.gridMetrics.itemSize;
        switch (type) {
            case 0:
            case 1:
            case 3:
                displayType = QuickApp.gridMetrics.itemSize;
                break;
            case 2:
                int[] types = ThumbnailSizes.getSizes();
                displayType = types[0];// Image view size
                break;
        }
        return displayType;
    }

    public String getLocaleCode(Context context) {
        // Falls back to 'en' when the locale is null or reading it throws.
        String language = "en";
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            if (locale != null) {
                language = locale.getLanguage();
                String country = locale.getCountry();

                // Country TW maps to 'rTW' for any language, while HK and CN map only with
                // language zh: zh-HK gives 'rTW', zh-CN 'rCN', en-HK stays 'en'.
                if (TextUtils.equals("TW", country)) {
                    language = "rTW";
                }
                if (TextUtils.equals("HK", country) && TextUtils.equals("zh", language)) {
                    language = "rTW";
                }
                if (TextUtils.equals("CN", country) && TextUtils.equals("zh", language)) {
                    language = "rCN";
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return language;
    }

}
