/*
 * Identifies cloud sources; CloudType entries and the picker's selection callback name providers
 * with these constants.
 */
package com.jalmebex.cloud;

public enum CloudProvider {
    NONE,
    PICASA,
    DROPBOX,
    GDRIVE,
    FLICKR,
    ONEDRIVE,
    BAIDU,
    KINGSOFT,
    YANDEX,
    BOX,
    OWNCLOUD,
    AMAZON,
    SAMBA,
    YUN360,
    DISCOVERY,
    FIVE00PX,
    FLICKR_PUBLIC,
}
