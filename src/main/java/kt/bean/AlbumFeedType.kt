package kt.bean

/**
 * feed类别
 */
enum class AlbumFeedType {
    /**
     * 图片
     */
    IMAGE,
    /**
     * 视频
     */
    VIDEO
}
