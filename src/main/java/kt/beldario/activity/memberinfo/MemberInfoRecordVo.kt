/*
 * Holds one member's kindergarten and personal profile as mutable fields, every one with a
 * default, so an empty record can be built first and filled in later; being Serializable, it can
 * be carried as an Intent or Bundle extra.
 */
package kt.beldario.activity.memberinfo

import com.velbemex.client.entity.KindergartenType
import java.io.Serializable
import kt.bean.memberinfo.KindergartenPositionType

/**
 * authed is the only non-nullable field and starts false; equals, hashCode and copy cover all
 * thirteen properties.
 */
data class MemberInfoRecordVo(var kgName:String?=null,
                              var kgType: KindergartenType?=null,
                              var kid:Long?=null,
                              var authed:Boolean=false,
                              var province:String?=null,
                              var city:String?=null,
                              var district:String?=null,
                              var address:String?=null,
                              var post: KindergartenPositionType?=null,
                              var personName:String?=null,
                              var phone:String?=null,
                              var workingAge:Int?=null,
                              var logo:String?=null)
    : Serializable
