/*
 * Callbacks for an asynchronous picture load: one when it starts, one when it ends with the loaded
 * groups and counts, and one when it fails.
 */
package com.cmcm.cloud.manager;

import java.util.List;

/**
 * 异步加载的结果回调函数
 */
public interface LoadCallback {

    /**
     * 准备异步加载本地相册数据时的回调
     *
     */
    public void onLoadStart();

    /**
     * PictureLoadTask passes the manager's whole group list, the number of pictures added by this
     * load, and the manager's itemCount.
     */
    public void onLoadEnd(List pictureGroups,int loadedCount, int totalCount);

    /**
     * 异步加载本地相册数据失败的情况
     *
     */
    public void onLoadFailed();
}
