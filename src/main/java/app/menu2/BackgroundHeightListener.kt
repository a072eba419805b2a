package app.menu2

import android.animation.ValueAnimator
import util.Interpolation

/**
 * Background height animation listener for the intro screen.
 */
class BackgroundHeightListener(
    val fragment: IntroFragment,
    val endHeight: Int,
    val startHeight: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val elapsed = animation.animatedValue as Float
        val background = fragment.binding.background
        val params = background.layoutParams
        val base = endHeight.toFloat()
        // endHeight is passed as both the target and the last argument. The Float result is
        // truncated toward zero.
        params.height = Interpolation.interpolate(startHeight, base, elapsed, base).toInt()
        // Reassigning layoutParams requests a new layout. Mutating the object alone would not
        // relayout the view.
        background.layoutParams = params
    }
}
