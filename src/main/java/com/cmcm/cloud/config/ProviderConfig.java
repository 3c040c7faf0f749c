/*
 * Supplies the SyncConfigVisitor with EngineConfigProvider's content URI and authority, which ties
 * CloudPreferences to that provider.
 */
package com.cmcm.cloud.config;

import com.cmcm.cloud.sync.provider.SyncConfigVisitor;

public class ProviderConfig extends SyncConfigVisitor {

    @Override
    protected String getBaseUri() {
        return EngineConfigProvider.CONTENT_URI;
    }

    @Override
    protected String getAuthority() {
        return EngineConfigProvider.AUTHORITY;
    }
}
