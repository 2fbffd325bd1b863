/*
 * Produces a device identifier only after the policy in AppPreferences has been accepted. Before
 * that, both entry points log and return an empty string. The imei property tries three sources in
 * turn: an MD5 hex of the telephony device id, the Build.SERIAL field, and an installation id.
 * Each helper signals failure by throwing, so the next source is tried, and "errorid" is the last
 * resort. getImei is a separate raw lookup that prefers a system property over the telephony
 * device id on Lollipop and later.
 */
package app.draft2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.velbemex.client.BPlusApplication
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.InstallationId
import app.longimage.Logger
import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.DigestUtils

class DeviceId {

    companion object {

        val imei: String get() {

            // 检测是否同意政策
            val accept = AppPreferences.isYskdPolicyAccepted()
            if (!accept) { Logger.debug("mock imei"); return "" }

            val tm = BPlusApplication.instance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Each fallback runs only when the previous helper throws. This includes the
            // IllegalArgumentException the helpers raise for empty values, so an empty device id
            // leads on to readSerial.
            return try {
                hashedImei(tm)
            } catch (e: Exception) {
                try {
                    readSerial()
                } catch (e: Exception) {
                    try {
                        readUuid()
                    } catch (e: Exception) {
                        "errorid"
                    }
                }
            }
        }

        @SuppressLint("MissingPermission")
        private fun hashedImei(tm: TelephonyManager): String {
            // @SuppressLint only silences lint. Without the phone-state permission, deviceId
            // throws SecurityException, which sends imei on to the next fallback.
            val id = tm.deviceId
            if (TextUtils.isEmpty(id)) throw IllegalArgumentException()

            // DigestUtils.md5 gives 16 bytes, so the result is 32 lowercase hex characters.
            return String(Hex.encodeHex(DigestUtils.md5(id)))
        }

        private fun readSerial(): String {
            // The field is read by reflection, so a missing field throws and falls through to
            // readUuid. The value "unknown" is treated as unusable.
            val serial = Build::class.java.getField("SERIAL").get(null).toString()
            if (TextUtils.isEmpty(serial) || "unknown" == serial) throw IllegalArgumentException()

            return serial
        }

        private fun readUuid(): String {
            val id = InstallationId.getInstallationId(BPlusApplication.instance)
            if (TextUtils.isEmpty(id)) throw IllegalArgumentException()
            return id
        }

        /** The device id sent with requests and logins: the imei above. */
        fun getDeviceId(): String = imei

        fun getImei(ctx: Context): String {
            // 检测是否同意政策
            val accept = AppPreferences.isYskdPolicyAccepted()
            if (!accept) { Logger.debug("mock imei"); return "" }

            var imei = ""
            val mTelephonyMgr = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (mTelephonyMgr != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    imei = mTelephonyMgr.deviceId
                } else {
                    try {
                        val c = Class.forName("android.os.SystemProperties")
                        val get = c.getMethod("get", String::class.java)
                        val rilImei = get.invoke(c, "ril.gsm.imei") as String
                        val imei2 = mTelephonyMgr.deviceId
                        // A property value longer than 15 characters is split on commas and only
                        // the first part is kept. Shorter or empty values fall back to the
                        // telephony device id.
                        if (!TextUtils.isEmpty(rilImei) && rilImei.length > 15) {
                            imei = rilImei.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                        } else {
                            imei = imei2
                        }
                    } catch (e: Exception) {
                        // Any reflection or permission failure leaves imei as the empty string.
                        e.printStackTrace()
                    }

                }
            }
            return imei
        }
    }
}
