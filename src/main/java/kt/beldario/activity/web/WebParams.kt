package kt.beldario.activity.web

/**
 * A web page to open from the member home: its link, the share card (title, text, image),
 * whether sharing is offered, whether the title bar is hidden, and where it was opened from.
 */
class WebParams {
    var url: String? = null
    var title: String? = null
    var desc: String? = null
    var imageUrl: String? = null
    var from: String? = null
    var showShare = true
    var hideTitleBar = false

    fun toWebEntity(): KtWebEntity {
        val entity = KtWebEntity()
        entity.url = url
        entity.displayName = title
        entity.content = desc
        entity.summary = imageUrl
        entity.referer = from
        entity.canGoBack = showShare
        entity.fullScreen = hideTitleBar
        return entity
    }
}
