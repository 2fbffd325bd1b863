/*
 * Serializable training list entry holding an id and title, both null until set.
 */
package kt.bean.kgids

import java.io.Serializable

class MemberCenterTrainingListVo : Serializable {

    var id: Long? = null
    var title: String? = null
}
