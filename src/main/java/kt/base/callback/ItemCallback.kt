/*
 * Reports the result of a request, keyed by requestCode, as an item or an error.
 */
package kt.base.callback

interface ItemCallback {
    fun onResult(
            requestCode: Int,
            item: Any?
    )

    fun onError(requestCode: Int)
}
