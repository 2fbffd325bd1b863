/*
 * A singleton (Boolean) -> Unit that receives the WeChat bind outcome for WechatBindHandler.
 */
package kt.beldario.fragment.mainfragments

import app.longimage.Logger

/**
 * 微信绑定结果回调
 */
object WechatBindResultCallback : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        onBindResult(result)
    }

    private fun onBindResult(result: Boolean) {
        // Only success is logged; a false result is ignored here.
        if (result) {
            Logger.log("jsbridge_relate_wechat " + "绑定成功!!")
        }
    }
}
