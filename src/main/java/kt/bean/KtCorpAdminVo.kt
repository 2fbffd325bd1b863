/*
 * Serializable holder linking corp, user and kindergarten ids, with flags and an optional view
 * object.
 */
package kt.bean

import com.velbemex.client.entity.KindergartenViewVo
import java.io.Serializable

/**
 * kVo has no default, so every constructor call must pass it, even as null.
 */
data class KtCorpAdminVo(var id:Long = -1, var corpId : Long = -1,
                         var corpUserId:String = "",  var appUserId: Long = -1, var miniUserId: Long = -1,
                         var kid: Long = -1, var virtual : Boolean = false, var main : Boolean = false, var kVo: KindergartenViewVo?,
                         var appLoginId:String = "", var validUserMember: Boolean = false):Serializable
