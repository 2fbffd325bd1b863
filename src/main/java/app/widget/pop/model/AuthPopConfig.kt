package app.widget.pop.model

import com.velbemex.client.R

/**
 * The kinds of the kindergarten authorization pop and the layout each one uses. There is one
 * kind, the question whether to apply to join an authorized kindergarten.
 */
object AuthPopConfig {
    private const val TYPE_APPLY = 0

    fun defaultType(): Int = TYPE_APPLY

    /** The layout of the pop of the given kind. */
    fun styleOf(type: Int): Int = R.layout.pop_basic_function
}
