/*
 * Sends share analytics events through OneTBEventReport as two byte codes, the share type and an
 * empty string. reportShareTargets derives its two codes from the share list and the action. Each
 * other method sends a fixed pair for open, click, failure, success, cancel or a code error.
 */
package com.jalmebex.ui.backup.share.report;

import android.text.TextUtils;

import com.cmcm.quickpic.report.OneTBEventReport;

import java.util.List;

/**
 * 统计分享渠道
 */
public class ShareReporter {

    /**
     * resultType is 0 for the prize-dialog action, count + 23 when there is more than one share (2
     * shares give 25), and otherwise 8. A count of N picks sourceTypes[N-1], counts above the array
     * length use its last entry; an empty list uses 3.
     */
    public static void reportShareTargets(List shares, byte shareType, String action) {
        byte resultType;
        // Stays 3 when shares is null, like the empty-list case.
        byte sourceType = 3;
        byte[] sourceTypes = new byte[]{3, 10, 11, 12};
        if (shares != null) {
            int count = shares.size();
            if (TextUtils.equals(action, "share_aty_prize_dialog_show")) {
                resultType = 0;
            } else if (count > 1) {
                // The byte cast wraps for large lists: 105 shares give 128, which becomes -128.
                resultType = (byte) (count + 23);
            } else {
                resultType = 8;
            }
            if (count > 0) {
                // For example, 6 shares give min(6, 4) - 1 = 3, so source 12.
                sourceType = sourceTypes[Math.min(count, sourceTypes.length) - 1];
            } else {
                sourceType = sourceTypes[0];
            }
        } else if (TextUtils.equals(action, "share_aty_prize_dialog_show")) {
            resultType = 0;
        } else {
            resultType = 8;
        }
        OneTBEventReport.report(sourceType, resultType, shareType, "");
    }

    public static void reportShareOpen(byte type) {
        OneTBEventReport.report((byte) 3, (byte) 10, type, "");
    }

    public static void reportShareClick(byte type) {
        OneTBEventReport.report((byte) 5, (byte) 0, type, "");
    }

    public static void reportShareFailure(byte type) {
        OneTBEventReport.report((byte) 5, (byte) 13, type, "");
    }

    public static void reportShareSuccess(byte type) {
        OneTBEventReport.report((byte) 13, (byte) 0, type, "");
    }

    public static void reportShareCancel(byte type) {
        OneTBEventReport.report((byte) 14, (byte) 0, type, "");
    }

    public static void reportShareCodeError(byte type) {
        OneTBEventReport.report((byte) 14, (byte) 30, type, "");
    }

    public static void reportShareCodeInvalid(byte type) {
        OneTBEventReport.report((byte) 14, (byte) 31, type, "");
    }

}
