/*
 * Supplies the PictureThumbnailLoader used for cloud info.
 */
package com.cmcm.cloud.engine;

import com.cmcm.cloud.picture.PictureThumbnailLoader;

public interface CloudInfoSource {
    PictureThumbnailLoader getCloudInfo();
}
