/*
 * Reads a cloud file's size for SizeLoader by loading that file's metadata through the provider,
 * then reading the cached "_size" value for the account.
 */
package com.jalmebex.PicFolder;

import com.jalmebex.cloud.SizeLoader;
import com.jalmebex.cloud.drive.CloudProvider;
import com.jalmebex.cloud.drive.CloudSession;
import com.cmcm.cloud.net.http.transfer.TransferListener;

class CloudFileSizeReader extends SizeLoader {

    final CloudProvider provider;

    CloudFileSizeReader( CloudProvider provider, int type ) {
        super( type );
        this.provider = provider;
    }

    @Override
    protected long getSize( String account, String fileId, TransferListener listener ) {
        CloudSession entry = provider.getSession( account );
        String key = CloudProvider.getCacheKey( account );
        // The metadata load comes before the cache read; the size is looked up only after this
        // call returns.
        provider.loadMetadata( account, fileId, listener, null );
        // Returns 0 when no "_size" entry is cached under the account's key.
        return entry.cache.getLong( key, "_size", 0L );
    }
}
