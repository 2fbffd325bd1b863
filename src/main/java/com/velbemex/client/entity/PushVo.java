/*
 * Client-side shape of a push message. ExtraInfo carries the notice fields, all as strings.
 * BodyInfo names a target activity. JpushInfo groups a message id, title, content, extras and a
 * rom_type int. extra and body are created at construction, so a new PushVo never has them null,
 * though callers may reassign these public fields.
 */
package com.velbemex.client.entity;

public class PushVo {
    public ExtraInfo extra = new ExtraInfo();
    public BodyInfo body = new BodyInfo();

    public static class ExtraInfo {
        public String noticeType;

        public String pinId;

        public String folderId;
        public String url;
        public String productId;
        public String courseId;
        public String courseLessonId;

        @Override
        public String toString() {
            return "ExtraInfo{" +
                    "noticeType='" + noticeType + '\'' +
                    ", pinId='" + pinId + '\'' +
                    ", folderId='" + folderId + '\'' +
                    ", url='" + url + '\'' +
                    ", productId='" + productId + '\'' +
                    ", courseId='" + courseId + '\'' +
                    ", courseLessonId='" + courseLessonId + '\'' +
                    '}';
        }
    }

    public static class BodyInfo {
        public String activity;

        /**
         * Returns this so calls can chain, as in new BodyInfo().setTargetActivity(name).
         */
        public BodyInfo setTargetActivity(String activity) {
            this.activity = activity;
            return this;
        }
    }

    public static class JpushInfo {
        public String msg_id;
        public String n_title;
        public String n_content;
        public ExtraInfo n_extras;
        public int rom_type;

    }

}
