/*
 * Wraps a nullable list of resource library views; it is not a list row.
 */
package kt.bean.kgids

data class KiNeoResourceVo(var list:List<ResourceLibViewVo>? = null)
