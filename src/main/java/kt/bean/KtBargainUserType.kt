/*
 * Holds two string constants that name kinds of bargain user as compile-time values.
 */
package kt.bean

class KtBargainUserType {
    companion object {
        const val APP_USER="APP_USER"
        const val MP_WEIXIN_USER="MP_WEIXIN_USER"
    }

}
