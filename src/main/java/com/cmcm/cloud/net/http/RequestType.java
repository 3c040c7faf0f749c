/*
 * Lists the photo server's requests, each mapped to a path under the API base URL.
 */
package com.cmcm.cloud.net.http;

import com.cmcm.cloud.recover.server.CloudServerConfig;

/**
 * The photo server's requests. PRIMARY and FALLBACK both apply for a backup (the upload list);
 * FALLBACK is the retry after PRIMARY failed.
 */
public enum RequestType {
    PRIMARY("/photo/apply_backup"),
    FALLBACK("/photo/apply_backup"),
    QUERY_ITEMS("/photo/query"),
    DELETE_ITEMS("/photo/delete"),
    DOWNLOAD_URLS("/photo/download_urls");

    private final String path;

    RequestType(String path) {
        this.path = path;
    }

    public String getUrl() {
        // Built on each call, so a later change to CloudServerConfig.apiBaseUrl affects every
        // request made after it.
        return CloudServerConfig.apiBaseUrl + path;
    }
}
