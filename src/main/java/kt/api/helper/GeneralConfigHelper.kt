/*
 * Loads the app's remote configuration for the "android" platform and stores it in AppConfig.
 * loadAppConfigs clears the stored entries, sends the request and lets AppConfigCallback handle
 * the result. Image entries are preloaded through Glide before every entry is saved. Afterwards
 * the stored "jylxl_old" entry, if any, sets the application's initialized flag.
 */
package kt.api.helper

import android.text.TextUtils
import app.draft2.AppConfig
import com.bumptech.glide.Glide
import com.velbemex.client.BPlusApplication
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import kt.api.KtGeneralConfigAPI
import kt.bean.KtAppConfigViewVo
import app.longimage.Logger

class GeneralConfigHelper {
    companion object {
        private val api = ApiClient.createService(KtGeneralConfigAPI::class.java)

        /**
         * Only onSuccess is overridden, so the handling of errors is left to
         * ErrorHandlingSubscriber.
         */
        class AppConfigCallback : ErrorHandlingSubscriber<Map<String, KtAppConfigViewVo>>() {
            override fun onSuccess(result: Map<String, KtAppConfigViewVo>?) {
                handleAppConfigs(result)
            }

            fun handleAppConfigs(map : Map<String, KtAppConfigViewVo>?) {
                // A null or empty map stores nothing, but the "jylxl_old" check below still runs.
                if (map != null && !map.isEmpty()) {
                    Logger.debug("appconfig: " + map.toString())
                    for ((key, value) in map) {
                        // Image configs hold ';'-separated URLs that are preloaded
                        if (TextUtils.equals(value.type, "image")) {
                            // A value of "a;b" preloads two thumbnails; each piece goes through
                            // AppUtils.getThumbnailUrl with 0, 0 and false first.
                            for (url in value.value.split(";")) {
                                Glide.with(BPlusApplication.instance).load(AppUtils.getThumbnailUrl(url, 0, 0, false)).preload()
                            }
                        }
                        // Every entry is stored, image or not, once its preloads have been
                        // started.
                        AppConfig.setConfig(key, value)
                    }
                }

                val jylxl_old = AppConfig.getConfig("jylxl_old")
                if (jylxl_old != null) {
                    // Only the exact text "true" sets initialized to true; any other value sets it
                    // to false, and a missing entry leaves it unchanged.
                    val old = TextUtils.equals(jylxl_old.value, "true")
                    BPlusApplication.getInstance().initialized = old
                }
            }
        }

        fun loadAppConfigs() {
            // Entries from an earlier load are removed before the request goes out, so AppConfig
            // holds none of them until onSuccess runs.
            AppConfig.clearConfigs()
            api.getAppConfigs("android").compose(ViewClickUtil.ioToMainTransformer()).subscribe(AppConfigCallback())
        }

        /**
         * Returns the Subscription from subscribe, although its type is left to inference.
         */
        fun loadAndroidVersion(observer: ErrorHandlingSubscriber<String>) =
                api.getAndriodVersion().compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
    }
}
