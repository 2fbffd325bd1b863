package kt.beldario.activity.web

import java.io.Serializable

/**
 * Start parameters of a web page as the older screens give them; toWebEntity turns them into the
 * KtWebEntity that the web screens read.
 */
class WebActParams : Serializable {
    private var url: String? = null
    private var title: String? = null
    private var coverImage: String? = null
    private var img: String? = null
    private var description: String? = null
    private var urlId: Long? = null
    private var id: Long = -1L
    private var showShare = true
    private var showTitleBar = true
    private var showClose = true

    fun setUrl(url: String?) {
        this.url = url
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setCoverImage(coverImage: String?) {
        this.coverImage = coverImage
    }

    fun setCoverUrl(coverUrl: String?) {
        this.coverImage = coverUrl
    }

    /** The share image. */
    fun setImg(img: String?) {
        this.img = img
    }

    fun setDescription(description: String?) {
        this.description = description
    }

    /** Id of the link record, whose like state the page loads. */
    fun setUrlId(urlId: Long?) {
        this.urlId = urlId
    }

    fun setId(id: Long) {
        this.id = id
    }

    fun getId(): Long = id

    fun setShowShare(showShare: Boolean) {
        this.showShare = showShare
    }

    fun setShowTitleBar(showTitleBar: Boolean) {
        this.showTitleBar = showTitleBar
    }

    /** Kept for the callers; the web screens always show their close button. */
    fun setShowClose(showClose: Boolean) {
        this.showClose = showClose
    }

    fun toWebEntity(): KtWebEntity {
        val entity = KtWebEntity()
        entity.url = url
        entity.title = title
        entity.displayName = title
        entity.coverImage = coverImage
        entity.summary = img ?: coverImage
        entity.content = description
        entity.entityId = id
        entity.folderId = urlId ?: -1L
        entity.canGoBack = showShare
        entity.fullScreen = !showTitleBar
        return entity
    }

    companion object {
        fun of(entity: KtWebEntity): WebActParams {
            val params = WebActParams()
            params.url = entity.url
            params.title = entity.title
            params.coverImage = entity.coverImage
            params.img = entity.summary
            params.description = entity.content
            params.id = entity.entityId
            params.urlId = entity.folderId
            params.showShare = entity.canGoBack
            params.showTitleBar = !entity.fullScreen
            return params
        }
    }
}
