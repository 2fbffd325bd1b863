/*
 * Web page activity variant that reports the status-bar flag as set and asks for a transparent
 * status bar color, inheriting everything else from KtWebAct.
 */
package kt.beldario.activity.web.react

import android.graphics.Color
import kt.beldario.activity.web.KtWebAct

/**
 * 沉浸式web页面，需要自己管理状态栏
 */
class KtImmerseWebAct : KtWebAct() {

    override fun isStatusBarFlagSet(): Boolean {
        return true
    }

    override fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    override fun fetchNaviTitle() {
        super.fetchNaviTitle()
    }

    companion object

}
