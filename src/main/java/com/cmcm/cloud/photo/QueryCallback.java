/*
 * Paging callback where each page gives its own token, the next token and a finished flag.
 */
package com.cmcm.cloud.photo;

import java.util.List;

/**
 * One page of the item query: code, the page token, the token of the next page, whether it was
 * the last page, and the items.
 */
public interface QueryCallback {
    void onPageResult(int errCode, String pageToken, String nextToken, boolean finished, List pictures);
}
