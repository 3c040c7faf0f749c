/*
 * Reads the active connection from ConnectivityManager and the operator codes from
 * TelephonyManager on every call, with nothing cached. getNetworkType holds the type rules and the
 * Wi-Fi tests are built on it. The availability tests use the same getActiveNetwork lookup. The
 * variants without a context use the app-wide context from AppContext.
 */
package com.jalmebex.ui.backup.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmcm.cloud.common.app.AppContext;

import java.net.InetAddress;

/**
 * Network state for the engine and the screens.
 * Network types: 0 none, 1 Wi-Fi, 2 mobile 2G, 3 mobile 3G, 4 mobile 4G and newer, 5 other.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) { return isNetworkAvailable(context); }

    public static boolean isConnected() {
        return isNetworkAvailable(AppContext.getContext());
    }

    public static boolean isOnline() { return isConnected(); }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == 1;
    }

    public static boolean isWifiConnected(Context context) { return isWifi(context); }

    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // No active network, or one not yet connected, is type 0 before any type test runs.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Ethernet, Bluetooth and every other non-mobile transport fall into 5.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 5;
        }
        // The subtype names the radio technology. The second group covers the UMTS, EVDO and HSPA
        // families.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 3;
            // Every other subtype is reported as 4, including LTE, newer ones and an unknown one.
            default:
                return 4;
        }
    }

    public static int getNetType(Context context) { return getNetworkType(context); }

    /**
     * The mobile country code of the network operator, else of the SIM; 0 when neither is known.
     */
    public static int getMcc() {
        TelephonyManager tm = (TelephonyManager) AppContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return 0;
        }
        String operator = tm.getNetworkOperator();
        // A network operator shorter than three characters falls back to the SIM operator, which
        // is checked the same way.
        if (TextUtils.isEmpty(operator) || operator.length() < 3) {
            operator = tm.getSimOperator();
        }
        if (TextUtils.isEmpty(operator) || operator.length() < 3) {
            return 0;
        }
        try {
            // The operator string is the MCC followed by the MNC, so "31026" yields 310. A
            // non-digit in the first three characters gives 0.
            return Integer.parseInt(operator.substring(0, 3));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The IP address the URL's host resolves to, or "" when it does not resolve.
     */
    public static String getHostInfo(String url) {
        try {
            // Uri.parse accepts any string. A bare path without scheme and host has a null host
            // and returns "".
            String host = Uri.parse(url).getHost();
            if (TextUtils.isEmpty(host)) {
                return "";
            }
            // getByName blocks while the name resolves. Any failure, an unknown host included, is
            // caught below and yields "".
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service gives null, which every caller here treats as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
