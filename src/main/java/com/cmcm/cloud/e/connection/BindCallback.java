package com.cmcm.cloud.e.connection;

/**
 * 绑定的回调接口
 */

public interface BindCallback {
    /** 准备好了 */
    void onReady();
    /** 返回结果 1 成功, 2 失败 */
    void onResult(int result);
}
