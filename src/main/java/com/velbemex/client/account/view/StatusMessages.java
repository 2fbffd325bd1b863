/*
 * Turns status values into display text or string resource ids. Enum codes and their names map to
 * fixed messages, and the enum path also falls back to StatusCodeText and then to a generic
 * unknown-error text. The two int lookups map login and relate states 1 to 5 to string resources
 * and any other value to -1. All methods are static and hold no state.
 */
package com.velbemex.client.account.view;

import com.blankj.utilcode.util.StringUtils;
import com.velbemex.client.R;
import com.velbemex.client.entity.StatusCode;

import status.text.StatusCodeText;

public class StatusMessages {

    /**
     * Compares enum constants by identity; for example ILLEGAL_IMG hits its own branch, while
     * KINDERGARTEN_USER_APPLY_EXIST has no branch here and reaches the StatusCodeText fallback.
     */
    public static String getStatusMessage(StatusCode statusCode) {
        String result;

        if (statusCode == StatusCode.ILLEGAL_PARAM) result = "参数错误";
        else if (statusCode == StatusCode.APP_USER_NOT_RELATE_WECHAT) result = "未关联微信";
        else if (statusCode == StatusCode.APP_USER_RELATE_WECHAT_NOT_SUBSCRIBE) result = "未关注公众号";
        else if (statusCode == StatusCode.APP_USER_ALREADY_RELATE_WECHAT) result = "当前app用户已关联过微信账号";
        else if (statusCode == StatusCode.GET_WECHAT_USER_INFO_ERROR) result = "获取微信用户信息出错";

        else if (statusCode == StatusCode.OK) result = "发送成功";
        else if (statusCode == StatusCode.FAIL) result = "发送失败";
        else if (statusCode == StatusCode.ILLEGAL_MSG) result = "文字违规";
        else if (statusCode == StatusCode.ILLEGAL_IMG) result = "图片违规";
        else if (statusCode == StatusCode.ILLEGAL_AUDIO) result = "音频违规";
        else if (statusCode == StatusCode.ILLEGAL_VIDEO) result = "视频违规";
        else {

            // Codes with no fixed text here fall back to StatusCodeText. The generic unknown-error
            // text replaces its result when StringUtils.isEmpty holds for it.
            result = StatusCodeText.Companion.getText(statusCode);

            if(StringUtils.isEmpty((CharSequence) result)){
                result ="未知错误";
            }
        }
        return result;
    }

    /**
     * Matches on the enum's toString form. Returns null when StringUtils.isEmpty holds for the name, and the
     * unknown-error text for any unmatched name without asking StatusCodeText. FAIL and the
     * ILLEGAL_* content codes are not matched here.
     */
    public static String getStatusMessageByName(String statusName) {
        if (StringUtils.isEmpty((CharSequence) statusName)) return null;

        // statusName is the receiver of each equals call, and a null value never gets this far
        // because the check above returns first.
        if (statusName.equals(StatusCode.ILLEGAL_PARAM.toString())) return "参数错误";
        else if (statusName.equals(StatusCode.APP_USER_NOT_RELATE_WECHAT.toString())) return "未关联微信";
        else if (statusName.equals(StatusCode.APP_USER_RELATE_WECHAT_NOT_SUBSCRIBE.toString())) return "未关注公众号";
        else if (statusName.equals(StatusCode.APP_USER_ALREADY_RELATE_WECHAT.toString())) return "当前app用户已关联过微信账号";
        else if (statusName.equals(StatusCode.GET_WECHAT_USER_INFO_ERROR.toString())) return "获取微信用户信息出错";

        else if (statusName.equals(StatusCode.OK.toString())) return "发送成功";


        else if (statusName.equals(StatusCode.KINDERGARTEN_USER_APPLY_EXIST.toString())) return "用户已经有加入园所申请";
        else if (statusName.equals(StatusCode.KINDERGARTEN_AUTH_APPLY_EXIST.toString())) return "用户已经有园所认证申请";
        else if (statusName.equals(StatusCode.NOTICE_ADMIN_ONE_CLICK_AUTH.toString())) return "请通知管理员进行一键认证";
        else if (statusName.equals(StatusCode.KINDERGARTEN_CLASS_JOIN_CONFLICT.toString())) return "用户申请班级信息冲突";
        else if (statusName.equals(StatusCode.KINDERGARTEN_USER_JOIN_CONFLICT.toString())) return "用户申请冲突";


        else return "未知错误";
    }

    /**
     * Returns a string resource id for states 1 to 5; any other value, such as 0 or 6, gives -1,
     * which is not a resource id, so callers must check for it before resolving it.
     */
    public static int getLoginStatusRes(int stateCode) {
        if (stateCode == 1) return R.string.userid_found;
        else if (stateCode == 2) return R.string.loginingbywx;
        else if (stateCode == 3) return R.string.auth_cancel;
        else if (stateCode == 4) return R.string.auth_error;
        else if (stateCode == 5) return R.string.auth_complete;
        return -1;
    }

    /**
     * Same 1-to-5 mapping as getLoginStatusRes, but to the relate_ strings, with -1 for any other
     * state.
     */
    public static int getRelateStatusRes(int stateCode) {
        if (stateCode == 1) return R.string.relate_userid_found;
        else if (stateCode == 2) return R.string.relate_loginingbywx;
        else if (stateCode == 3) return R.string.relate_auth_cancel;
        else if (stateCode == 4) return R.string.relate_auth_error;
        else if (stateCode == 5) return R.string.relate_auth_complete;
        return -1;
    }
}
