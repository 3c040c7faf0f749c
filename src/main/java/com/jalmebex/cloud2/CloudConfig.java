/*
 * Keeps a remotely served JSON config in preferences and answers typed lookups from it. init turns
 * on comment support in the JSON factory, chooses test or normal URLs by whether an init.xml file
 * exists, and may post a VersionFetchTask. That task posts a ConfigFetchTask through requestConfig
 * when the served version differs from the saved one, and that task stores the config and then its
 * version. Each lookup reads the stored JSON string again and scans it for the key, giving "" or
 * -1 when nothing is found. The parser in use is kept in a field and cleared after each scan.
 */
package com.jalmebex.cloud2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.util.crypto.CryptoUtils;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.push.handler.PushHandler;

import java.io.File;

public class CloudConfig {
    private static CloudConfig instance;

    /**
     * 6 * 60 * 60 * 1000 = 21,600,000 ms, six hours between version checks in normal mode.
     */
    public static long checkInterval = 6 * 60 * 60 * 1000;
    /**
     * 2 * 60 * 1000 = 120,000 ms, two minutes in test mode.
     */
    public static long testCheckInterval = 2 * 60 * 1000;

    public static String configUrl = "https://res.example/client_cloud_res/app_data/common/data/config.json";
    public static String testConfigUrl = "https://res.example/client_cloud_res/app_data/common/data_test/config.json";
    public static String configVersionUrl = "https://res.example/client_cloud_res/app_data/common/data/config.ver.json";
    public static String testConfigVersionUrl = "https://res.example/client_cloud_res/app_data/common/data_test/config.ver.json";

    /**
     * Stays false until init runs detectTestMode, so URL getters called earlier return the normal
     * URLs.
     */
    private static boolean testMode = false;

    private String version = "";
    private String configData = "";

    private JsonFactory jsonFactory;
    private JsonParser jsonParser;

    private CloudConfig() {
        jsonFactory = new JsonFactory();
        jsonParser = null;
    }

    public static CloudConfig getInstance() {
        if (instance == null) {
            instance = new CloudConfig();
        }
        return instance;
    }

    final String getSavedVersion() {
        return UiPreferences.getInstance().getCloudJsonConfigVer();
    }

    void saveVersion(String ver) {
        version = ver;
        UiPreferences.getInstance().setCloudJsonConfigVer(ver);
    }

    final void saveConfigData(String config) {
        configData = config;
        UiPreferences.getInstance().setCloudJsonConfigStr(config);
    }

    private String loadConfigJson() {
        return UiPreferences.getInstance().getCloudJsonConfigStr();
    }

    private long getLastCheckTime() {
        return UiPreferences.getInstance().getCloudJsonLastRequestTime();
    }

    private void saveLastCheckTime(long time) {
        UiPreferences.getInstance().setCloudJsonLastRequestTime(time);
    }

    public long getRecentPhotosTimeNormal() {
        return getLongConfig("recent_photos_time_normal");
    }

    public long getRecentPhotosTimeFirst() {
        return getLongConfig("recent_photos_time_first");
    }

    public long getRecentPhotosShowTime() {
        return getLongConfig("recent_photos_show_time");
    }

    /**
     * The config gives a threshold and each install keeps one stored local number; the name is
     * shown when local < threshold. For example, threshold 30 with local 25 gives true and local
     * 30 gives false. A missing or unparsable threshold becomes 0, which gives false for any
     * non-negative local number.
     */
    public boolean shouldShowAppName() {
        int probability = getIntConfig("show_app_icon_name");
        if (probability == -1) {
            KLog.info(LogModule.alone, "show app name probability none ");
            probability = 0;
        } else {
            KLog.info(LogModule.alone, "show app name probability: " + probability);
        }

        int localProbability = UiPreferences.getInstance().getShowAppInfoProbabilityValue();
        // A stored 0 counts as not yet drawn, so if the draw itself gives 0 it is drawn again on
        // the next call.
        if (localProbability == 0) {
            localProbability = CryptoUtils.randomInt(100 - 1);
            UiPreferences.getInstance().setShowAppInfoProbabilityValue(localProbability);
        }

        KLog.info(LogModule.alone, "show app name local probability: " + localProbability);
        return localProbability < probability;
    }

