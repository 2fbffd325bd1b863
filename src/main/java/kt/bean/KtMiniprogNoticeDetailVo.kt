package kt.bean

import com.velbemex.client.entity.TagTreeVo
import java.io.Serializable
import java.util.Date

/**
 *  小程序班级通知详情Vo
 */

data class KtMiniprogNoticeDetailVo(var id: Long? = null,
                                    var authorId: Long? = null,
                                    var classId: Long? = null,
                                    var type: MiniprogNoticeType? = null,
                                    var title: String? = null,
                                    var content: String? = null,
                                    var studentNumber: Int = 0,
                                    var authorName: String? = null,
                                    var canForward: Boolean = false,
                                    var withExtraInfo: Boolean = false,
                                    var publicResult: Boolean = false,
                                    var requireKeys: String? = null,
                                    var createDate: Date? = null,
                                    var prcDate: Date? = null,
                                    var images: List<String>? = null,
                                    var authorVo: KtMiniprogUserVo? = null,
                                    var receivedNumber: Int = 0,
                                    var unReceivedNumber: Int = 0,
                                    val nameSet: MutableSet<String>? = null,
                                    var studentVos: ArrayList<KtMiniprogStudentVo>? = null,
                                    var self: Boolean = false,
                                    var templateId: Long? = null,
                                    var templateVo: TagTreeVo? = null) : Serializable
