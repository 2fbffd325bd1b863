/*
 * Holds one album's fields as a serializable data class; every property has a default, so it can
 * be built with no arguments.
 */
package kt.bean

import java.io.Serializable

data class KtAlbumVo(var id:Long=-1,
                     var title:String="",
                     var authorId:Long=0,
                     var coverImg:String="",
                     var isMyJoin:Boolean=false,
                     var isFirstOne:Boolean=false,
                     var isSecondPos:Boolean=false,
                     var password:String="") :Serializable
