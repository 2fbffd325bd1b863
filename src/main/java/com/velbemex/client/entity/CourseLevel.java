/*
 * Four constants, L1 to L4, with ordinals 0 to 3.
 */
package com.velbemex.client.entity;

/**
 * 课程难度
 */
public enum CourseLevel {
    L1, L2, L3, L4
}
