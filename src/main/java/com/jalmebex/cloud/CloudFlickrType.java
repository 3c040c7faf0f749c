/*
 * Fixed picker entry for FLICKR, listed under the album group and passed on with source type 2.
 */
package com.jalmebex.cloud;

import com.jalmebex.PicFolder.R;

final class CloudFlickrType extends CloudType {
    CloudFlickrType() {
        this.provider = CloudProvider.FLICKR;
        this.logoRes = R.raw.logo_flickr;
        this.nameRes = R.string.cloud_flickr;
        this.group = GROUP_ALBUM;
        this.sourceType = 2;
    }
}
