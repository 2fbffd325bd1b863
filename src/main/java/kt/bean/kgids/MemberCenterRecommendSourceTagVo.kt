/*
 * Tag with a nullable id and name whose resource list defaults to empty rather than null.
 */
package kt.bean.kgids

class MemberCenterRecommendSourceTagVo {

    var id: Long? = null
    var name: String? = null
    //资源列表
    var list: List<ResourceLibViewVo> = emptyList()
}
