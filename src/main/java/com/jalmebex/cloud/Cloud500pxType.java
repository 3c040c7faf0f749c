/*
 * Fixed picker entry for FIVE00PX: its logo and name resources, the subscribe group and source
 * type 0.
 */
package com.jalmebex.cloud;

import com.jalmebex.PicFolder.R;

final class Cloud500pxType extends CloudType {
    Cloud500pxType() {
        this.provider = CloudProvider.FIVE00PX;
        this.logoRes = R.raw.logo_500px;
        this.nameRes = R.string.cloud_500px;
        this.group = GROUP_SUBSCRIBE;
        this.sourceType = 0;
    }
}
