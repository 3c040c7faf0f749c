/*
 * Fixed picker entry for AMAZON, listed under the cloud group and passed on with source type 1.
 */
package com.jalmebex.cloud;

import com.jalmebex.PicFolder.R;

final class CloudAmazonType extends CloudType {
    CloudAmazonType() {
        this.provider = CloudProvider.AMAZON;
        this.logoRes = R.raw.logo_amazon;
        this.nameRes = R.string.cloud_amazon;
        this.group = GROUP_CLOUD;
        this.sourceType = 1;
    }
}
