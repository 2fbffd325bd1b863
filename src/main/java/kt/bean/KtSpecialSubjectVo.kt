/*
 * Serializable holder for a subject's ids, title, url and cover image.
 */
package kt.bean

import java.io.Serializable

/**
 * Every property defaults to null, so the class can be built with no arguments.
 */
class KtSpecialSubjectVo(
    var id: Long? = null,
    var entityId: Long? = null,
    /**
     * 标题
     */
    var title: String? = null,
    var url: String? = null,
    var coverImg: String? = null
) : Serializable
