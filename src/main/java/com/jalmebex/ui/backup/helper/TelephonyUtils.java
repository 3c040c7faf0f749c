/*
 * Reads the SIM operator code and splits it into its first three characters (country code) and the
 * rest (network code); a missing service or operator counts as "".
 */
package com.jalmebex.ui.backup.helper;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Mobile country and network codes of the SIM operator ("" when unknown). */
public class TelephonyUtils {

    public static String getMcc(Context context) {
        String operator = getOperator(context);
        // "12345" gives "123"; a code shorter than three characters gives "".
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    public static String getMnc(Context context) {
        String operator = getOperator(context);
        // Needs more than three characters, so "123" gives "" here while getMcc returns "123".
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    private static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }
}
