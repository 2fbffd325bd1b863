package h.h.search

/**
 * pos is -1 when no position is given; isSelected starts false.
 */
class SelectionState(position: Int = -1) {
    var isSelected: Boolean = false
    val pos = position
}
