/*
 * Fixed picker entry for SAMBA, listed under the cloud group and passed on with source type 3.
 */
package com.jalmebex.cloud;

import com.jalmebex.PicFolder.R;

final class CloudSambaType extends CloudType {
    CloudSambaType() {
        this.provider = CloudProvider.SAMBA;
        this.logoRes = R.raw.logo_samba;
        this.nameRes = R.string.cloud_samba;
        this.group = GROUP_CLOUD;
        this.sourceType = 3;
    }
}
