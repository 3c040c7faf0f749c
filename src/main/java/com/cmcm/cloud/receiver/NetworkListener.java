package com.cmcm.cloud.receiver;

/**
 * 监听网络状态更改
 */
public interface NetworkListener {
    /**
     * 网络类型变化时回调
     * @param oldType 之前的网络类型
     * @param curType 当前的网络类型
     */
    public void onNetworkChanged(int oldType, int curType);
}
