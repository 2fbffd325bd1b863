/*
 * Serializable value pairing a record id with a nullable studentIds string.
 */
package kt.bean.evalute

import java.io.Serializable

data class EvaluationRecordResultVo(
        var recordId:Long,
        var studentIds:String?="")
    :Serializable
