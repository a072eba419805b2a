/*
 * For each animated value, sets the intro logo's width, height, left margin and top margin. Width,
 * height and top margin go through Interpolation.interpolate, with the end value passed both as
 * the target and as the last argument. The left margin is a plain linear blend, and every result
 * is truncated to Int.
 */
package app.menu2

import android.animation.ValueAnimator
import android.view.ViewGroup
import util.Interpolation

/**
 * Logo layout animation listener for the intro screen.
 */
class LogoLayoutListener(
    val fragment: IntroFragment,
    val endWidth: Int,
    val startWidth: Float,
    val endHeight: Int,
    val startHeight: Float,
    val startLeftMargin: Int,
    val endLeftMargin: Int,
    val endTopMargin: Int,
    val startTopMargin: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val elapsed = animation.animatedValue as Float
        val logo = fragment.binding.logo
        val params = logo.layoutParams as ViewGroup.MarginLayoutParams
        val width = endWidth.toFloat()
        params.width = Interpolation.interpolate(startWidth, width, elapsed, width).toInt()
        val height = endHeight.toFloat()
        params.height = Interpolation.interpolate(startHeight, height, elapsed, height).toInt()
        // With start 100, end 300 and elapsed 0.25, this gives 100 + 0.25 × 200 = 150.
        params.leftMargin = (startLeftMargin + elapsed * (endLeftMargin - startLeftMargin)).toInt()
        val top = endTopMargin.toFloat()
        params.topMargin = Interpolation.interpolate(startTopMargin, top, elapsed, top).toInt()
        // Assigning layoutParams back makes the changed sizes and margins take effect. Mutating
        // params alone does not request a new layout.
        logo.layoutParams = params
    }
}
