/*
 * Carries one home-feed entry for display: entity ids and types, author details, cover image and
 * size, video flags, and page and pageSize for paging.
 */
package kt.bean

import com.velbemex.client.entity.TALENT_LEVEL
import com.velbemex.client.entity.UserType

import java.io.Serializable
import java.util.Date

/**
 * Every field has a default, so an instance can be created empty and filled in later; counts,
 * sizes and flags start at 0 or false, and currentTalent at NONE.
 */
data class HomeFeedV2ViewVo(
    var entityId:Long?=null,

    var url:String?=null,
    var subEntityId:Long?=null,
    var entityType: HFV2EntityType? = null,
    var displayType: HFV2DisplayType? =null,
    var title:String? = null,
    var desc:String? = null,
    var userName:String?=null,
    var avatar:String? =null,
    var pinCount:Int=0,
    var userId:Long?=null,
    var coverImg:String? = null,

    var webpImg:String? = null,

    var video:Boolean= false,
    var entityCreateDate:Date?=null,
    var imgHeight:Int=0,
    var imgWidth:Int=0,
    // 用于分页
    var page:Int =0,
    var pageSize:Int=0,


    var jumpVideoStream:Boolean=false,
    var currentTalent: TALENT_LEVEL=TALENT_LEVEL.NONE,
    var userType: UserType?=null,
    var data:Any?=null
):Serializable
