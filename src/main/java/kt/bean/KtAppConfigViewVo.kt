/*
 * Pairs a string value with a string type, both required at construction.
 */
package kt.bean

data class KtAppConfigViewVo(var value:String,var type:String) {

}
