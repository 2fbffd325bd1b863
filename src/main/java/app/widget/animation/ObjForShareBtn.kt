/*
 * Pairs a margin and an alpha as one animated value for MarginAlphaEvaluator.
 */
package app.widget.animation

data class ObjForShareBtn(var margin: Int, var alpha: Float)
