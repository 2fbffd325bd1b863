/*
 * Serializable application record for the group edition. It holds the applicant's contact data and
 * kindergarten details, the required position and institution type, an optional region, and a
 * headmaster flag.
 */
package kt.bean

import java.io.Serializable

/**
 * 申请集团版VO
 */
data class KtMemberGroupIntentionApplyVo(var userId: Long?//用户id
                                         , var name: String?//姓名
                                         , var phone: String?//联系电话
                                         , var kindergartenName: String?//幼儿园名称
                                         , var userCount: Long?//幼儿园的推广师数量
                                         , var post: String//职务
                                         , var kindergartenType: String//机构类型
                                         , var province: String?//省
                                         , var city: String?//市
                                         , var district: String?//区/县
                                         , var isHeadmaster: Boolean = false//当前用户是否是园长
) : Serializable {

    /**
     * Secondary constructor for callers who have no region. It passes null for province, city and
     * district and false for isHeadmaster, so post and kindergartenType stay required while the
     * location is left empty.
     */
    constructor(userId: Long?
                , name: String?
                , phone: String?
                , kindergartenName: String?
                , userCount: Long?
                , post: String
                , kindergartenType: String) : this(userId, name, phone, kindergartenName, userCount, post, kindergartenType,
            null, null, null, false)

}
