/*
 * Click guard that returns whether the page adapter reports a member or admin.
 */
package kt.beldario.activity.memberids.adapter

class CrRecommendLoadable(private val parent: CrRecommendAdapter):()->Boolean{
    override fun invoke(): Boolean {
        return parent.adapter.isMemberOrAdmin()
    }

}
