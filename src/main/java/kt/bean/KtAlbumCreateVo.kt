/*
 * Pairs an album title with a password; neither may be null.
 */
package kt.bean

data class KtAlbumCreateVo(
    var title:String,
    var password:String
)
