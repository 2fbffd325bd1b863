/*
 * Serializable holder for a path, app id and origin id, with miniprogType defaulting to
 * AppConstants.getEnvironmentCode().
 */
package kt.bean.wx

import com.velbemex.client.Utils.AppConstants
import java.io.Serializable

data class WxBean(var path:String?=null,var appId:String?=null,var originId:String?=null,
                  var miniprogType:Int? = AppConstants.getEnvironmentCode())
:Serializable
