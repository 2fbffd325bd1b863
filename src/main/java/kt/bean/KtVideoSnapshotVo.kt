package kt.bean

import java.io.Serializable

/**
 * 视频快照
 */
class KtVideoSnapshotVo(
    var videoHashName: String? = null
) : Serializable
