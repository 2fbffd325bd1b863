package com.velbemex.client.entity;

/**
 * 听看，用于某个 Unit 下的 课程音视频
 */
public enum CourseLessonType {
    /**
     * CourseLessonVo parcels this enum by ordinal, for example EXAM as 4. Reordering or inserting
     * constants changes what a parcelled value reads back as.
     */
    AUDIO, VIDEO, NONE, URL,
    /**
     * 测试类型
     */
    EXAM
}
