/*
 * Groups three nullable text fields in a data class that is not serializable.
 */
package kt.bean

data class KtTmpMemberGroupText(
        var me_desc:String?,
        var me_price:String?,
        var res_text:String?)
