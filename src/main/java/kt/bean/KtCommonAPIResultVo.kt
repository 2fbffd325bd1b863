/*
 * Wraps an API reply as a status code, a message and optional typed data.
 */
package kt.bean

import com.velbemex.client.entity.StatusCode
import java.io.Serializable

data class KtCommonAPIResultVo<T>(var code:StatusCode,var msg:String="",var data:T?=null):Serializable {
}
