package app.ui.tag

/**
 * The "more" toggle of a tag row was tapped; position is the row's.
 */
interface MoreClickListener {
    fun onMoreClick(position: Int)
}
