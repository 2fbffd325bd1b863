/*
 * Keeps the preferences key for the saved home tabs and passes typed reads and writes straight to
 * AppPreferences. clearHomeTabs writes null under that key.
 */
package app.draft2

import com.velbemex.client.Utils.AppPreferences

class HomeTabStore {
    companion object HomeTabStoreAccessor {
        private var homeTabsKey: String = ""
        init {
            homeTabsKey = "getHomeTabs_save"
        }

        fun getHomeTabsKey(): String {
            return homeTabsKey
        }

        fun <T> setValue(key: String, value: T) {
            AppPreferences.saveValue(key, value)
        }

        fun <T> getValue(key: String): T {
            // The cast to T is unchecked, so a mismatched T only fails where the caller uses the
            // value.
            return AppPreferences.getValue<Any>(key) as T
        }
        fun clearHomeTabs() {
            val keys = arrayOf(getHomeTabsKey())
            for (key in keys) {
                AppPreferences.saveValue(key, null)
            }
        }
    }
}
