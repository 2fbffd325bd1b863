package com.velbemex.client.entity;

/**
 首页显示类型
 */
public enum HomeDispType {
    /**
     * 一张图在右侧
     */
    PIC_1_RIGHT,
    /**
     * 一张图在下面
     */
    PIC_1_UP,
    /**
     * 三张图在下面
     */
    PIC_3_UP
}
