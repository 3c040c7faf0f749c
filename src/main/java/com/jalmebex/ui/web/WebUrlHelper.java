/*
 * Builds the web URLs for the cloud pages. getServerRoot picks the production or test host from
 * the netaddr value in init.xml under external files, and getAppRoot appends the locale code and
 * "/m/". buildPayUrl adds "?app=pay", the common device parameters, and the icon and entrance
 * values. A pay URL looks like root +
 * "en/m/?app=pay&from=webview&channel=cmq&apiver=5.2&appver=...&mcc=...&mnc=...&uuid=...&<millis>&icon_id=0&enterance=0".
 */
package com.jalmebex.ui.web;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jalmebex.ui.backup.helper.TelephonyUtils;
import com.jalmebex.ui.cloudinfo.CloudInfoManager;
import com.cmcm.cloud.common.utils.DeviceInfo;
import com.cmcm.cloud.common.config.InitConfigReader;

public class WebUrlHelper {
    /**
     * Used when DeviceInfo returns an empty id, so the uuid parameter is never blank.
     */
    private static final String DEVICE_ID_FOR_NONE = "00000000000000000000000000000000";
    private static final String API_VERSION = "5.2";


    public static WebController createController(Activity activity, String appUrl, int iconId, int enterance,
                                                 String queryString) {
        WebController controller = new WebControllerImpl(activity, iconId, enterance);
        return controller;
    }

    public static String getServerRoot(Context context) {
        String serverRoot = "https://photocloud.example/";
        if (isTestServer(context)) {
            serverRoot = "http://test.photocloud.example/";
        }
        return serverRoot;
    }

    public static String getAppRoot(Context context) {
        return getServerRoot(context) + getAccountName(context) + "/m/";
    }

    public static String buildPayUrl(Context context, int iconId, int enterance) {
        return new StringBuilder()
                .append(getAppRoot(context))
                .append("?app=pay")
                .append(buildQueryParams(context, iconId, enterance))
                .toString();
    }

    public static String getDeviceId(Context context) {
        String uuid = DeviceInfo.getUuid(context);
        if (TextUtils.isEmpty(uuid)) {
            uuid = DEVICE_ID_FOR_NONE;
        }
        return uuid;
    }

    private static StringBuilder buildCommonParams(Context context) {
        String mcc = getMcc(context);
        String mnc = getMnc(context);
        String deviceId = getDeviceId(context);
        StringBuilder sb = new StringBuilder();
        sb.append("&from=webview");
        sb.append("&channel=" + getChannel());
        sb.append("&apiver=" + API_VERSION);
        // If the package lookup throws, the appver parameter is left out and the rest of the
        // string is still built.
        try {
            sb.append("&appver=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append("&mcc=" + mcc);
        sb.append("&mnc=" + mnc);
        sb.append("&uuid=" + deviceId);

        // Appends a bare millisecond timestamp with no key, so URLs built at different
        // milliseconds differ.
        String random = "&" + System.currentTimeMillis();
        sb.append(random);
        return sb;
    }

    public static String getChannel() {
        String chan = "cmq";
        return chan;
    }

    private static String buildQueryParams(Context context, int iconId, int enterance) {
        StringBuilder sb = buildCommonParams(context);
        sb.append("&icon_id=" + iconId);
        sb.append("&enterance=" + enterance);
        return sb.toString();
    }

    private static String getMcc(Context context) {
        String mcc = TelephonyUtils.getMcc(context);
        // A missing MCC, like a missing MNC below, is sent as "0" rather than left empty.
        if (TextUtils.isEmpty(mcc)) {
            mcc = "0";
        }
        return mcc;
    }

    private static String getMnc(Context context) {
        String mnc = TelephonyUtils.getMnc(context);
        if (TextUtils.isEmpty(mnc)) {
            mnc = "0";
        }
        return mnc;
    }

    private static String getAccountName(Context context) {
        // The locale code from CloudInfoManager becomes the first path segment after the server
        // root.
        return CloudInfoManager.getInstance().getLocaleCode(context);
    }

    public static boolean isTestServer(Context context) {
        String fileName = context.getExternalFilesDir(null) + "/init.xml";
        InitConfigReader xmlReader = new InitConfigReader(fileName, context);
        // netaddr defaults to 0 when absent; 1, 2, 4, 6, 7, 8 and 9 select the test server, while
        // 0, 3, 5 and any other value keep production.
        int netAddr = xmlReader.getIntValue("netaddr", 0);
        return netAddr == 1
                || netAddr == 2
                || netAddr == 4
                || netAddr == 6
                || netAddr == 7
                || netAddr == 8
                || netAddr == 9;
    }
}
