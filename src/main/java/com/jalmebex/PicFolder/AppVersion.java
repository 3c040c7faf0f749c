/*
 * Returns the app version as a fixed string literal; nothing builds it at run time.
 */
package com.jalmebex.PicFolder;

public class AppVersion {

    /**
     * 获取版本
     */
    public static String getVersion() {
        return "4.7.4(4740094)";
    }
}
