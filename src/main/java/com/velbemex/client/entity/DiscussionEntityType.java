package com.velbemex.client.entity;

/**
 * 话题类型
 *
 */
public enum DiscussionEntityType {
    /**
     * Enums serialize by constant name, so renaming one breaks stored values.
     */
    COURSE, //课程

    DISCUSSION; //普通讨论
}
