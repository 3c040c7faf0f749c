/*
 * Process-wide preference store for UI state, named after the package plus _ui_preferences. It
 * holds tip visibility, first-run markers, report timestamps, cloud-space results and promotion
 * flags. Every accessor maps to one fixed key string with its own default, which is returned when
 * the key has never been written, and paired setters and getters use the same key. getInstance is
 * synchronized and builds the single instance on its first call.
 */
package com.cmcm.cloud.config;

import com.jalmebex.PicFolder.QuickApp;
import com.cmcm.cloud.common.preference.BasePreferences;

/**
 * 基于Preference 的数据类别
 */
public class UiPreferences extends BasePreferences {


    private static UiPreferences instance = null;

    public synchronized static UiPreferences getInstance() {
        if (instance == null) {
            instance = new UiPreferences();
        }

        return instance;
    }

    private UiPreferences() {
        // The store is backed by the application context rather than an activity context, so the
        // singleton holds no reference to any activity.
        super(QuickApp.getInstance().getPackageName() + "_ui_preferences", QuickApp.getInstance().getApplicationContext());
    }

    public void setNeedShowAutoBackupSettingTips(boolean show) {
        setBoolean("phototrim_key_is_need_show_auto_backup_setting_tips", show);
    }

    public boolean isNeedShowAutoBackupSettingTips() {
        // Defaults to true, so the tips show until a caller stores false.
        return getBoolean("phototrim_key_is_need_show_auto_backup_setting_tips", true);
    }

    public void setHasReceived(boolean hasReceive) {
        setBoolean("cmcm_cloud_has_receive", hasReceive);
    }

    public boolean isHasReceived() {
        // Stays false until setHasReceived(true) is called.
        return getBoolean("cmcm_cloud_has_receive", false);
    }

    public void setSocialTxt(String txt) {
        setString("cmcm_cloud_social_txt", txt);
    }

    public String getSocialTxt() {
        // Both text getters return an empty string when no text has been saved.
        return getString("cmcm_cloud_social_txt", "");
    }

    public void setImTxt(String txt) {
        setString("cmcm_cloud_im_txt", txt);
    }

    public String getImTxt() {
        return getString("cmcm_cloud_im_txt", "");
    }

    public void setSocialTxtId(int id) {
        setInt("cmcm_cloud_social_txt_id", id);
    }

    public int getSocialTxtId() {
        // Returns 0 both when the key is unset and when 0 was stored; the two cases cannot be told
        // apart here.
        return getInt("cmcm_cloud_social_txt_id", 0);
    }

    public void setImTxtId(int id) {
        setInt("cmcm_cloud_im_txt_id", id);
    }

    public int getImTxtId() {
        return getInt("cmcm_cloud_im_txt_id", 0);
    }

    public void setRandomNum(String value) {
        setString("cmcm_cloud_random_num", value);
    }

    public String getRandomNum() {
        // The value is stored as a string, and the default is "0", not an empty string.
        return getString("cmcm_cloud_random_num", "0");
    }

    public void setShareIntroNeedShow(boolean show) {
        // CloudSettings uses this key string too, but this class keeps its value in a differently
        // named store.
        setBoolean("cmcm_cloud_share_intro_need_show", show);
    }

    public boolean isShareIntroNeedShow() {
        return getBoolean("cmcm_cloud_share_intro_need_show", true);
    }

    public boolean isCloudPicLoadEnd() {
        // The load-end flag and the complete-success flag are separate keys, so a load can be
        // marked ended while success stays false.
        return getBoolean("cmcm_cloud_load_cloud_pic_end", false);
    }

    public void setCloudPicLoadEnd(boolean value) {
        setBoolean("cmcm_cloud_load_cloud_pic_end", value);
    }

    public boolean isCloudPicLoadCompleteSuccess() {
        return getBoolean("cmcm_cloud_load_cloud_pic_complete_success", false);
    }

    public void setCloudPicLoadCompleteSuccess(boolean value) {
        setBoolean("cmcm_cloud_load_cloud_pic_complete_success", value);
    }

    public void setPreSuccessBackupPicCount(int count) {
        setInt("pre_success_backup_pic_count", count);
    }

