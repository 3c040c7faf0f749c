/*
 * Fixed picker entry for BOX, listed under the cloud group and passed on with source type 1.
 */
package com.jalmebex.cloud;

import com.jalmebex.PicFolder.R;

final class CloudBoxType extends CloudType {
    CloudBoxType() {
        this.provider = CloudProvider.BOX;
        this.logoRes = R.raw.logo_box;
        this.nameRes = R.string.cloud_box;
        this.group = GROUP_CLOUD;
        this.sourceType = 1;
    }
}
