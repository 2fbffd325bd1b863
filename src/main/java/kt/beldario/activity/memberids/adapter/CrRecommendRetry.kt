/*
 * Fallback click action that hands the member-locked case to the page adapter with a context.
 */
package kt.beldario.activity.memberids.adapter

class CrRecommendRetry(private val parent: CrRecommendAdapter):(Int)->Unit{
    override fun invoke(p1: Int) {
       parent.adapter.onMemberLocked(parent.contextOf())
    }

}
