/*
 * Requests the group tag tree once and gives it to the resources library screen through
 * showTagTree; a null or empty tree is never passed on, so this call leaves the screen unchanged.
 */
package kt.beldario.activity.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.entity.TagTreeVo
import kt.api.helper.TagTreeHelper
import kt.beldario.activity.KtResourcesLibAct

class ResourcesLibAgent {


    companion object Starter {
        fun loadTagTree(ktResourcesLibAct: KtResourcesLibAct) {
            TagTreeHelper.loadGroupTags(object : ErrorHandlingSubscriber<List<TagTreeVo>>() {
                override fun onSuccess(data: List<TagTreeVo>?) {
                    data?.let {
                        if (!it.isEmpty()) {
                            ktResourcesLibAct.showTagTree(it)
                        }
                    }
                }
            })
        }
    }


}
