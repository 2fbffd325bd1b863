package app.helper

import app.draft2.ShareTags
import com.velbemex.client.entity.KindergartenAuthorityVo
import com.velbemex.client.entity.AuthorityType

/**
 * Whether a kindergarten (its authority list, else the signed-in user's) holds any of the given
 * authorities.
 */
object AuthorityHelper {

    fun hasAnyAuthority(vos: List<KindergartenAuthorityVo>?, vararg authorities: AuthorityType): Boolean =
            ShareTags.hasAnyAuthority(vos, arrayOf(*authorities))

    fun lacksAuthority(vos: List<KindergartenAuthorityVo>?, vararg authorities: AuthorityType): Boolean =
            !hasAnyAuthority(vos, *authorities)
}
