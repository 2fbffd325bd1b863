/*
 * Click action for a recommended resource that logs, then passes the resource and the list
 * adapter's context to the page adapter's shared item handler.
 */
package kt.beldario.activity.memberids.adapter

import app.longimage.Logger
import kt.bean.kgids.ResourceLibViewVo

class OpenCrRecommend(private val parent: CrRecommendAdapter, private val resource: ResourceLibViewVo):(Int)->Unit{
    override fun invoke(p1: Int) {
       Logger.log("crrecommends: ")
        KtMemberIdsPageAdapter.handleItem(parent.contextOf(),resource)
    }

}
