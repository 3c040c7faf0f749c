/*
 * Fixed picker entry for FLICKR_PUBLIC, listed under the subscribe group and passed on with source
 * type 0.
 */
package com.jalmebex.cloud;

import com.jalmebex.PicFolder.R;

final class CloudFlickrPublicType extends CloudType {
    CloudFlickrPublicType() {
        this.provider = CloudProvider.FLICKR_PUBLIC;
        this.logoRes = R.raw.logo_flickr;
        this.nameRes = R.string.cloud_flickr_public;
        this.group = GROUP_SUBSCRIBE;
        this.sourceType = 0;
    }
}
