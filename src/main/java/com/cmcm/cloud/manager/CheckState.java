package com.cmcm.cloud.manager;

/**
 * 全选/全不选/部分选择
 */
public enum CheckState {

    /**
     * 全选状态
     */
    ALL_CHECK,

    /**
     * 部分选择状态
     */
    NOT_ALL_CHECK,

    /**
     * 未选状态
     */
    NOT_CHECK,

}
