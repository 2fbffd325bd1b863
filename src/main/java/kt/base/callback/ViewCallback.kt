/*
 * Callbacks that let a view show, hide and display messages or notices.
 */
package kt.base.callback

interface ViewCallback {
    fun onShow()

    fun onMessage(msg: String?)

    fun onHide()

    fun onNotice(notice: String)
}
