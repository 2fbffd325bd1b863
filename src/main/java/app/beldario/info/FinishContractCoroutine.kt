package app.beldario.info

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kt.beldario.activity.KtUserContractActivity
import org.jetbrains.anko.AnkoContext

/**
 * Click handler that closes the contract screen hosting [anko].
 */
internal fun finishContractCoroutine(anko: AnkoContext<*>): suspend CoroutineScope.(View?) -> Unit = {
    (anko.ctx as KtUserContractActivity).finish()
}
