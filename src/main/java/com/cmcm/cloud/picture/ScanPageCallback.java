/*
 * Holds the result of one page request for CloudScanner, which creates a new instance per page.
 * The fields change only when the page reports code 0, so a failed page leaves finished false,
 * both tokens null and an empty picture list.
 */
package com.cmcm.cloud.picture;

import com.cmcm.cloud.photo.QueryCallback;

import java.util.ArrayList;
import java.util.List;

class ScanPageCallback implements QueryCallback {
    private boolean finished;

    private String pageToken;

    private List pictures;

    private String nextToken;

    final CloudScanner owner;

    public ScanPageCallback(CloudScanner cloudScanner) {
        owner = cloudScanner;
        pictures = new ArrayList();
    }

    public String getPageToken() {
        return pageToken;
    }

    public String getNextToken() {
        return nextToken;
    }

    public List getPictures() {
        return pictures;
    }

    public boolean isFinished() {
        return finished;
    }


    @Override
    public void onPageResult(int errCode, String pageToken, String nextToken, boolean finished, List pictures) {
        if (errCode == 0) {
            this.finished = finished;
            this.pageToken = pageToken;
            this.nextToken = nextToken;
            this.pictures = pictures;
        }
    }
}
