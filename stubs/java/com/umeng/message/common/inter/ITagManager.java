/*
 * Stand-in for Umeng push's ITagManager (com.umeng.message.common.inter.ITagManager): the result
 * that a tag callback receives.
 */
package com.umeng.message.common.inter;

public interface ITagManager {

    String SUCCESS = "ok";
    String FAIL = "fail";

    class Result {
        public String status;
        public String msg;
    }
}
