/*
 * Fixed picker entry for DROPBOX, listed under the cloud group and passed on with source type 1.
 */
package com.jalmebex.cloud;

import com.jalmebex.PicFolder.R;

final class CloudDropboxType extends CloudType {
    CloudDropboxType() {
        this.provider = CloudProvider.DROPBOX;
        this.logoRes = R.raw.logo_dropbox;
        this.nameRes = R.string.cloud_dropbox;
        this.group = GROUP_CLOUD;
        this.sourceType = 1;
    }
}
