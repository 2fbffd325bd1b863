package app.widget.pop.model

/**
 * The texts of a two-button pop: its title, its message and the labels of its two buttons.
 */
data class PopContent(val title: String?, val desc: String?, val cancelText: String?, val confirmText: String?)
