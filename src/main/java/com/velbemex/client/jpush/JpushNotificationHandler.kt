/*
 * Pulls push-notification details from an Intent that opened the app and, if asked, reports the
 * open through JPushInterface. Content is read from the intent's data URI first, then from the
 * JMessageExtra string extra. It is parsed with Gson into a JpushInfo. A JSON syntax or JSON
 * exception returns null instead of throwing. The numeric rom_type is turned into a channel name
 * only for the debug log.
 */
package com.velbemex.client.jpush

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.velbemex.client.BPlusApplication
import com.velbemex.client.entity.PushVo.JpushInfo
import org.json.JSONException

class JpushNotificationHandler {

    companion object {

        fun parseNotification(intent: Intent, report: Boolean): JpushInfo? {
            Log.d("JIGUANG-Example", "用户点击打开了通知 -- handleOpenClick")
            var content: String? = null
            if (intent.data != null) {
                content = intent.data!!.toString()
            }
            Log.d("JIGUANG-Example", "intent data is $content")
            // The JMessageExtra extra is read only when the data URI is null or empty. If both are
            // empty, the method returns null before any parsing.
            if (TextUtils.isEmpty(content)) {
                if (intent.extras != null)
                    content = intent.extras!!.getString("JMessageExtra")
            }
            Log.d("JIGUANG-Example", "msg content is $content")
            if (TextUtils.isEmpty(content)) return null
            val pushInfo:JpushInfo? = try {
                val pushInfo = Gson().fromJson<JpushInfo>(content, JpushInfo::class.java)
                val msgId = pushInfo.msg_id
                val platform = pushInfo.rom_type
                val title = pushInfo.n_title
                val contentText = pushInfo.n_content
                val extras = pushInfo.n_extras
                Log.d("JIGUANG-Example", "jpush content is msgId:" + msgId.toString()
                        + "\ntitle:" + title.toString()
                        + "\ncontent:" + contentText.toString()
                        + "\nextras:" + extras.toString()
                        + "\nplatform:" + platformName(platform)
                )

                // Reporting uses msg_id with a non-null assertion and passes rom_type narrowed to
                // a byte, so a null msg_id throws here rather than being caught.
                if (report)
                    JPushInterface.reportNotificationOpened(BPlusApplication.getInstance(), msgId!!, platform.toByte())

                pushInfo
            } catch (e: JSONException) {
                Log.d("JIGUANG-Example", "parse notification error")
                null
            } catch (e: JsonSyntaxException) {
                Log.d("JIGUANG-Example", "parse notification error")
                null
            }

            return pushInfo
        }

        // Maps the rom_type of a notification to the name of the push channel
        private fun platformName(p:Int):String {
            var pName = "jpush"
            // Any value not listed, such as 5, 6 or 7, keeps the default name jpush.
            when(p){
                0 -> {pName = "jpush"}
                1 -> {pName = "xiaomi"}
                2 -> {pName = "huawei"}
                3 -> {pName = "meizu"}
                4 -> {pName = "oppo"}
                8 -> {pName = "fcm"}
            }
            return pName
        }
    }

}
