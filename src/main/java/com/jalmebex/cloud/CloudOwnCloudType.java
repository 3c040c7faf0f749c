/*
 * Fixed picker entry for OWNCLOUD, listed under the cloud group and passed on with source type 3.
 */
package com.jalmebex.cloud;

import com.jalmebex.PicFolder.R;

final class CloudOwnCloudType extends CloudType {
    CloudOwnCloudType() {
        this.provider = CloudProvider.OWNCLOUD;
        this.logoRes = R.raw.logo_owncloud;
        this.nameRes = R.string.cloud_owncloud;
        this.group = GROUP_CLOUD;
        this.sourceType = 3;
    }
}
