/*
 * Serializable result with a code, a message and an untyped data payload, all non-null.
 */
package kt.bean

import java.io.Serializable

data class CommonAPIResultVo(
        var code: String,

        var msg:String,

        var data: Any
): Serializable
