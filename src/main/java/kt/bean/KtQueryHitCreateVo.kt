/*
 * Records one hit with its user, filter, query, pin and entity, plus page, position and uuid.
 */
package kt.bean

import java.io.Serializable

/**
 * No parameter has a default, so callers must pass every value; only page, position and uuid
 * reject null.
 */
data class KtQueryHitCreateVo(var userId: Long?,
                              var filter: String?,
                              var query: String?,
                              var pinId: Long?,
                              var entityId: Long?,
                              var entityType: String?,
                              var page: Int,
                              var position: Int,
                              var uuid: String): Serializable{
}
