/*
 * Publish list item whose defaults are index 0, neither cover nor video, and no image URL or
 * description.
 */
package kt.bean.publish

class PublishListVo(
    var index: Int = 0,
    var isCover: Boolean = false,
    var isVideo: Boolean = false,
    var imgUrl: String? = null,
    var desc: String? = null
)
