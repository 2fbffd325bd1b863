/*
 * Plain data holder for a record id with nullable content and cover-image strings.
 */
package kt.bean.evalute

data class RecordWrapper(
        var recordId:Long,
        var recordContent:String?,
        var recordCoverImg:String?

)
