/*
 * Tag text with its position and a checked flag.
 */
package kt.bean

data class CustomTagVo(
        var content:String?,
        var position:Int,
        var isCheck:Boolean
)
