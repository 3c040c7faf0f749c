/*
 * Formats progress as "done/total". When includeSize is true, the formatted size and " | " come
 * first. For example, 3 of 10 without size gives "3/10".
 */
package com.jalmebex.ui.backup.helper;

public class ProgressFormatter {
    public static String formatProgress(long bytes, int processCount, int totalCount, boolean includeSize) {
        String sizeStr = FileSizeFormat.formatSize(bytes);
        String progressStr = processCount + "/" + totalCount;
        String result;
        if (includeSize) {
            result = sizeStr + " | " + progressStr;
        } else {
            result = progressStr;
        }

        return result;
    }
}
