/*
 * Reads the phone field from the page's JSON payload and starts dialing it through PhoneUtils. An
 * empty or null payload does nothing, and any parse or dial exception goes to CrashReporter.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.evtaza.jdkit_library.helper.PhoneUtils
import app.draft2.CrashReporter

class DialPhoneHandler constructor(private val activity:Activity):BridgeHandler{
    override fun handler(data: String?, function: CallBackFunction?) {
        try {

            if(!StringUtils.isEmpty(data)){
                // The string template turns any JSON value into text, so a numeric phone 5551234
                // is passed on as "5551234".
                val  phone= "${JSON.parseObject(data).get("phone")}"
                PhoneUtils.dialNumber(activity,phone)
            }
        } catch (e: java.lang.Exception) {
            CrashReporter.logException(e)
        }
    }
}
