/*
 * Fixed picker entry for ONEDRIVE, listed under the cloud group and passed on with source type 1.
 */
package com.jalmebex.cloud;

import com.jalmebex.PicFolder.R;

final class CloudOneDriveType extends CloudType {
    CloudOneDriveType() {
        this.provider = CloudProvider.ONEDRIVE;
        this.logoRes = R.raw.logo_onedrive;
        this.nameRes = R.string.cloud_onedrive;
        this.group = GROUP_CLOUD;
        this.sourceType = 1;
    }
}
