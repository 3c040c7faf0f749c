/*
 * Fixed picker entry for GDRIVE, listed under the cloud group and passed on with source type 1.
 */
package com.jalmebex.cloud;

import com.jalmebex.PicFolder.R;

final class CloudGdriveType extends CloudType {
    CloudGdriveType() {
        this.provider = CloudProvider.GDRIVE;
        this.logoRes = R.raw.logo_google_drive;
        this.nameRes = R.string.cloud_gdrive;
        this.group = GROUP_CLOUD;
        this.sourceType = 1;
    }
}
