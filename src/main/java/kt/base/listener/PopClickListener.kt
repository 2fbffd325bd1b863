package kt.base.listener

/**
 * The buttons of a two-button pop: confirm with the pop's type and its data, or cancel.
 */
interface PopClickListener {
    fun onConfirm(type: Int, data: Any?)
    fun onCancel(type: Int)
}
