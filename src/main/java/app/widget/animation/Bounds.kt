/*
 * Holds one animation frame's edges and alpha. The no-argument constructor starts all five at
 * zero, and setBounds overwrites them in place.
 */
package app.widget.animation

class Bounds(var left: Int, var top: Int, var right: Int, var bottom: Int, var alpha: Float) {

    constructor() : this(0, 0, 0, 0, 0f)

    fun setBounds(
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            alpha: Float) {

        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
        this.alpha = alpha
    }
}