    //Gallary主面板左上角进入设置后打开
    public void setGalleryMainEnterSettingShow(boolean value) {
        setBoolean("cmcm_cloud_gallery_main_enter_setting_show", value);
    }

    public boolean isGalleryMainEnterSettingShow() {
        // Defaults to false until the setting screen has been recorded as shown.
        return getBoolean("cmcm_cloud_gallery_main_enter_setting_show", false);
    }

    public void setResultChooseFolderCardShow(boolean value) {
        setBoolean("cmcm_cloud_result_choose_folder_card_show", value);
    }

    public boolean isResultChooseFolderCardShow() {
        // Defaults to true, so the card shows until a caller stores false.
        return getBoolean("cmcm_cloud_result_choose_folder_card_show", true);
    }

    public void setPhotoGridPromotionHasReadData(boolean value) {
        // The key text must stay exactly as written; any change makes existing installs read the
        // default false.
        setBoolean("cmcm_photo_grid_promotino_has_read_data", value);
    }

    public boolean isPhotoGridPromotionHasReadData() {
        return getBoolean("cmcm_photo_grid_promotino_has_read_data", false);
    }

    //第一次进入打开设置
    public void setFirstShowEnterForAutoBack(boolean value) {
        setBoolean("is_first_show_enter_for_auto_back", value);
    }

    public boolean isFirstShowEnterForAutoBack() {
        // Defaults to true, so the first-entry state holds until a caller clears it.
        return getBoolean("is_first_show_enter_for_auto_back", true);
    }

    //invide code
    public void setInviteGiftCode(String value) {
        setString("invide_gift_code", value);
    }

    public String getInviteGiftCode() {
        // An empty string means no invite code has been saved.
        return getString("invide_gift_code", "");
    }

    //invide owener
    public void setInviteCodeOwner(String value) {
        setString("invide_code_owener", value);
    }

    public String getInviteCodeOwner() {
        return getString("invide_code_owener", "");
    }

    public long getCloudGallerySpaceAll() {
        // Both space totals default to 0, which also reads back when a total of 0 was stored.
        return getLong("phototrim_key_user_cloud_gallery_last_space_all", 0);
    }

    public void setCloudGallerySpaceAll(long value) {
        setLong("phototrim_key_user_cloud_gallery_last_space_all", value);
    }

    public long getLastSpaceAll() {
        return getLong("phototrim_key_user_last_space_all", 0);
    }

    public void setLastSpaceAll(long value) {
        setLong("phototrim_key_user_last_space_all", value);
    }

    //lastest photos子标题
    public void setRecentPhotoHadShow(boolean value) {
        setBoolean("recent_photo_had_show", value);
    }

    public boolean isRecentPhotoHadShow() {
        return getBoolean("recent_photo_had_show", true);
    }

    /**
     * 空间领取情况
     */
    public void setGetSpaceResult(int result) {
        setInt("key_quick_pic_install_from_cm_get_space_result", result);
    }

    /**
     * 空间领取情况 default = 3
     */
    public int getGetSpaceResult() {
        return getInt("key_quick_pic_install_from_cm_get_space_result", 3);
    }

    /**
     * 10g空间领取情况
     */
    public void setGet10gSpaceResult(int result) {
        setInt("key_quick_pic_install_from_cm_get_10g_space_result", result);
    }

    /**
     * 10g空间领取情况 default = 3
     */
    public int getGet10gSpaceResult() {
        return getInt("key_quick_pic_install_from_cm_get_10g_space_result", 3);
    }

    /**
     * 最近图片显示时间,当手机图片时间大于这个时间,则显示对应的最近图片入口
     */
    public void setRecentPhotoTime(long value) {
        setLong("recent_photo_time", value);
    }

    public long getRecentPhotoTime() {
        return getLong("recent_photo_time", 0);
    }

    //第一次进入Local Gallery显示tips
    public void setFirstTimeShowRecentTips(boolean value) {
        setBoolean("key_is_first_time_show_recent_tips", value);
    }

    public boolean isFirstTimeShowRecentTips() {
        // Both first-time flags for the recent entry default to true and are kept under separate
        // keys.
        return getBoolean("key_is_first_time_show_recent_tips", true);
    }

    //第一次进入Local Gallery点击任意一个子目录
    public void setFirstTimeClickRecentBtn(boolean value) {
        setBoolean("key_is_first_time_click_recent_btn", value);
    }

