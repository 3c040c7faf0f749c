/*
 * Fixed picker entry for PICASA, listed under the album group and passed on with source type 1.
 */
package com.jalmebex.cloud;

import com.jalmebex.PicFolder.R;

final class CloudPicasaType extends CloudType {
    CloudPicasaType() {
        this.provider = CloudProvider.PICASA;
        this.logoRes = R.raw.logo_picasa;
        this.nameRes = R.string.cloud_picasa;
        this.group = GROUP_ALBUM;
        this.sourceType = 1;
    }
}
