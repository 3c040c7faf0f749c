/*
 * Photo list service contract; each call returns an int and reports its outcome through the
 * callback passed to it.
 */
package com.cmcm.cloud.photo;

import java.util.List;

/**
 * The photo list calls of the cloud: pages of items, pages of revised items, deletion by key.
 */
public interface CloudApi {
    int listPhotos(int limit, String time, QueryCallback callback);

    int listRevisedPhotos(int limit, String time, QueryCallback callback);

    int deletePhotos(List<String> keys, DeleteCallback callback);
}
