/*
 * Turns a server status code into the message shown to the user, through one when expression in
 * the companion object, so callers use StatusCodeText.getText without making an instance.
 */
package status.text

import com.velbemex.client.entity.StatusCode

/**
 * Texts for the general server status codes; a code without one gives "" and the caller shows its
 * own fallback.
 */
class StatusCodeText {
    companion object {
        /**
         * A null status matches no branch and falls to else, so it also yields the empty string.
         */
        fun getText(statusCode: StatusCode?): String = when (statusCode) {
            StatusCode.OK -> "操作成功"
            StatusCode.FAIL -> "操作失败"
            // Both server-side failures show the same generic text; callers cannot tell them apart
            // from the message.
            StatusCode.INTERNAL_SERVER_ERROR, StatusCode.EXCEPTION -> "未知错误"
            StatusCode.NO_SUCH_USER -> "用户不存在"
            StatusCode.NOT_LOGIN -> "请先登录"
            StatusCode.ILLEGAL_USER -> "用户不合法"
            StatusCode.ILLEGAL_EMAIL -> "邮箱不合法"
            StatusCode.NETWORK_ERROR -> "网络错误，请稍后再试"
            StatusCode.NOT_SUPPORT -> "当前版本不支持此操作"
            StatusCode.EXPIRE -> "已过期"
            StatusCode.LOGINID_DUPLICATE -> "手机号已注册"
            StatusCode.LOGINID_NOT_CONFORM_PATTERN, StatusCode.MOBILE_PATTERN_INVALID -> "手机号不合法"
            StatusCode.SMS_CODE_INVALID -> "短信验证码不正确"
            StatusCode.PASSWORD_PATTERN_INVALID -> "密码格式不正确"
            StatusCode.LOGINID_LOCKED -> "账号已被锁定"
            // Adding a duplicate article and moving one into its current folder both report it as
            // already there.
            StatusCode.PIN_DUPLICATE_IN_FOLDER, StatusCode.PIN_MOVE_SAME_FOLDER -> "该口袋中已经有相同的文章了"
            StatusCode.PIN_NOT_EXIST -> "文章不存在"
            StatusCode.PIN_MOVE_DENIED -> "没有权限转存"
            StatusCode.COMMENT_NOT_EXIST -> "评论不存在"
            StatusCode.FOLLOW_LIMIT_OVERFLOW -> "关注人数已达上限"
            StatusCode.FOLLOW_ALREADY_FOLLOW -> "已经关注过了"
            StatusCode.UNFOLLOW_NOT_FOLLOW -> "尚未关注"
            StatusCode.FOLLOW_SELF -> "不能关注自己"
            else -> ""
        }
    }
}
