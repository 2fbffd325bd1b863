package h.h.search

/**
 * index is -1 when no position is given; selected starts false.
 */
class SelectionState(position: Int = -1) {
    var selected: Boolean = false
    val index = position
}