    public boolean isFirstTimeClickRecentBtn() {
        return getBoolean("key_is_first_time_click_recent_btn", true);
    }

    public void setCloudJsonConfigVer(String val){
        setString("quick_pic_cloud_json_config_ver",val);
    }

    public String getCloudJsonConfigVer(){
        return getString("quick_pic_cloud_json_config_ver","");
    }

    public void setCloudJsonConfigStr(String val){
        setString("quick_pic_cloud_json_config_str",val);
    }

    public String getCloudJsonConfigStr(){
        return getString("quick_pic_cloud_json_config_str","");
    }

    public void setCloudJsonLastRequestTime(long value) {
        // The key text stays as written so that request times saved earlier remain readable; the
        // getter returns 0 when none was saved.
        setLong("quick_pic_cloud_json_last_tequest_time", value);
    }

    public long getCloudJsonLastRequestTime() {
        return getLong("quick_pic_cloud_json_last_tequest_time", 0);
    }

    /**
     * QuickPic中接收外部参数的标签,是否是从CM中启动
     * return false=不是从CM中启动
     */
    public boolean isQuickPicInstallFromCm() {
        // isQuickPicInstallFromCm and setQuickPicInstallFromCmFlag read and write one key,
        // although their names differ.
        return getBoolean("key_quick_pic_install_from_cm", false);
    }

    public void setQuickPicInstallFromCmFlag(boolean value) {
        setBoolean("key_quick_pic_install_from_cm", value);
    }

    public void markFiveStarRateClicked() {
        // This method only ever writes true, and this class offers no method that clears the flag.
        setBoolean("has_click_five_star_dialog_rate_btn", true);
    }

    public boolean isFiveStarRateClicked() {
        return getBoolean("has_click_five_star_dialog_rate_btn", false);
    }

    public long getFiveStarDialogShowTime() {
        return getLong("five_star_dialog_show_time", 0);
    }

    public int getFiveStarDialogShowCount() {
        return getInt("five_star_dialog_show_count", 0);
    }

    public void setEnterRecentPhotosCount(int enterCount) {
        // Stores the count as given rather than adding to it; to record one more entry, a caller
        // writes getEnterRecentPhotosCount() + 1, for example 4 after 3.
        setInt("enter_recent_photos_count", enterCount);
    }

    public int getEnterRecentPhotosCount() {
        return getInt("enter_recent_photos_count", 0);
    }

    public void setBrowserModeSortOrderTime(long browserModeSortOrderTime) {
        setLong("report_browserMode_ex_sortOrder_time", browserModeSortOrderTime);
    }

    public long getBrowserModeSortOrderTime() {
        // Both report times return 0 when no report time has been stored.
        return getLong("report_browserMode_ex_sortOrder_time", 0);
    }

    public void setLastGalleryInfoReportTime(long lastGalleryInfoReportTime) {
        setLong("last_gallery_info_report_time", lastGalleryInfoReportTime);
    }

    public long getLastGalleryInfoReportTime() {
        return getLong("last_gallery_info_report_time", 0);
    }

    public void setCloudPhotosAlbumDotFirstShow(boolean value) {
        setBoolean("cloud_photos_album_dot_first_show", value);
    }

    public boolean isCloudPhotosAlbumDotFirstShow() {
        // The album dot and album tip first-show flags both default to true and use independent
        // keys.
        return getBoolean("cloud_photos_album_dot_first_show", true);
    }

    public void setNeedShowStartWelcomeUseDialog(boolean value) {
        setBoolean("need_show_start_welcome_use_dialog", value);
    }

    public void setShowAppInfoProbabilityValue(int value) {
        setInt("show_app_info_probability_value", value);
    }

    public int getShowAppInfoProbabilityValue() {
        // Returns 0 when unset; the setter stores any int unchanged, with no range check.
        return getInt("show_app_info_probability_value", 0);
    }

    public void setShowedAppInfoVersion(int version) {
        setInt("showed_app_info_version", version);
    }

    public int getShowedAppInfoVersion() {
        // -1 means no version has been stored, which keeps it apart from any non-negative version
        // number.
        return getInt("showed_app_info_version", -1);
    }

