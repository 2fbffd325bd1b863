/*
 * Checks a status code string from the server and returns true only when it equals OK. For any
 * other code it shows a warning toast before returning false, so callers need not show their own
 * failure message.
 */
package com.velbemex.client.account

import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.entity.StatusCode

class StatusMessages {

    companion object {

        fun checkStatusCode(rawStatusCode: String): Boolean {
            var isOK = false
            var statusCode = rawStatusCode
            // Strips every double quote first, so a JSON-quoted value like "OK" with its quotes
            // still matches the enum name OK.
            if (statusCode.contains("\"")) {
                statusCode = statusCode.replace("\"", "")
            }

            if (statusCode == StatusCode.OK.name) {
                isOK = true
            }
            else{
                // Fallback text is about failing to get an SMS verification code. It is shown for
                // any non-OK code not matched below, including empty or unknown strings.
                var message = "获取短信验证码失败，请稍后再试"
                if (statusCode == StatusCode.INTERNAL_SERVER_ERROR.name) {
                    message = "未知错误"
                } else if (statusCode == StatusCode.LOGINID_DUPLICATE.name) {
                    message = "手机号已注册"
                } else if (statusCode == StatusCode.NO_SUCH_USER.name) {
                    message = "手机号不存在"
                } else if (statusCode == StatusCode.CAPTCHA_ERROR.name) {
                    message = "图形验证码不正确"
                } else if (statusCode == StatusCode.CAPTCHA_ABUSE.name) {
                    message = "图形验证码使用太频繁"
                } else if (statusCode == StatusCode.ILLEGAL_PHONE.name) {
                    message = "手机号不合法"
                }
                ToastUtil.warn(message)
            }
            return isOK
        }
    }
}
