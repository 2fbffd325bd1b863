/*
 * Opens the online search result screen from the page's JSON. The type field picks a tab index
 * stored in the application's activityCount, key becomes the search text and tag the result page
 * type. Nothing opens when type is missing or empty.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.BPlusApplication
import app.draft2.CrashReporter
import kt.search.ui.act.KtSearchResultAct

//在线搜索跳转页面
class SearchResultHandler constructor(private val activity:Activity):BridgeHandler{
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            var resultPageType:String?=""
            var  searchType:String?=""
            var  searchValue:String?=""
            val  jsonObject= JSON.parseObject(data)

            try {
                // Each cast throws on a non-string value, and the failure is logged while unread
                // fields keep their initial values. For example, a numeric key keeps type but
                // leaves key and tag at their defaults.
                searchType= jsonObject.get("type") as String?
                searchValue= jsonObject.get("key") as String?
                resultPageType= jsonObject.get("tag") as String?

            } catch (e: java.lang.Exception) {
                CrashReporter.logException(e)
            }

            //在线搜索跳转页面
            if(!StringUtils.isEmpty(searchType)){
                //在线搜索结果页
                BPlusApplication.getInstance().activityCount = when(searchType){
                    "SEARCH_ALL"->0
                    "SEARCH_EMATERIAL"->1
                    "SEARCH_TEACHING_PLAN"->2
                    "SEARCH_COURSE"->3
                    "SEARCH_USER"->4
                    else->0
                }
                // activityCount is set just before this launch. For example, SEARCH_COURSE stores
                // 3, and any unrecognised type falls back to 0 like SEARCH_ALL.
                KtSearchResultAct.startSearchFromMember(activity,searchValue?:"",resultPageType?: "",true)
            }

        } catch (e: java.lang.Exception) {
            CrashReporter.logException(e)
        }
    }
}
