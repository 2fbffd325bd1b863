/*
 * Maps registration error codes to user-facing text: -100 through -104 each get their own message,
 * and any other value, zero or positive included, gets a generic retry-later message.
 */
package com.velbemex.client.account.message;

public class RegisterErrorMessages {

    public static String getRegisterErrorMessage(long errorCode) {
        String result;
        if (errorCode == -100) result = "该手机号已注册，请直接登录";
        else if (errorCode == -101) result = "手机号不正确，请确认";
        else if (errorCode == -102) result = "验证码不正确";
        else if (errorCode == -103) result = "密码格式不正确";
        else if (errorCode == -104) result = "账号被锁定";
        else {
            result = "注册失败，请稍后重试";
        }
        return result;
    }
}