    public void setCloudPhotosAlbumTipFirstShow(boolean value) {
        setBoolean("cloud_photos_album_tip_first_show", value);
    }

    public boolean isCloudPhotosAlbumTipFirstShow() {
        return getBoolean("cloud_photos_album_tip_first_show", true);
    }

    /**
     * 记录外部ext-cm 返回的10g云服版本（Quick相应版本，或前版本）
     */
    public void setLatestCloudVersion(int value) {
        setInt("KEY_LASTEST_CLOUD_VERSION", value);
    }

    public int getLatestCloudVersion() {
        // -1 until a version from the external source has been recorded.
        return getInt("KEY_LASTEST_CLOUD_VERSION", -1);
    }

    /**
     * 记录当前版本，可能的版本
     */
    public void setOlderCloudVersion(int value) {
        setInt("older_cloud_version", value);
    }

    public int getOlderCloudVersion() {
        // -1 means no older version has been recorded.
        return getInt("older_cloud_version", -1);
    }

    /**
     * Quickpic处理cm10g参数来源flag
     */
    public void setQuickPicInstallFromCm10gFlag(boolean value) {
        // Shares its key string with CloudSettings.setQuickPicInstallFromCm10g, but writes to this
        // class's own store.
        setBoolean("key_quick_pic_install_from_cm_10g", value);
    }

    /**
     * Quickpick处理参数是否来源cm的
     */
    public boolean isQuickPicInstallFromCm10g() {
        return getBoolean("key_quick_pic_install_from_cm_10g", false);
    }

    /**
     * quickpic读10g的intent的extra参数保存起来
     */
    public void setNeedOpenCloudGallery10g(boolean value) {
        // The value saved here is read back by isNeedOpenCloudGallery10g, which defaults to false.
        setBoolean("key_quick_pic_install_from_cm_10g_isneed_open_cloudgallery", value);
    }

    /**
     * 获取crioud10g提取的extra intent参数，标识是否需要打开cloudgallery
     */
    public boolean isNeedOpenCloudGallery10g() {
        return getBoolean("key_quick_pic_install_from_cm_10g_isneed_open_cloudgallery", false);
    }

    /**
     * QuickPic是否处理过发奖
     */
    public void setSpaceAwardCompleted(boolean value) {
        setBoolean("key_quick_pic_space_is_award_completed", value);
    }

    /**
     * QuickPic是否处理过发奖
     */
    public boolean isSpaceAwardCompleted() {
        // Stays false until a caller records the award as handled.
        return getBoolean("key_quick_pic_space_is_award_completed", false);
    }

    /**
     * QuickPic是否需要处理来自cm启动的参数
     */
    public void setNeedHandleInstallFromCm(boolean value) {
        setBoolean("key_quick_pic_is_need_handle_install_from_cm", value);
    }

    /**
     * QuickPic是否需要处理来自cm启动的参数
     */
    public boolean isNeedHandleInstallFromCm() {
        // Defaults to true, so the parameters are treated as pending until a caller stores false.
        return getBoolean("key_quick_pic_is_need_handle_install_from_cm", true);
    }

    /**
     * home cloud space icon 变化
     */
    public void setHomeCloudSpaceShow(boolean value) {
        setBoolean("home_cloud_space_show", value);
    }

    public boolean isHomeCloudSpaceShow() {
        // Defaults to true until a caller stores false.
        return getBoolean("home_cloud_space_show", true);
    }

    /**
     * 设置和隐藏云端空间设置项提示标签
     */
    public void setHideCloudSpaceAndSetPwdTips(boolean value) {
        setBoolean("setting_new_tips_of_hidecloudspace_and_setpwd", value);
    }

    public boolean isHideCloudSpaceAndSetPwdTips() {
        // Defaults to true, so the setting-item tip shows until it is cleared.
        return getBoolean("setting_new_tips_of_hidecloudspace_and_setpwd", true);
    }

    public void setCloudSpaceMoreSmallRedTips(boolean value) {
        setBoolean("cloud_space_more_small_red_tips", value);
    }

    public boolean isCloudSpaceMoreSmallRedTips() {
        return getBoolean("cloud_space_more_small_red_tips", true);
    }