    /**
     * Returns -1 for a missing, empty or non-numeric value, for example "12.5", so a configured -1
     * cannot be told apart from a missing key.
     */
    private int getIntConfig(String key) {
        int value = -1;
        String str = getConfigValue(key);
        if (!TextUtils.isEmpty(str)) {
            try {
                value = Integer.valueOf(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    private long getLongConfig(String key) {
        long value = -1;
        String str = getConfigValue(key);
        if (!TextUtils.isEmpty(str)) {
            try {
                value = Long.valueOf(str);
            } catch (Exception e) {
                KLog.error(LogModule.network, String.format("getRecentTime %s", KLog.describeThrowable(e)));
            }
        }

        return value;
    }

    /**
     * Returns "" for empty or malformed JSON, for a document that does not start with an object,
     * or when the key is not found.
     */
    final String extractJsonString(String key, String json) {
        String value = "";
        if (!TextUtils.isEmpty(json)) {
            try {
                jsonParser = jsonFactory.createParser(json);

                MAIN:
                        if (jsonParser.nextToken() == JsonToken.START_OBJECT) {
                            for (; ; ) {
                                if (jsonParser.nextToken() == JsonToken.END_OBJECT) {
                                    break MAIN;
                                }

                                String name = jsonParser.getCurrentName();
                                // Values that are objects are not stepped over, so the next pass
                                // reads their inner fields, and their closing brace ends the
                                // search at the END_OBJECT check.
                                jsonParser.nextToken();

                                // A null or empty name, for example at the end of input, stops the
                                // scan.
                                if (TextUtils.isEmpty(name)) {
                                    break MAIN;
                                }

                                if (TextUtils.equals(name, key)) {
                                    value = jsonParser.getValueAsString();
                                    break MAIN;
                                }
                            }
                        }

                jsonParser.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, so no parser is left in the field after a call.
                resetJsonParser();
            }
        }

        return value;
    }

    private String getConfigValue(String key) {
        return extractJsonString(key, loadConfigJson());
    }

    public void init() {
        // Enabled before any parsing so that stored or fetched JSON with comments can still be
        // read.
        jsonFactory.enable(JsonParser.Feature.ALLOW_COMMENTS);

        // Must come before requestVersionIfDue, because the check interval and the version URL
        // both depend on testMode.
        detectTestMode();
        requestVersionIfDue();
        KLog.debug(LogModule.alone, "dev isTestMode: " + testMode);
    }

    private void resetJsonParser() {
        try {
            if (jsonParser != null) {
                jsonParser.close();
                jsonParser = null;
            }
        } catch (Exception e) {
            KLog.error(LogModule.network, String.format("resetJsonParser %s", KLog.describeThrowable(e)));
        }
    }

    private void requestVersionIfDue() {
        // Requests only after the interval since the stored time has elapsed. The time is saved
        // before posting, so a fetch that fails is not retried until the next interval passes.
        if (!isCheckDue() && isNetworkAvailable()) {
            saveLastCheckTime(System.currentTimeMillis());
            PushHandler.post(new VersionFetchTask(this));
        }
    }

    final void requestConfig(String ver) {
        PushHandler.post(new ConfigFetchTask(this, ver));
    }

    final String getConfigUrl() {
        return isTestMode() ? testConfigUrl : configUrl;
    }

    final String getConfigVersionUrl() {
        return isTestMode() ? testConfigVersionUrl : configVersionUrl;
    }

    public String getFolderMapUrl() {
        return isTestMode() ? "https://res.example/client_cloud_res/app_data/folder/data_test/foldermap" : "https://res.example/client_cloud_res/app_data/folder/data/foldermap";
    }

    public String getConfUrl() {
        return isTestMode() ? "https://res.example/client_cloud_res/app_data/folder/data_test/conf" : "https://res.example/client_cloud_res/app_data/folder/data/conf";
    }

    private long getCheckInterval() {
        return isTestMode() ? testCheckInterval : checkInterval;
    }

    // Test mode is on while an init.xml file exists in the external files directory
    private void detectTestMode() {
        try {
            String fileName = QuickApp.getInstance().getExternalFilesDir(null) + "/init.xml";
            File file = new File(fileName);
            // Any exception while building the path or checking the file leaves test mode off.
            testMode = file.exists() ? true : false;
        } catch (Exception e) {
            testMode = false;
        }
    }

    public static boolean isTestMode() {
        return testMode;
    }

    private static boolean isNetworkAvailable() {
        boolean isAvaliable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) QuickApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network gives a null NetworkInfo and counts as unavailable. An exception
            // also gives false.
            isAvaliable = networkInfo != null && networkInfo.isAvailable();
        } catch (Exception e) {
            KLog.error(LogModule.network, String.format("isNetWorkAvaliable %s", KLog.describeThrowable(e)));
        }

        KLog.debug(LogModule.alone, "dev isNetWorkAvaliable: " + isAvaliable);

        return isAvaliable;
    }

    // True while the last request is still within the check interval
    private boolean isCheckDue() {
        // For example, with a six-hour interval and the last request two hours ago, 2h < 6h gives
        // true, so no request is made.
        return (System.currentTimeMillis() - getLastCheckTime()) < getCheckInterval();
    }

}
