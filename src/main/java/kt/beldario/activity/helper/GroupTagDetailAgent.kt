/*
 * Loads a tag's content for the group tag detail screen with two chained requests: first the tag's
 * type string, then the first page of group feeds for that tag. Only successful responses are
 * handled here, and the type string is carried forward so the activity receives it with each page.
 */
package kt.beldario.activity.helper

import android.text.TextUtils
import app.longimage.Logger
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import kt.api.helper.GroupFeedHelper
import kt.bean.KtGroupFeedViewVo
import kt.beldario.activity.KtGroupTagDetailAct

class GroupTagDetailAgent {
    companion object Starter {
        fun loadTagTypeTree(act: KtGroupTagDetailAct, tagId: Long) {
            GroupFeedHelper.loadTagType(tagId,object :ErrorHandlingSubscriber<String>(){
                override fun onSuccess(data: String?) {
                    Logger.info("KtGroupTagDetailActAgent findTypeByTagTree data = $data")
                    // A null or empty type stops the chain and goes to handleErrorType; otherwise
                    // feeds start at page 0.
                    if (TextUtils.isEmpty(data)) {
                        act.handleErrorType(data)
                    } else {
                        loadFeedsByTagTree(act,data!!,tagId, 0)
                    }
                }
            })
        }

        fun loadFeedsByTagTree(act: KtGroupTagDetailAct, type: String, tagId: Long, pageIndex: Int) {
            GroupFeedHelper.loadGroupFeeds(tagId,pageIndex,object :ErrorHandlingSubscriber<List<KtGroupFeedViewVo>>(){

                override fun onSuccess(data: List<KtGroupFeedViewVo>?) {
                    Logger.info("KtGroupTagDetailActAgent findByTagTree data = ${data?.size}")
                    // A null or empty page is dropped, so showData is never called for that page.
                    data?.let {
                        if (!data.isEmpty()){
                            act.showData(type, pageIndex, data)
                        }
                    }
                }
            })
        }
    }
}