    public void setReportCloudSpaceUsageTime(long value) {
        setLong("report_cloud_space_usage_time", value);
    }

    public long getReportCloudSpaceUsageTime() {
        // The 0L literal matches getLong's long parameter, and the plain 0 used elsewhere widens
        // to the same value.
        return getLong("report_cloud_space_usage_time", 0L);
    }

    public void setCloudSpaceGuideShow(int value) {
        setInt("cloud_space_guide_show", value);
    }

    public int getCloudSpaceGuideShow() {
        // -1 means the guide state has never been stored.
        return getInt("cloud_space_guide_show", -1);
    }

    //folder share
    public void setFolderInteractionShareShowTime(long value) {
        setLong("folder_interaction_share_show_time", value);
    }

    public long getFolderInteractionShareShowTime() {
        // Both folder interaction times return 0 when that entry has never been recorded.
        return getLong("folder_interaction_share_show_time", 0);
    }

    //folder 编辑 - 批量加密
    public void setFolderInteractionEditShowTime(long value) {
        setLong("folder_interaction_edit_show_time", value);
    }

    public long getFolderInteractionEditShowTime() {
        return getLong("folder_interaction_edit_show_time", 0);
    }

    //记录进入相册的第一次时间
    public void setFirstOpenQuickPicTime(long value) {
        setLong("key_first_open_quickpic_time", value);
    }

    public long getFirstOpenQuickPicTime() {
        // The setter overwrites the stored value, so keeping the first open time requires writing
        // only while the getter still returns 0.
        return getLong("key_first_open_quickpic_time", 0);
    }

    //记录是否已经引导过设置为系统默认相册
    public void setAlreadyGuideSettingDefaultGallery(boolean value) {
        setBoolean("key_is_already_guide_setting_default_gallery", value);
    }

    public boolean isAlreadyGuideSettingDefaultGallery() {
        // Stays false until a caller records that the default-gallery guide has been shown.
        return getBoolean("key_is_already_guide_setting_default_gallery", false);
    }

    //引导设置为系统默认相册弹窗展示时机(如果是start启动模式，这里存的是时间error，如果是dialog启动模式，则保存下一次展示时间)
    public void setGuideSettingDefaultGalleryShowTime(long value) {
        setLong("key_guide_setting_default_gallery_show_time", value);
    }

    public long getGuideSettingDefaultGalleryShowTime() {
        return getLong("key_guide_setting_default_gallery_show_time", 0);
    }

    //记录设置相册为系统默认相册时，quickpic是否为系统默认相册
    public void setQuickPicOnceIsDefaultGallery(boolean value) {
        setBoolean("key_quickpic_once_is_defaultgallery", value);
    }

    public boolean isQuickPicOnceIsDefaultGallery() {
        // Stays false until a caller stores true.
        return getBoolean("key_quickpic_once_is_defaultgallery", false);
    }

    //记录上次报的日期 格式：yyyyMMdd
    public void setDefaultGalleryPrevReportDate(String value) {
        setString("key_defaultgallery_prev_report_date", value);
    }

    public String getDefaultGalleryPrevReportDate() {
        // Returns an empty string until a report date has been stored.
        return getString("key_defaultgallery_prev_report_date", "");
    }

    public int getShowSdcardAccessCount() {
        // The count is stored as given, so callers increment it by reading the value and writing
        // back the new one.
        return getInt("key_show_sdcard_access_count", 0);
    }

    public void setShowSdcardAccessCount(int value) {
        setInt("key_show_sdcard_access_count", value);
    }

    public boolean isSdcardWritingPermission44() {
        return getBoolean("key_sdcard_writing_permission_44", false);
    }

    public void setSdcardWritingPermission44(boolean value) {
        setBoolean("key_sdcard_writing_permission_44", value);
    }

    public boolean isShowedBraintreeGuide() {
        return getBoolean("key_is_showed_braintree_guide", false);
    }

    public void setShowedBraintreeGuide(boolean value) {
        setBoolean("key_is_showed_braintree_guide", value);
    }

    public boolean isPayed() {
        // Reads the locally stored flag only; nothing in this class checks it against any other
        // source.
        return getBoolean("key_is_payed", false);
    }

    public void setPayed(boolean value) {
        setBoolean("key_is_payed", value);
    }
}
