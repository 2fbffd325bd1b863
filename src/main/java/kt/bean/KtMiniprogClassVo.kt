package kt.bean

import java.io.Serializable

/**
 * The user's class in the mini program; students is null when the server leaves it out.
 */
data class KtMiniprogClassVo(
        var id: Long? = null,
        var name: String? = null,
        var students: List<KtMiniprogStudentVo>? = null
) : Serializable
