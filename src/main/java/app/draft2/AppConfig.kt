/*
 * Holds fixed app settings in a companion object and routes keyed configuration records through
 * AppPreferences. The count and page addresses are private fields assigned once in the companion's
 * init block. They are exposed only through getters, so nothing in this class changes them at run
 * time. Records of type KtAppConfigViewVo are saved and read by key. A fallback reader builds a
 * record when nothing is stored, and clearConfigs wipes a fixed set of keys.
 */
package app.draft2

import com.velbemex.client.Utils.AppPreferences
import kt.bean.KtAppConfigViewVo

class AppConfig {
     /**
      * As a companion, its fields and init block are set up once, when AppConfig is first used and
      * before any getter returns.
      */
     companion object AppConfigAccessor {
        /** Callers reach these as AppConfig.factory.x. */
        @JvmField val factory = this

        private var maxCount: Int = 0

        private var searchUrl:String =""
        private var cartUrl:String =""
        private var showcaseUrl:String=""
        private var mobileHomeUrl:String=""
        private var shopHomeUrl:String=""

        init {
            maxCount = 10
            searchUrl="https://h5.youzan.com/v2/search?kdt_id=YOUR_KDT_ID"
            cartUrl="https://h5.youzan.com/v2/cart/YOUR_KDT_ID"
            showcaseUrl="https://m.shop.example/v2/showcase/homepage?alias=YOUR_ALIAS"
            mobileHomeUrl="https://h5.youzan.com/v2/home?kdt_id=YOUR_KDT_ID"
            shopHomeUrl="https://shop.example/v2/home?kdt_id=YOUR_KDT_ID"

        }

         fun getShowcaseUrl(): String {
             return showcaseUrl
         }

         fun getMobileHomeUrl(): String {
             return mobileHomeUrl
         }

         fun getShopHomeUrl(): String {
             return shopHomeUrl
         }

         fun getSearchUrl(): String {
             return searchUrl
         }

         fun getCartUrl(): String {
             return cartUrl
         }

         fun getMaxCount(): Int {
             return maxCount
         }

        public fun setConfig(key: String, ktAppConfigViewVo: KtAppConfigViewVo) {
            AppPreferences.saveValue(key, ktAppConfigViewVo)
        }

        /**
         * Returns null when AppPreferences holds nothing under the key.
         */
        public fun getConfig(key: String): KtAppConfigViewVo? {
            return AppPreferences.getValue<KtAppConfigViewVo>(key)
        }

        public fun getConfig(key: String, default: String): KtAppConfigViewVo {
            //先取出来,如果没有,则取默认
            var AppConfigViewVo: KtAppConfigViewVo? = AppPreferences.getValue(key)
            // The built record is returned but never saved, so each call on a missing key builds a
            // new one. For example, getConfig("k", "on") with nothing stored yields
            // KtAppConfigViewVo("on", "").
            if (AppConfigViewVo == null) AppConfigViewVo = KtAppConfigViewVo(default, "") //没有则根据默认,给他一个
            return AppConfigViewVo!!
        }

        public fun clearConfigs() {
            val keys = arrayOf("image", "text", "hyqy_ct_v2",
                "hyqy_gr_from_home", "hyqy_gr_from_mypage",
                "hyqy_gr_from_course",
                "yshysq_ms",
                "yshysq_jg",
                "zyk_yshysq_tb", "sy_dzsc",
                "debugGetMyUserInfo500",
                "youzanSearchUrl",
                "youzanShoppingCart",
                "youzanOrders",
                "youzanHome",
                "yskdvip_wx",
                "luoBoDaBangBg",
                "luoBoDaBangBtn",
                "beisu",
                "video_cache",
                "hyqy_g_tab",
                "hyqy_g_head",
                "jylxl_old",
                "offlineCourse",
                "member_p_intro",
                "2020-1111-memberP",
                "order_banner_for_teacher",
                "order_banner_for_president")

            // Writing null under each key clears it, and keys not in this list keep their values.
            for (key in keys) {
                AppPreferences.saveValue(key, null)
            }
        }
    }
}
