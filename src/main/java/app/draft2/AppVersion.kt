/*
 * Exposes static version helpers: a debug flag, the major part of the installed version name, a
 * debug-only major-version check, and a launcher that opens this app's page in an app market. Both
 * version getters read the version name again on every access and split it on dots.
 */
package app.draft2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.velbemex.client.BPlusApplication
import com.velbemex.client.Utils.ToastUtil
import com.evtaza.jdkit_library.helper.ViewFormatUtils

class AppVersion {
    companion object {

        private val DEBUG = false

        /**
         * 判断是否debug模式
         */
        val isDebug: Boolean get() = DEBUG

        /**
         * Returns the text before the first dot. For example, "4.2.1" splits to ["4","2","1"] and
         * yields "4". An empty version name gives null.
         */
        val appVersion: String?  get(){
            val version = com.blankj.utilcode.util.AppUtils.getAppVersionName()

            if(!TextUtils.isEmpty(version)){
                val split = version.split("""[.]""".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if(!ViewFormatUtils.isNotEmpty(split)) return null
                return split[0]
            }
            return null
        }

        /**
         * 仅在debug模式下判断主版本号是否大于等于4
         */
        val isNewVersion: Boolean  get(){
            val version = com.blankj.utilcode.util.AppUtils.getAppVersionName()

            if(!TextUtils.isEmpty(version) && isDebug){
                val split = version.split("""[.]""".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if(!ViewFormatUtils.isNotEmpty(split)) return false
                val index = split[0]
                // A major part that is not a plain integer, such as "4a", makes parseInt throw
                // NumberFormatException out of this getter.
                if (Integer.parseInt(index) >= 4) return true
            }
            return false
        }

        /**
         * 前往该应用市场
         * 首现取目标应用packagename----再通过特定格式启动intent
         */
        fun openMarket(mContext: Context) {
            val packageName = mContext.packageName
            try {
                if (TextUtils.isEmpty(packageName)) {
                    return
                }
                val uri = Uri.parse("market://details?id=" + packageName)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
                // for example the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mContext.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                // When no installed app handles the market URI, startActivity throws
                // ActivityNotFoundException, which ends here and shows a toast instead.
                ToastUtil.safeToast("对不起,没有找到相应市场哦")
            }

        }
    }
}
